package pars.online;

/**
 * <p>Title: MessageCodec</p>
 * <p>Description:
 * An encoded message looks like:<blockquote>
 * <code>[length (header)][encrypted (header)][encrypted (body)]</code>
 * </blockquote>
 * (header): the timeout value and the header text<br>
 * length(header): length of the encrypted (header), at most 127</p>
 *
 */
public final class MessageCodec {

    public static byte[] encodeMessage(ProtocolMessage message, ByteCipher cipher)
            throws DecodeException {

        String text;
        byte timeoutBytes[], bodyBytes[], headerBytes[], encrLen[], encrMsg[], encrBody[], rslt[];

        // decodeMessage reads the timeout back from the first 4 header bytes, so this encoding
        // must be 4 bytes long.
        timeoutBytes = ByteUtil.toBytes(message.getTimeout());
        text = message.getHeaderText();
        if (text == null) {
            text = "";
        }

        bodyBytes = message.getBody();
        if (bodyBytes == null) {
            bodyBytes = new byte[]{};
        }

        // Combine the timeout and the header text into the header
        headerBytes = ByteUtil.concat(
                new byte[][]{timeoutBytes, text.getBytes()});

        // Encrypt body and header
        encrBody = cipher.encrypt(bodyBytes);
        // Header and body are encrypted separately with the same cipher. Header text uses the
        // platform default charset here and in decodeMessage.
        encrMsg = cipher.encrypt(headerBytes);

        // Prefix the header's ciphertext with its length
        if (encrMsg.length > 127) {
            // The length is sent as one signed byte, so 127 is the largest value that reads back
            // positive. 128 would read as -128.
            throw new DecodeException("The message header is too long.");
        }
        encrLen = new byte[]{(byte) encrMsg.length};

        rslt = ByteUtil.concat(new byte[][]{encrLen, encrMsg, encrBody});

        return rslt;
    }

    /**
     * Frames that are too short raise ArrayIndexOutOfBoundsException, not DecodeException.
     */
    public static ProtocolMessage decodeMessage(byte[] message, ByteCipher cipher)
            throws DecodeException, ArrayIndexOutOfBoundsException {

        byte encrMsg[];	// encrypted content

        // Needs at least the length byte plus some ciphertext.
        if (message.length < 3) {
            throw new ArrayIndexOutOfBoundsException("Unable to create Message (1).");
        }

        // get length of next encrypted component
        int encrMsgLen = message[0];
        // message[0] is a signed byte giving the header ciphertext length.
        if ((message.length - 1) < encrMsgLen) {
            throw new ArrayIndexOutOfBoundsException("Unable to create Message (2).");
        }
        encrMsg = ByteUtil.subArray(message, 1, encrMsgLen);
        encrMsg = cipher.decrypt(encrMsg);

        // The decrypted header must hold at least the 4-byte timeout.
        if (encrMsg.length < 4) {
            throw new ArrayIndexOutOfBoundsException("Unable to create Message (3).");
        }

        ProtocolMessage rslt;

        rslt = new ProtocolMessage();
        rslt.setTimeout(ByteUtil.toInt(ByteUtil.subArray(encrMsg, 0, 4)));
        rslt.setHeaderText(new String(ByteUtil.subArray(encrMsg, 4,
                encrMsg.length - 4)));
        // Everything after the header ciphertext is the body.
        rslt.setBody(
                cipher.decrypt(
                ByteUtil.subArray(message, encrMsgLen + 1,
                message.length - encrMsgLen - 1)));

        return rslt;
    }
}
