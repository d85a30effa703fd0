/*
 * Converts bytes to and from text forms. Settings text goes through plain Base64. Wire text is one
 * code byte followed by the body in that code's encoding. encode writes the code and then
 * transcodes the body; decode reads the first byte to pick the same branch in reverse.
 */
package pars.online;

/**
 * <p>Title: ByteCodec</p>
 * <p>Description: the Base64 text of the settings, and the wire text of
 * the connection: a code byte (EncodingType) followed by the bytes in that
 * encoding.</p>
 */

public final class ByteCodec {

    private final static String LOWER_DIGITS = "0123456789abcdef";
    private final static String UPPER_DIGITS = "0123456789ABCDEF";

    public static byte[] decode(String text) throws DecodeException {
        // Base64-decodes the string's bytes in the platform default charset.
        return new Base64Codec().decode(text.getBytes());
    }

    public static byte[] encode(byte[] bytes, EncodingType type)
            throws DecodeException {
        // Example: bytes {11, -1} under MODE_H_LOWER give the code 'h' and then "0bff", so the
        // result is "h0bff".
        return ByteUtil.concat(new byte[][]{
                {type.getCode()}, transcode(type.getCode(), bytes, true)});
    }

    public static byte[] decode(byte[] text) throws DecodeException {
        // An empty array has no code byte to read, so it is rejected before subArray would be
        // asked for a length of -1.
        if (text.length == 0) {
            throw new DecodeException("The text has no encoding code.");
        }
        return transcode(text[0], ByteUtil.subArray(text, 1, text.length - 1), false);
    }

    private static byte[] transcode(byte code, byte[] bytes, boolean encode)
            throws DecodeException {

        Codec codec;

        // '1' leaves the bytes unchanged, 'b' and 'B' both use Base64, and 'h' and 'H' differ only
        // in the case of the hex digits they write.
        switch (code) {
            case '1':
                return bytes;

            case 'b':
            case 'B':
                codec = new Base64Codec();
                return encode ? codec.encode(bytes) : codec.decode(bytes);

            case 'h':
                return encode ? toHex(bytes, LOWER_DIGITS) : fromHex(bytes);

            case 'H':
                return encode ? toHex(bytes, UPPER_DIGITS) : fromHex(bytes);
        }
        // Any other code, such as 'z', fails both encoding and decoding.
        throw new DecodeException("Unknown encoding code: " + code);
    }

    private static byte[] toHex(byte[] bytes, String digits) {

        int i;
        byte rslt[];

        rslt = new byte[bytes.length * 2];
        for (i = 0; i < bytes.length; i++) {
            // The byte -1 shifts to -1 because of sign extension; masking with 0x0f gives 15, so
            // the high digit is 'f', as expected.
            rslt[2 * i] = (byte) digits.charAt((bytes[i] >> 4) & 0x0f);
            rslt[2 * i + 1] = (byte) digits.charAt(bytes[i] & 0x0f);
        }

        return rslt;
    }

    private static byte[] fromHex(byte[] text) throws DecodeException {

        int i, hi, lo;
        byte rslt[];

        // Each byte needs two hex digits, so text of odd length cannot be whole bytes.
        if (text.length % 2 != 0) {
            throw new DecodeException("The hex text has an odd length.");
        }

        rslt = new byte[text.length / 2];
        for (i = 0; i < rslt.length; i++) {
            // Character.digit accepts both cases, so 'h' and 'H' text decode alike.
            hi = Character.digit((char) text[2 * i], 16);
            lo = Character.digit((char) text[2 * i + 1], 16);
            if (hi < 0 || lo < 0) {
                throw new DecodeException("The text is not hex.");
            }
            rslt[i] = (byte) ((hi << 4) | lo);
        }

        return rslt;
    }
}
