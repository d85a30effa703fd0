/*
 * Adapts CryptoUtil.decrypt to the Transform interface and wraps DecryptionException in a
 * TransformException.
 */
package pars.online;

public final class Decryptor
	extends Transform {

	public final byte[] transform(
		byte[] ciphertext)
		throws TransformException {

		try {
			return CryptoUtil.decrypt(ciphertext);
		}
		catch (DecryptionException ex) {
			throw new TransformException(ex);
		}
	}
}
