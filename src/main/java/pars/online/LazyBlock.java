package pars.online;

/**
 * <p>Title: LazyBlock</p>
 * <p>Description:
 * A DataBlock with a source block and a Cache that is created on first
 * use.</p>
 *
 */
public final class LazyBlock implements DataBlock {

	private Cache cache;
	private DataBlock source;

	public LazyBlock(DataBlock source) {
		this.source = source;
	}
	
	/**
	 * The Cache is created on the first call, and the same instance is returned afterwards.
	 */
	public final Cache getCache() {
		if (this.cache == null) {
			this.cache = new Cache();
		}
		return this.cache;
	}

	public final DataBlock getSource() {
		return this.source;
	}
}
