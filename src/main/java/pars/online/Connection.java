/*
 * Keeps a login session with the server. authenticate fetches a challenge and answers it with a
 * proof. fetchSessionKeys opens the key block with the shared secret, splits it into 20-byte keys
 * and builds the message cipher from the first key. send and readMessage both depend on that
 * cipher, so fetchSessionKeys must run before them. Every step posts through post, which adds the
 * encoding code, and exchange also decodes the reply.
 */
package pars.online;

import java.math.BigInteger;
import java.util.Enumeration;
import java.util.Vector;

/**
 * <p>Title: Connection</p>
 * <p>Description: proves itself to the login server by challenge and
 * response, fetches the session keys, and sends and reads messages under
 * the first of them.  Each exchange is a POST of wire text (ByteCodec) to
 * the server's URL with the step as its query.</p>
 */

public final class Connection {

    /**
     * Size of each session key cut from the key block.
     */
    private final static int KEY_LENGTH = 20;

    private String serverUrl;
    private Transport transport;
    private byte password[];
    private byte sharedSecret[];
    private EncodingType encType;
    private BigInteger keyE;
    private BigInteger keyN;

    /**
     * Filled and replaced only by fetchSessionKeys.
     */
    private Vector keys = new Vector();
    /**
     * Null until fetchSessionKeys has run; send and readMessage pass it to MessageCodec as it is.
     */
    private ByteCipher cipher;

    public Connection(String serverUrl, Transport transport, byte[] password,
            byte[] sharedSecret, EncodingType encType, byte[] keyE, byte[] keyN) {
        this.serverUrl = serverUrl;
        this.transport = transport;
        this.password = password;
        this.sharedSecret = sharedSecret;
        this.encType = encType;
        // Signum 1 reads the bytes as an unsigned magnitude, so a high first bit never makes the
        // exponent or modulus negative.
        this.keyE = new BigInteger(1, keyE);
        this.keyN = new BigInteger(1, keyN);
    }

    public final void authenticate() throws SendException {

        byte challenge[], proof[];

        challenge = exchange("challenge", new byte[0]);
        // With a count of 1 this is one SHA-1 over challenge, password and secret, joined in that
        // order.
        proof = IteratedHash.iterateHash(ByteUtil.concat(
                new byte[][]{challenge, this.password, this.sharedSecret}), 1);
        // The server's answer is not used; a refusal shows up only as the SendException from a
        // non-200 status or an undecodable reply. toByteArray may add a leading zero byte to keep
        // the sign.
        exchange("response",
                new BigInteger(1, proof).modPow(this.keyE, this.keyN).toByteArray());
    }

    public final void fetchSessionKeys() throws SendException {

        int i;
        byte bs[];

        try {
            bs = new DecryptionChain(this.sharedSecret).transform(
                    exchange("keys", new byte[0]));
        } catch (TransformException ex) {
            throw new SendException("Unable to open the session keys: " + ex.getMessage());
        }

        this.keys.removeAllElements();
        // Only whole keys are taken: a 45-byte block gives two keys and its last 5 bytes are
        // dropped.
        for (i = 0; i + KEY_LENGTH <= bs.length; i += KEY_LENGTH) {
            this.keys.addElement(ByteUtil.subArray(bs, i, KEY_LENGTH));
        }
        // With fewer than 20 bytes the vector is empty and firstElement throws
        // NoSuchElementException.
        this.cipher = new ByteCipher((byte[]) this.keys.firstElement());
    }

    /** @return the server's answer, as wire text */
    public final byte[] send(Object request) throws SendException {
        try {
            // The reply is returned as undecoded wire text; readMessage is the step that decodes
            // it later.
            return post("message",
                    MessageCodec.encodeMessage((ProtocolMessage) request, this.cipher));
        } catch (DecodeException ex) {
            throw new SendException(ex.getMessage());
        }
    }

    public final ProtocolMessage readMessage(Object request) throws DecodeException {
        // Expects the wire text that send returned, such as the bytes carried by SessionEvent 6.
        return MessageCodec.decodeMessage(ByteCodec.decode((byte[]) request), this.cipher);
    }

    public final Enumeration getKeys() {
        return this.keys.elements();
    }

    private byte[] post(String step, byte[] bytes)
            throws SendException, DecodeException {
        // The step becomes the query, e.g. serverUrl + "?keys", and the body is prefixed with this
        // connection's encoding code.
        return this.transport.post(this.serverUrl + "?" + step,
                ByteCodec.encode(bytes, this.encType));
    }

    private byte[] exchange(String step, byte[] bytes) throws SendException {
        try {
            // A reply with an unknown code or bad encoding becomes a SendException, so callers see
            // a single failure type.
            return ByteCodec.decode(post(step, bytes));
        } catch (DecodeException ex) {
            throw new SendException(ex.getMessage());
        }
    }
}
