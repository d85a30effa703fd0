package pars.online;

/**
 * <p>Title: EncodingType</p>
 * <p>Description: A typesafe enum that encapsulates the encoding scheme used
 * for a message.</p>
 * 
 */

public final class EncodingType {

	static {
		new EncodingType((byte) '0');
	}

	/**
	 * Instances are told apart only by their code byte.
	 */
	public final static EncodingType
		// Codes 48 - 57 correspond to numerals '0' - '9'.
		MODE_ONE     = new EncodingType((byte) '1'),

		MODE_B_UPPER = new EncodingType((byte) 'B'),
		MODE_B_LOWER = new EncodingType((byte) 'b'),
		MODE_H_UPPER = new EncodingType((byte) 'H'),
		MODE_H_LOWER = new EncodingType((byte) 'h');

	protected byte code;

	private EncodingType(byte code) {
		this.code = code;
	}

	/**
	 * Compares code bytes only, not identity.
	 */
	public final boolean equals(Object o) {
		if (o == null || !(o instanceof EncodingType)) {
			return false;
		}
		else if (((EncodingType)o).code == this.code) {
			return true;
		}
		else {
			return false;
		}
	}

	public final String toString() {
		// Concatenating a byte gives its decimal value, so MODE_ONE prints "49", not "1".
		return "" + this.code;
	}

	public final byte getCode() {
		return this.code;
	}

}
