package pars.online;

/**
 * <p>Title: PassThroughCipher</p>
 * <p>Description: answers its input unchanged.</p>
 */

public final class PassThroughCipher extends Transform {

	/**
	 * Returns the same array, not a copy.
	 */
	public final byte[] transform(byte[] bytes) {
		return bytes;
	}
}
