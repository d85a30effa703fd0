/*
 * Converts between raw bytes and the standard Base64 alphabet with '=' padding. encodeBase64 packs
 * each group of three input bytes into four six-bit values, and encodeSextet maps each value to an
 * ASCII character. decodeBase64 reverses this with decodeSextet, which turns any byte outside the
 * alphabet into -1. The codec holds no state, so one instance can serve any number of calls.
 */
package pars.online;

import java.io.ByteArrayOutputStream;

/**
 * Simple Base 64 codec
 *
 */
public final class Base64Codec implements Codec {

    public final byte[] decode(
            byte[] src) throws DecodeException {
        return decodeBase64(src);
    }

    public final byte[] encode(
            byte[] src) throws DecodeException {
        return encodeBase64(src);
    }

    private static byte[] encodeBase64(byte src[]) {

        ByteArrayOutputStream baos;
        int i, j, tailcnt;
        byte bs[], outb[];

        baos = new ByteArrayOutputStream();

        bs = new byte[3];
        outb = new byte[4];

        tailcnt = 0;
        // Each pass consumes three input positions and writes four characters, and tailcnt counts
        // how many of the group's sextets become '=' padding. For "Ma" (0x4D, 0x61) the group is
        // 0x4D 0x61 0x00, which gives sextets 19, 22 and 4, written as "TWE" plus one '='.
        for (i = 0; i < src.length;) {
            tailcnt = 0;

            bs[0] = src[i++];

            if (i < src.length) {
                bs[1] = src[i++];

                if (i < src.length) {
                    bs[2] = src[i++];
                }
                else {
                    tailcnt = 1;

                    bs[2] = (byte) 0;
                    // The index is moved past the absent byte so that the loop condition ends the
                    // encoding after this group.
                    i++;
                }
            }
            else {
                tailcnt = 2;

                bs[1] = (byte) 0;
                bs[2] = (byte) 0;
                i += 2;
            }

            // The masks remove the sign extension of negative bytes, so each sextet stays in 0..63
            // whatever the sign of the input byte.
            outb[0] = (byte) ((bs[0] >> 2) & 0x3f);
            outb[1] = (byte) (((bs[0] << 4) & 0x30) | ((bs[1] >> 4) & 0x0f));
            outb[2] = (byte) (((bs[1] << 2) & 0x3c) | ((bs[2] >> 6) & 0x03));
            outb[3] = (byte) (bs[2] & 0x3f);

            for (j = 0; j < (4 - tailcnt); j++) {
                baos.write(encodeSextet(outb[j]));
            }

            for (j = 0; j < tailcnt; j++) {
                baos.write('=');
            }
        }

        return baos.toByteArray();
    }

    private static byte[] decodeBase64(byte src[]) throws DecodeException {

        ByteArrayOutputStream baos;

        int i, tailcnt;
        byte bs[], outb[];

        try {
            baos = new ByteArrayOutputStream();

            bs = new byte[3];
            outb = new byte[4];

            tailcnt = 0;
            // Each pass reads four characters, so input whose length is not a multiple of four
            // runs past the array end. That exception is caught below and reported as a
            // DecodeException.
            for (i = 0; i < src.length;) {
                tailcnt = 0;

                outb[0] = decodeSextet(src[i++]);
                outb[1] = decodeSextet(src[i++]);
                outb[2] = decodeSextet(src[i++]);
                outb[3] = decodeSextet(src[i++]);

                // The first two sextets always carry data, so -1 there, whether from '=' or from a
                // foreign byte, is rejected.
                if (outb[0] == (byte) -1) {
                    throw new DecodeException(
                            "The given byte array is not base64 encoded (0).");
                }

                if (outb[1] == (byte) -1) {
                    throw new DecodeException(
                            "The given byte array is not base64 encoded (1).");
                }

                // A -1 in the third or fourth place is accepted as padding only in the final
                // group. tailcnt 2 then keeps one output byte, and tailcnt 1 keeps two.
                if (outb[2] == (byte) -1) {
                    if (i < src.length) {
                        throw new DecodeException(
                                "The given byte array is not base64 encoded (2).");
                    }
                    else {
                        tailcnt = 2;
                    }
                }
                else if (outb[3] == (byte) -1) {
                    if (i < src.length) {
                        throw new DecodeException(
                                "The given byte array is not base64 encoded (3).");
                    }
                    else {
                        tailcnt = 1;
                    }
                }

                bs[0] = (byte) (((outb[0] << 2) & 0xfc) |
                                ((outb[1] >> 4) & 0x03));
                baos.write(bs[0]);

                if (tailcnt < 2) {
                    bs[1] = (byte) (((outb[1] << 4) & 0xf0) |
                                    ((outb[2] >> 2) & 0x0f));
                    baos.write(bs[1]);
                }

                if (tailcnt < 1) {
                    bs[2] = (byte) (((outb[2] << 6) & 0xc0) | (outb[3] & 0x3f));
                    baos.write(bs[2]);
                }
            }
        } catch (Exception ex) {
            // DecodeExceptions pass through unchanged; any other failure, such as an index
            // overrun, is wrapped with its message.
            if (ex instanceof DecodeException) {
                throw (DecodeException) ex;
            }
            else {
                String errmsg = "Error base64 decoding due to: " + ex.getMessage();
                throw new DecodeException(errmsg);
            }
        }
        return baos.toByteArray();
    }

    private static byte encodeSextet(byte src) {

        // '=' is returned for values outside 0..63, which encodeBase64 never passes because of its
        // masks.
        byte rslt = (byte) '=';

        if (src >= 0 && src <= 25) {
            rslt = (byte) (src + 'A');
        }
        else if (src >= 26 && src <= 51) {
            rslt = (byte) (src - 26 + 'a');
        }
        else if (src >= 52 && src <= 61) {
            rslt = (byte) (src - 52 + '0');
        }
        else if (src == 62) {
            rslt = (byte) '+';
        }
        else if (src == 63) {
            rslt = (byte) '/';
        }

        return rslt;
    }

    private static byte decodeSextet(byte src) {

        // -1 stands for '=' and for every other byte outside the alphabet, so decodeBase64 tells
        // padding from an error only by its position.
        byte rslt = (byte) -1;

        if (src >= 'A' && src <= 'Z') {
            rslt = (byte) (src - 'A');
        }
        else if (src >= 'a' && src <= 'z') {
            rslt = (byte) (src - 'a' + 26);
        }
        else if (src >= '0' && src <= '9') {
            rslt = (byte) (src - '0' + 52);
        }
        else if (src == '+') {
            rslt = (byte) 62;
        }
        else if (src == '/') {
            rslt = (byte) 63;
        }

        return rslt;
    }
}
