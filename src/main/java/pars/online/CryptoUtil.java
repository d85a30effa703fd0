/*
 * Checks sealed blocks, whose last 20 bytes must be the SHA-1 of the bytes before them.
 */
package pars.online;

/**
 * <p>Title: CryptoUtil</p>
 * <p>Description: opens sealed blocks: the bytes followed by their
 * digest.</p>
 */

public final class CryptoUtil {

    private final static int DIGEST_LENGTH = 20;

    public static boolean bytesEqual(byte[] a, byte[] b) {
        return java.util.Arrays.equals(a, b);
    }

    public static byte[] decrypt(byte[] ciphertext) throws DecryptionException {

        int len;
        byte rslt[];

        // Everything before the final 20 bytes is data; a 32-byte block gives 12 data bytes.
        len = ciphertext.length - DIGEST_LENGTH;
        if (len < 0) {
            // A block of exactly 20 bytes passes this check as empty data, provided its 20 bytes
            // are the SHA-1 of no bytes.
            throw new DecryptionException("The block is shorter than its digest.");
        }

        rslt = ByteUtil.subArray(ciphertext, 0, len);
        // The digest is recomputed over the data and compared byte for byte with the trailing 20
        // bytes.
        if (!bytesEqual(IteratedHash.iterateHash(rslt, 1),
                ByteUtil.subArray(ciphertext, len, DIGEST_LENGTH))) {
            throw new DecryptionException("The digest does not match.");
        }

        return rslt;
    }
}
