/*
 * Hashes data repeatedly. iterateHash feeds the input into one DigestImpl and then reads its
 * digest back as the input for the next round, numIterations times. Each round's digest array is a
 * new array sized by getDigestLength.
 */
package pars.online;

/**
 * <p>Title: IteratedHash</p>
 * <p>Description: Encapsulates a block digest (BlockDigest) in controllable
 * iterating behavior.</p>
 * 
 */

public final class IteratedHash {

    private BlockDigest digest;

    public IteratedHash() {
        this.digest = new DigestImpl();
    }

    private void update(byte[] buf) {
        this.digest.update(buf, 0, buf.length);
    }

    private byte[] getDigest() {
        byte result[];

        result = new byte[this.digest.getDigestLength()];
        this.digest.writeDigest(result, 0);

        return result;
    }

    public static byte[] iterateHash(byte data[], int numIterations) {

        int i;
        byte bs[];
        IteratedHash hash;

        hash = new IteratedHash();

        bs = data;
        // With numIterations of zero or less the loop never runs, and the caller's own array is
        // returned as is.
        for (i = 0; i < numIterations; i++) {
            hash.update(bs);
            bs = hash.getDigest();
        }

        return bs;
    }
}
