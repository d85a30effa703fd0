/*
 * An AWT Label showing the given text; UiManager puts one in its dialogs.
 */
package pars.online;

import java.awt.Label;

public final class CaptionLabel extends Label {

	public CaptionLabel(String text) {
		super(text);
	}
}
