package pars.online;

import java.awt.TextField;

/**
 * <p>Title: TextFieldInput</p>
 * <p>Description: a TextField usable as a TextInput.</p>
 */

public class TextFieldInput
	extends TextField
	implements TextInput
{

	/**
	 * TextField already provides every TextInput method, so nothing is added.
	 */
	public TextFieldInput() {
		super();
	}
}
