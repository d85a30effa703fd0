package pars.online;

/**
 * <p>Title: KeyedCipher</p>
 * <p>Description: decrypts with a ByteCipher under its key.</p>
 */

public final class KeyedCipher extends Transform {

	private byte key[];

	public KeyedCipher(byte[] key) {
		this.key = key;
	}

	/**
	 * A new ByteCipher on every call restarts the key stream, so calls are independent.
	 */
	public final byte[] transform(byte[] bytes) throws TransformException {
		try {
			return new ByteCipher(this.key).decrypt(bytes);
		}
		catch (DecodeException ex) {
			throw new TransformException(ex);
		}
	}
}
