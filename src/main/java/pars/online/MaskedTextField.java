package pars.online;

/**
 * <p>Title: MaskedTextField</p>
 * <p>Description: a TextFieldInput that echoes a mask, for Java versions
 * without Swing.</p>
 */

public final class MaskedTextField extends TextFieldInput {

	/**
	 * Every typed character is displayed as the echo character.
	 */
	public MaskedTextField(char echo) {
		setEchoChar(echo);
	}
}
