/*
 * Marker type with no methods, implemented by ByteBlock, LazyBlock and TaggedData.
 */
package pars.online;

public interface DataBlock {
}
