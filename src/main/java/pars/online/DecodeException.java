/*
 * Checked exception signalling that input could not be decoded, with optional text.
 */
package pars.online;

public final class DecodeException extends Exception {

	public DecodeException() {
	}

	/**
	 * @param message
	 */
	public DecodeException(String message) {
		super(message);
	}

}
