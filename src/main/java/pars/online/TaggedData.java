package pars.online;

/**
 * DataBlock holding bytes and a next link; nothing here sets either, so both stay null.
 */
public final class TaggedData
	implements DataBlock {

	private byte bytes[];
	private DataBlock next;

	public TaggedData() {
	}

	public final byte[] getBytes() {
		return this.bytes;
	}

	public final DataBlock getNext() {
		return this.next;
	}
}
