package pars.online;

/**
 * <p>Title: DecryptionChain</p>
 * <p>Description: decrypts with the given key, or passes bytes through
 * when there is no key.</p>
 */

public final class DecryptionChain extends Transform {

	private Transform cipher;

	public DecryptionChain(byte[] key) {

		// A null or empty key leaves the bytes unchanged.
		if (key == null || key.length == 0) {
			this.cipher = new PassThroughCipher();
		}
		else {
			KeyedCipher keyedCipher = new KeyedCipher(key);
			Transform decryptor = new Decryptor();
			// TransformChain runs its last child first, so keyedCipher is applied before
			// decryptor.
			this.cipher = new TransformChain(new Transform[] { decryptor, keyedCipher });
		}
	}

	public final byte[] transform(byte bytes[]) throws TransformException {
		return this.cipher.transform(bytes);
	}
}
