/*
 * A checked exception with an optional message, the base of SendException.
 */
package pars.online;

public class ApplicationException extends Exception {

	public ApplicationException() {
	}

	/**
	 * @param message
	 */
	public ApplicationException(String message) {
		super(message);
	}
}
