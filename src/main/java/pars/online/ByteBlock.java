package pars.online;

/**
 * A DataBlock that keeps its own copy of bytes.
 */

public final class ByteBlock
	implements DataBlock {

	private byte data[];

	public ByteBlock(byte bytes[]) {
		this(bytes, 0, bytes.length);
	}

	private ByteBlock(byte bytes[], int offset, int len) {
		// Copies the bytes, so later changes to the caller's array do not reach this block.
		// getData returns the internal array itself.
		this.data = new byte[len];
		System.arraycopy(bytes, offset, this.data, 0, len);
	}

	/**
	 * @return byte[]
	 */
	public final byte[] getData() {
		return this.data;
	}
}
