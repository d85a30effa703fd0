/*
 * The CryptoException CryptoUtil throws for a block that is too short or whose digest differs.
 */
package pars.online;

public final class DecryptionException extends CryptoException {

	/**
	 * @param message
	 */
	public DecryptionException(String message) {
		super(message);
	}
}
