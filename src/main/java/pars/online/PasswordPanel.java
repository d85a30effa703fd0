/*
 * Shows a password prompt, with a caption label and a masked input field in the centre and an
 * Enter button below, taking its texts and label colour from Settings. Pressing Enter in the field
 * or clicking the button calls submit. submit encodes a non-empty entry as UTF-8, clears the field
 * and fires a SessionEvent with id 0 carrying those bytes to each SessionListener in turn.
 * LoginSession.handleEvent treats event id 0 as password bytes.
 */
package pars.online;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.UnsupportedEncodingException;
import java.util.Vector;

/**
 * <p>Title: PasswordPanel</p>
 * 
 */

public final class PasswordPanel
	extends Panel
	implements ActionListener
{
	/**
	 * No code in this class assigns preferredSize, so getPreferredSize returns this 300 by 120
	 * size.
	 */
	private final static Dimension defaultSize = new Dimension(300, 120);

	private TextInput input;

	// resources
	private Settings settings;

	// ASSERT: with the exception of preferredSize, the following members
	// are always inited.
	private Vector listeners;
	private Dimension preferredSize;

	public PasswordPanel() {
		buildLayout();
	}

	// Construction
	private void buildLayout() {
		this.settings = Settings.getInstance();

		// The input must exist before the layout below places it as the field.
		createInput();

		setLayout(new BorderLayout());
		this.listeners = new Vector();

		Container inputRow, buttonRow;
		Component inputField;
		Component label;
		String labelStr;
		Color labelColor;
		String colorHexStr;

		inputRow = new Panel(new GridBagLayout());
		labelStr = this.settings.getString("PasswordLabel", "UTF8");
		if (labelStr == null) {
			labelStr = "Password";
		}
		label = new CaptionLabel(labelStr);

		// Text.ColorHex takes precedence, and Text.ColorName is used only when no hex value is
		// set.
		if ((colorHexStr = Settings.getInstance().get("Text.ColorHex")) != null) {
			labelColor = PlatformUtil.colorFromHex(colorHexStr);
		}
		else {
			colorHexStr = Settings.getInstance().get("Text.ColorName");
			labelColor = PlatformUtil.colorFromName(colorHexStr);
		}
		label.setForeground(labelColor);
		label.setFont(getFont());
		inputField = (Component) this.input;
		inputField.requestFocus();
		
		// Enter in the field submits just as the button does.
		inputField.addKeyListener(new KeyAdapter() {
			public final void keyPressed(KeyEvent event) {
				if (event.getKeyChar() == '\n') {
					submit();
				}
			}
		});
		GridBagConstraints gbc;
		
		gbc = new GridBagConstraints();
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.insets = new Insets(5, 5, 5, 5);
		gbc.anchor = GridBagConstraints.WEST;
		gbc.gridy = 0;
		gbc.gridx = 0;
		inputRow.add(label, gbc);
		gbc.gridx = 1;
		gbc.weightx = 0.80;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		inputRow.add(inputField, gbc);
		this.input.requestFocus();

		String enterCaption = this.settings.getString("EnterLabel", "UTF8");
		if (enterCaption == null) {
			enterCaption = "Enter";
		}
		
		buttonRow = new Panel(new FlowLayout());
		ActionButton enterButton;
		enterButton = new ActionButton(enterCaption);
		// actionPerformed compares the command with ==, so it matches only while this stays the
		// same "Enter" literal.
		enterButton.setCommand("Enter");
		enterButton.addListener(this);
		buttonRow.add(enterButton);

		add(inputRow, BorderLayout.CENTER);
		add(buttonRow, BorderLayout.SOUTH);
	}

	private void createInput() {

		// Where the platform has no password field, a MaskedTextField masking with '*' is used.
		if (PlatformUtil.supportsPasswordField()) {
			this.input = PasswordFieldFactory.createField('*');
		}
		else {
			this.input = new MaskedTextField('*');
		}
	}

	// ActionListener implementation
	public final void actionPerformed(ActionEvent e) {

		// Note: == is used instead of equals()
		if (e.getActionCommand() == "Enter") {
			submit();
		}
	}

	// private methods
	private void submit() {
		byte pwBytes[] = new byte[0];

		// An empty field fires nothing. The field is cleared only when bytes are actually sent.
		if (this.input.getText().length() != 0) {
			try {
				pwBytes = this.input.getText().getBytes("UTF8");

			}
			catch (UnsupportedEncodingException ex) {
				// If UTF-8 is unavailable, the platform default charset is used.
				pwBytes = this.input.getText().getBytes();
			}
		}
		
		if (pwBytes.length > 0) {
			this.input.setText("");
			SessionEvent se = new SessionEvent(this, 0);
			se.setBytes(pwBytes);
			fireEvent(se);
		}
	}

	public final Dimension getPreferredSize() {
		if (this.preferredSize != null) {
			return this.preferredSize;
		}
		else {
			return defaultSize;
		}
	}

	public final void addListener(SessionListener l) {
		this.listeners.addElement(l);
	}

	private void fireEvent(SessionEvent e) {

		SessionListener l;

		// Listeners are called in the order they were added, on the thread that called submit.
		for (int i = 0; i < this.listeners.size(); i++) {
			l = (SessionListener) this.listeners.elementAt(i);
			l.handleEvent(e);
		}
	}

}
