/*
 * An AWT Button whose two final methods hand a command string and an action listener straight to
 * Button's own setters.
 */
package pars.online;

import java.awt.Button;
import java.awt.event.ActionListener;

public final class ActionButton extends Button {

	public ActionButton(String label) {
		super(label);
	}

	public final void setCommand(String command) {
		setActionCommand(command);
	}

	public final void addListener(ActionListener l) {
		addActionListener(l);
	}
}
