package pars.online;

/**
 * Text-entry contract that TextFieldInput and TextAreaInput meet through their AWT superclasses.
 */
public interface TextInput {

	public void setText(String text);
	
	public String getText();

	public void setCaretPosition(int pos);
	
	public void requestFocus();
}
