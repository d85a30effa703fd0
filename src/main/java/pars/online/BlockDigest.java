package pars.online;

/**
 * An implementation of an algorithm that produces a message digest from a
 * given block of data.
 *
 */
public abstract class BlockDigest {
    /**
     * processBlock is always handed exactly buffer.length (4) bytes.
     */
    private byte[] buffer = new byte[4];
    private long byteCount;
    private int bufferLen = 0;

    protected BlockDigest() {
    }

    /**
     * Update the buffer with the given byte, process the internal buffer if it's
     * full.
     */
    private void processByte(byte in) {
        buffer[bufferLen++] = in;

        if (bufferLen == buffer.length) {
            processBlock(buffer, 0);
            bufferLen = 0;
        }

        // Padding bytes are also counted, but finish takes bitLength before adding them.
        byteCount++;
    }

    /** update the message digest with a block of bytes. */
    public final void update(byte[] in, int inOff, int len) {
        //
        // fill the current word
        //
        while ((bufferLen != 0) && (len > 0)) {
            processByte(in[inOff]);

            inOff++;
            len--;
        }

        //
        // process whole words.
        //
        while (len > buffer.length) {
            // Whole blocks are read directly from the input without going through buffer, so
            // byteCount is advanced here. The strict '>' sends an exactly-full last block through
            // processByte.
            processBlock(in, inOff);

            inOff += buffer.length;
            len -= buffer.length;
            byteCount += buffer.length;
        }

        //
        // load in the remainder.
        //
        while (len > 0) {
            processByte(in[inOff]);

            inOff++;
            len--;
        }
    }

    /** Finish the digest: pad, append the length and finish the last block. */
    public final void finish() {
        // adding padding
        long bitLength = (byteCount << 3);

        // adding the '1' bit
        processByte((byte) 128);

        // adding zero bits
        while (bufferLen != 0) {
            // 0x80 plus zeros fill up to the next 4-byte boundary. Example: 6 bytes leave
            // bufferLen 2, 0x80 makes 3 and one zero makes 4.
            processByte((byte) 0);
        }

        // length info
        processLength(bitLength);

        finishBlock();
    }

    /** Reset the digest back to it's initial state. */
    public void reset() {
        // Clears only the state held in this class.
        byteCount = 0;
        bufferLen = 0;

        // Clear out our internal buffer.
        for (int i = 0; i < buffer.length; i++) {
            buffer[i] = 0;
        }
    }

    protected abstract void processBlock(byte[] in, int inOff);

    protected abstract void processLength(long bitLength);

    protected abstract void finishBlock();

    public abstract int writeDigest(byte[] out, int outOff);

    public abstract int getDigestLength();
}
