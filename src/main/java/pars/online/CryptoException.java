/*
 * A checked exception with all four of Exception's constructor forms: none, a message, a message
 * and cause, or a cause.
 */
package pars.online;

public class CryptoException extends Exception {

	public CryptoException() {
	}

	public CryptoException(String message) {
		super(message);
	}

	public CryptoException(String message, Throwable cause) {
		super(message, cause);
	}

	public CryptoException(Throwable cause) {
		super(cause);
	}
}
