package pars.online;

import javax.swing.JPasswordField;

/**
 * <p>Title: PasswordFieldFactory</p>
 * <p>Description: makes Swing's password field usable as a TextInput.</p>
 */

public final class PasswordFieldFactory {

	public static TextInput createField(char echo) {
		return new PasswordInput(echo);
	}

	/**
	 * Adds no methods of its own; JPasswordField's inherited ones must satisfy TextInput.
	 */
	private final static class PasswordInput
		extends JPasswordField
		implements TextInput
	{
		PasswordInput(char echo) {
			setEchoChar(echo);
		}
	}
}
