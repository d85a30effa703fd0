/*
 * Stand-in for the login server, which is not part of this project.
 * It serves http://localhost:18080/login, the shipped ServerURL, for one
 * demo account (password "open-sesame"), with the JDK alone.
 * Start it with: java stubs/LoginServer.java
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;
import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class LoginServer implements HttpHandler {

    private static final byte[] PASSWORD = "open-sesame".getBytes();
    private static final byte[] SHARED_SECRET = Base64.getDecoder().decode("9b1ipGSvs95gXrF+WPQk3aMGWgM=");
    private static final BigInteger PRIVATE_EXPONENT = new BigInteger(
            "1e9ea7824397496bdb26212581ae2f6beb08c422fe79ff79539d424a9c6fd1a7"
            + "d02f29210e3d37ab6a25b198b594adc81a8f145446f80156a9e5f50a1999ee9", 16);
    private static final BigInteger MODULUS = new BigInteger(
            "82b6dd327a5b329cb0ecdc9352e79b0c94b0583df14689318b3fbb4b9e419a36"
            + "a0d6c034ca7ce87003d7a800563fbd60a2d1aef44d4d60033103e41b38dfab77", 16);
    private static final int TIMEOUT_SECONDS = 600;

    private final SecureRandom random = new SecureRandom();
    private byte[] challenge;
    private boolean proved;
    private byte[] sessionKey;

    public static void main(String[] args) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 18080), 0);
        server.createContext("/login", new LoginServer());
        server.start();
        System.out.println("Login server stand-in at http://localhost:18080/login");
    }

    public synchronized void handle(HttpExchange exchange) throws IOException {
        byte[] request = exchange.getRequestBody().readAllBytes();
        String step = exchange.getRequestURI().getQuery();
        byte[] answer = new byte[0];
        int status = 200;
        try {
            byte[] in = unwire(request);
            if ("challenge".equals(step)) {
                challenge = randomBytes(16);
                proved = false;
                sessionKey = null;
                answer = challenge;
            } else if ("response".equals(step) && challenge != null) {
                BigInteger expected = new BigInteger(1, sha1(challenge, PASSWORD, SHARED_SECRET));
                proved = new BigInteger(1, in).modPow(PRIVATE_EXPONENT, MODULUS).equals(expected);
                status = proved ? 200 : 403;
            } else if ("keys".equals(step) && proved) {
                sessionKey = randomBytes(20);
                answer = rc4(SHARED_SECRET, concat(sessionKey, sha1(sessionKey)));
            } else if ("message".equals(step) && sessionKey != null) {
                answer = echo(in);
            } else {
                status = 403;
            }
        } catch (RuntimeException | GeneralSecurityException ex) {
            System.out.println("Bad request to " + step + ": " + ex);
            status = 400;
        }
        byte[] body = status == 200 ? wire(request[0], answer) : new byte[0];
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    /** Opens a message: [header length][RC4 (timeout, header text)][RC4 (body)], and answers it echoed. */
    private byte[] echo(byte[] message) throws GeneralSecurityException {
        int headerLength = message[0];
        byte[] header = rc4(sessionKey, Arrays.copyOfRange(message, 1, 1 + headerLength));
        byte[] body = rc4(sessionKey, Arrays.copyOfRange(message, 1 + headerLength, message.length));
        byte[] text = Arrays.copyOfRange(header, 4, header.length);
        System.out.println("Message " + new String(text) + ": " + new String(body));
        byte[] answerHeader = rc4(sessionKey, concat(ByteBuffer.allocate(4).putInt(TIMEOUT_SECONDS).array(), text));
        return concat(new byte[] {(byte) answerHeader.length}, answerHeader, rc4(sessionKey, body));
    }

    /** Wire text: a code byte, then the bytes raw ('1'), in Base64 ('b', 'B') or in hex ('h', 'H'). */
    private static byte[] unwire(byte[] text) {
        String rest = new String(text, 1, text.length - 1);
        switch (text[0]) {
            case '1': return Arrays.copyOfRange(text, 1, text.length);
            case 'b': case 'B': return Base64.getDecoder().decode(rest);
            case 'h': case 'H':
                byte[] bytes = new byte[rest.length() / 2];
                for (int i = 0; i < bytes.length; i++) {
                    bytes[i] = (byte) Integer.parseInt(rest.substring(2 * i, 2 * i + 2), 16);
                }
                return bytes;
            default: throw new IllegalArgumentException("unknown encoding " + (char) text[0]);
        }
    }

    private static byte[] wire(byte code, byte[] bytes) {
        String text;
        switch (code) {
            case 'b': case 'B': text = Base64.getEncoder().encodeToString(bytes); break;
            case 'h': case 'H':
                StringBuilder hex = new StringBuilder();
                for (byte b : bytes) {
                    hex.append(String.format(code == 'h' ? "%02x" : "%02X", b));
                }
                text = hex.toString();
                break;
            default: return concat(new byte[] {code}, bytes);
        }
        return concat(new byte[] {code}, text.getBytes());
    }

    private byte[] randomBytes(int length) {
        byte[] bytes = new byte[length];
        random.nextBytes(bytes);
        return bytes;
    }

    private static byte[] rc4(byte[] key, byte[] bytes) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("ARCFOUR");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "ARCFOUR"));
        return cipher.doFinal(bytes);
    }

    private static byte[] sha1(byte[]... parts) throws GeneralSecurityException {
        MessageDigest digest = MessageDigest.getInstance("SHA-1");
        for (byte[] part : parts) {
            digest.update(part);
        }
        return digest.digest();
    }

    private static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] part : parts) {
            out.write(part, 0, part.length);
        }
        return out.toByteArray();
    }
}
