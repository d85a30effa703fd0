/*
 * Computes SHA-1 from 32-bit words that the BlockDigest base class feeds in. processBlock stores
 * one big-endian word and compresses once 16 words are held. processLength writes the 64-bit bit
 * count into words 14 and 15, and finishBlock compresses that last block. writeDigest calls the
 * inherited finish, writes the five chaining words, then resets so the object can hash again.
 */
package pars.online;

/**
 * <p>Title: DigestImpl</p>
 * <p>Description: SHA-1 (FIPS 180-4) on the words of BlockDigest.</p>
 */

public final class DigestImpl extends BlockDigest {

    private final static int DIGEST_LENGTH = 20;

    /**
     * The five chaining words, set to the SHA-1 initial values by reset and added to by each
     * compress.
     */
    private int h[];
    /**
     * Words 0 to 15 hold the current input block and compress expands them into words 16 to 79.
     */
    private int x[];
    /**
     * Count of input words in the current block, from 0 to 16.
     */
    private int xOff;

    public DigestImpl() {
        reset();
    }

    protected final void processBlock(byte[] in, int inOff) {
        this.x[this.xOff++] = ByteUtil.toInt(ByteUtil.subArray(in, inOff, 4));
        if (this.xOff == 16) {
            compress();
        }
    }

    protected final void processLength(long bitLength) {
        // The length takes words 14 and 15; if more than 14 words are already held, the block is
        // compressed first and the length goes into a fresh one.
        if (this.xOff > 14) {
            compress();
        }
        // High word first: 3 input bytes give 24 bits, so x[14] = 0 and x[15] = 24.
        this.x[14] = (int) (bitLength >>> 32);
        this.x[15] = (int) bitLength;
    }

    protected final void finishBlock() {
        compress();
    }

    public final int writeDigest(byte[] out, int outOff) {
        finish();
        // Writes each of the five words big-endian, so out needs 20 bytes from outOff.
        for (int i = 0; i < this.h.length; i++) {
            System.arraycopy(ByteUtil.toBytes(this.h[i]), 0, out, outOff + 4 * i, 4);
        }
        reset();
        return DIGEST_LENGTH;
    }

    public final int getDigestLength() {
        return DIGEST_LENGTH;
    }

    public final void reset() {
        super.reset();
        this.h = new int[]{0x67452301, 0xefcdab89, 0x98badcfe, 0x10325476, 0xc3d2e1f0};
        this.x = new int[80];
        this.xOff = 0;
    }

    private void compress() {

        int i, t, f, k, a, b, c, d, e;

        for (i = 16; i < 80; i++) {
            // Each new word is the XOR of four earlier words, rotated left by 1.
            t = this.x[i - 3] ^ this.x[i - 8] ^ this.x[i - 14] ^ this.x[i - 16];
            this.x[i] = (t << 1) | (t >>> 31);
        }

        a = this.h[0];
        b = this.h[1];
        c = this.h[2];
        d = this.h[3];
        e = this.h[4];
        // 80 rounds in four groups of 20, each group with its own mixing function f and constant
        // k.
        for (i = 0; i < 80; i++) {
            if (i < 20) {
                f = (b & c) | (~b & d);
                k = 0x5a827999;
            }
            else if (i < 40) {
                f = b ^ c ^ d;
                k = 0x6ed9eba1;
            }
            else if (i < 60) {
                f = (b & c) | (b & d) | (c & d);
                k = 0x8f1bbcdc;
            }
            else {
                f = b ^ c ^ d;
                k = 0xca62c1d6;
            }
            // Rotates a left by 5; int addition wraps modulo 2^32, as SHA-1 requires.
            t = ((a << 5) | (a >>> 27)) + f + e + k + this.x[i];
            e = d;
            d = c;
            // Rotates b left by 30.
            c = (b << 30) | (b >>> 2);
            b = a;
            a = t;
        }
        this.h[0] += a;
        this.h[1] += b;
        this.h[2] += c;
        this.h[3] += d;
        this.h[4] += e;

        // A fresh array clears old words, so any word the next block does not set, words 14 and 15
        // included, starts at zero.
        this.x = new int[80];
        this.xOff = 0;
    }
}
