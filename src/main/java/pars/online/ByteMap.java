/*
 * Maps string keys to byte arrays in a Hashtable and compares maps by content. clone gives the
 * copy its own Hashtable, filled through copyEntries, so later puts on one map do not show in the
 * other, but both maps still share the same byte arrays. toString decodes each value as UTF-8 into
 * a Properties for display.
 */
package pars.online;

import java.io.UnsupportedEncodingException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

public final class ByteMap implements Cloneable
{
	private Hashtable map;

	public ByteMap() {
		this.map = new Hashtable();
	}

	public final void put(String key, byte[] value) {
		this.map.put(key, value);
	}

	public final boolean hasEntry(String key) {
		return this.map.containsKey(key);
	}

	private Enumeration keys() {
		return this.map.keys();
	}
	
	public final byte[] get(String key) {
		return (byte[])this.map.get(key);
	}

	private int size() { 
		return this.map.size();
	}

	/**
	 * A key that is not a String or a value that is not a byte[] raises ClassCastException, which
	 * is swallowed, so only well-typed pairs are copied.
	 */
	private void copyEntries(Hashtable source) {

		Enumeration keys;
		String key;
		Object value;
	
		keys = source.keys();
		while (keys.hasMoreElements()) {
			try {
				key = (String)keys.nextElement();
				value = source.get(key);
				if (value != null) {
					this.put(key, (byte [])value);
				}
			} catch (ClassCastException ex) {}
		}
	}

	private Properties toProperties() {

		String key;
		byte bs[];
		Properties rslt;
		Enumeration keys = keys();

		rslt = new Properties();
		while (keys.hasMoreElements()) {
			key = (String)keys.nextElement();
			bs = get(key);
			try {
				rslt.put(key, new String(bs, "UTF8"));
			} catch (UnsupportedEncodingException ex) {
				rslt.put(key, new String(bs));
			}
		}

		return rslt;		
	}
	
	public final String toString() {
		return toProperties().toString();
	}
	
	protected final Object clone() throws CloneNotSupportedException {

		ByteMap rslt;

		rslt = (ByteMap)super.clone();
		rslt.map = new Hashtable();
		rslt.copyEntries(this.map);
		
		return rslt;
	}

	/**
	 * Two maps are equal when they have the same size and each key here maps to a byte-for-byte
	 * equal array in the other. With equal sizes, this one-way scan also proves that the key sets
	 * match.
	 */
	public final boolean equals(Object other) {

		ByteMap bm;
		byte bs1[], bs2[];
		Enumeration keys;
		String key;

		if (other == null) {
			return false;
		}

		bm = null;
		// A failed cast means other is not a ByteMap, so the answer is false.
		try {
			bm = (ByteMap)other;
		} catch (ClassCastException ex) {
			return false;
		}

		if (bm.size() != size()) {
			return false;
		}

		keys = keys();
		while (keys.hasMoreElements()) {
			key = (String)keys.nextElement();
			bs1 = get(key);
			if (bs1 == null) {
				return false;
			}

			bs2 = bm.get(key);
			if (bs2 == null || false == CryptoUtil.bytesEqual(bs2, bs1)) {
				return false;
			}
		}

		return true;
	}
}
