/*
 * Static helpers that turn ints into big-endian bytes and back, join arrays and copy slices, each
 * returning a new array.
 */
package pars.online;

/**
 * <p>Title: ByteUtil</p>
 * <p>Description: static helpers for byte arrays.</p>
 */

public final class ByteUtil {

    /** @return the 4 bytes of value, big-endian */
    public static byte[] toBytes(int value) {
        // >>> shifts the wanted byte down and the cast keeps its low 8 bits; 258 gives {0, 0, 1,
        // 2}.
        return new byte[]{(byte) (value >>> 24), (byte) (value >>> 16),
                (byte) (value >>> 8), (byte) value};
    }

    /** @return the big-endian int of the first 4 bytes */
    public static int toInt(byte[] bytes) {
        // Masking with 0xff stops a negative byte from sign-extending over the higher bytes; the
        // array needs at least four bytes.
        return ((bytes[0] & 0xff) << 24) | ((bytes[1] & 0xff) << 16)
                | ((bytes[2] & 0xff) << 8) | (bytes[3] & 0xff);
    }

    /**
     * Two passes: the first sums the lengths to size the result, the second copies each array
     * after the last. No arrays give an empty result.
     */
    public static byte[] concat(byte[][] arrays) {

        int i, len;
        byte rslt[];

        len = 0;
        for (i = 0; i < arrays.length; i++) {
            len += arrays[i].length;
        }

        rslt = new byte[len];
        len = 0;
        for (i = 0; i < arrays.length; i++) {
            System.arraycopy(arrays[i], 0, rslt, len, arrays[i].length);
            len += arrays[i].length;
        }

        return rslt;
    }

    public static byte[] subArray(byte[] src, int offset, int length) {

        byte rslt[];

        rslt = new byte[length];
        // An offset or length outside src throws IndexOutOfBoundsException from arraycopy.
        System.arraycopy(src, offset, rslt, 0, length);

        return rslt;
    }
}
