package pars.online;

import java.awt.TextArea;

/**
 * <p>Title: TextAreaInput</p>
 * <p>Description: a TextArea usable as a TextInput.</p>
 */

public final class TextAreaInput 
	extends TextArea
    implements TextInput
{
	/**
	 * TextArea already provides every TextInput method, so nothing is added.
	 */
	public TextAreaInput() {
		super();
	}

	public TextAreaInput(String text, int lines, int columns, int visibility) {
		super(text, lines, columns, visibility);
	}
}
