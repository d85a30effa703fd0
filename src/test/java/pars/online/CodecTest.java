/*
 * Unit tests for the byte-level code. They check IteratedHash against the JDK's SHA-1 and
 * Base64Codec against the JDK encoder. They round-trip MessageCodec and ByteCodec and test that
 * DecryptionChain opens a sealed block only with its own key. They also cover JavaVersion
 * comparison and ByteMap equality.
 */
package pars.online;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.security.MessageDigest;
import java.util.Base64;
import org.junit.Test;

public class CodecTest {

    private static byte[] bytes(int length) {
        byte rslt[] = new byte[length];
        for (int i = 0; i < length; i++) {
            // Fills a repeatable pattern, wrapped to a byte: bytes(3) is {11, 48, 85}.
            rslt[i] = (byte) (i * 37 + 11);
        }
        return rslt;
    }

    private static byte[] sha1(byte[] data) throws Exception {
        // The JDK digest is the reference that IteratedHash must match.
        return MessageDigest.getInstance("SHA-1").digest(data);
    }

    @Test
    public void iteratedHashIsSha1AtThePaddingEdges() throws Exception {
        // These lengths sit on SHA-1's 64-byte block and padding edges: 55 bytes leave room for
        // the 0x80 marker and the 8-byte length in one block, while 56 need a second block.
        int lengths[] = {0, 1, 55, 56, 63, 64, 65, 300};
        for (int i = 0; i < lengths.length; i++) {
            byte data[] = bytes(lengths[i]);
            assertArrayEquals("length " + lengths[i], sha1(data), IteratedHash.iterateHash(data, 1));
        }
        // A count of 2 must hash the first digest again.
        assertArrayEquals(sha1(sha1(bytes(10))), IteratedHash.iterateHash(bytes(10), 2));
    }

    @Test
    public void base64AgreesWithTheJdk() throws Exception {
        Base64Codec codec = new Base64Codec();
        // Lengths 0 to 5 cover each remainder modulo 3, so the cases with no, one and two '='
        // padding characters are all compared.
        for (int len = 0; len <= 5; len++) {
            byte data[] = bytes(len);
            byte text[] = Base64.getEncoder().encode(data);
            assertArrayEquals(text, codec.encode(data));
            assertArrayEquals(data, codec.decode(text));
        }
        try {
            // '!' is not a Base64 character, so decoding must throw DecodeException.
            codec.decode("!bcd".getBytes());
            fail();
        } catch (DecodeException expected) {
        }
    }

    @Test
    public void messageCodecRoundTripsUnderTheCipher() throws Exception {
        ByteCipher cipher = new ByteCipher(bytes(20));
        ProtocolMessage msg = new ProtocolMessage();
        msg.setTimeout(90);
        msg.setHeaderText("greeting header");
        msg.setBody("hello".getBytes());

        byte encoded[] = MessageCodec.encodeMessage(msg, cipher);
        // The header must not appear in clear in the encoded bytes, which shows that the cipher
        // was applied.
        assertFalse(new String(encoded, "ISO8859_1").contains("greeting"));

        ProtocolMessage back = MessageCodec.decodeMessage(encoded, cipher);
        assertEquals(90, back.getTimeout());
        assertEquals("greeting header", back.getHeaderText());
        assertArrayEquals("hello".getBytes(), back.getBody());
        try {
            // Two bytes are too short for a message; the test pins the exception MessageCodec
            // throws for this case.
            MessageCodec.decodeMessage(new byte[2], cipher);
            fail();
        } catch (ArrayIndexOutOfBoundsException expected) {
        }
    }

    @Test
    public void decryptionChainOpensOnlyWithItsKey() throws Exception {
        byte data[] = "session keys".getBytes();
        // Builds a sealed block the way CryptoUtil expects it, data followed by its SHA-1, and
        // then encrypts it with RC4 under a 20-byte key.
        byte sealed[] = new ByteCipher(bytes(20)).encrypt(
                ByteUtil.concat(new byte[][]{data, sha1(data)}));

        assertArrayEquals(data, new DecryptionChain(bytes(20)).transform(sealed));
        try {
            // A chain built with a different, 16-byte key must fail with TransformException.
            new DecryptionChain(bytes(16)).transform(sealed);
            fail();
        } catch (TransformException expected) {
        }
        // A null key must return the block unchanged.
        assertArrayEquals(sealed, new DecryptionChain(null).transform(sealed));
    }

    @Test
    public void byteCodecRoundTripsEachEncoding() throws Exception {
        EncodingType types[] = {EncodingType.MODE_ONE, EncodingType.MODE_B_LOWER,
                EncodingType.MODE_B_UPPER, EncodingType.MODE_H_LOWER, EncodingType.MODE_H_UPPER};
        byte data[] = bytes(7);
        for (int i = 0; i < types.length; i++) {
            byte text[] = ByteCodec.encode(data, types[i]);
            // The first byte of the wire text is the encoding's own code.
            assertEquals(types[i].getCode(), text[0]);
            assertArrayEquals(data, ByteCodec.decode(text));
        }
        // 11 gives "0b" and -1 gives "ff", after the code byte 'h'.
        assertEquals("h0bff", new String(ByteCodec.encode(new byte[]{11, -1}, EncodingType.MODE_H_LOWER)));
        try {
            // 'z' is no encoding code, so decoding must fail.
            ByteCodec.decode("zAAAA".getBytes());
            fail();
        } catch (DecodeException expected) {
        }
    }

    @Test
    public void javaVersionComparesNumbers() {
        // The running JVM is newer than 1.2, "999" is newer than it, and "x.y" cannot be compared,
        // so both of the last two give false.
        assertTrue(JavaVersion.isAtLeastJavaVersion("1.2"));
        assertFalse(JavaVersion.isAtLeastJavaVersion("999"));
        assertFalse(JavaVersion.isAtLeastJavaVersion("x.y"));
    }

    @Test
    public void byteMapsWithTheSameEntriesAreEqual() {
        ByteMap a = new ByteMap(), b = new ByteMap();
        a.put("k", bytes(3));
        b.put("k", bytes(3));
        // Equality must compare array contents: a and b hold different arrays with the same bytes.
        assertTrue(a.equals(b));
        b.put("k", bytes(4));
        assertFalse(a.equals(b));
    }
}
