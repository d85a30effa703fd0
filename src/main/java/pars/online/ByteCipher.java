/*
 * Encrypts or decrypts whole byte arrays with the JCE ARCFOUR cipher under one fixed key. encrypt
 * and decrypt first set the mode field and then call apply. apply builds and initialises a new
 * Cipher on each call and runs doFinal, so only the mode carries over from one call to the next.
 */
package pars.online;

import java.security.GeneralSecurityException;
import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * <p>Title: ByteCipher</p>
 * <p>Description: RC4 under the given key, its key stream started afresh
 * at every call.</p>
 */

public final class ByteCipher {

    private byte key[];
    /**
     * Starts in decrypt mode; apply reads whichever mode encrypt, decrypt or setForEncryption last
     * set.
     */
    private int mode = Cipher.DECRYPT_MODE;

    public ByteCipher(byte[] key) {
        this.key = key;
    }

    public final void setForEncryption(boolean forEncryption) {
        this.mode = forEncryption ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE;
    }

    public final byte[] encrypt(byte[] bytes) throws DecodeException {
        // Mode is a field, so after this call the object stays in encrypt mode for any later
        // apply.
        setForEncryption(true);
        return apply(bytes);
    }

    public final byte[] decrypt(byte[] bytes) throws DecodeException {
        setForEncryption(false);
        return apply(bytes);
    }

    private byte[] apply(byte[] bytes) throws DecodeException {

        Cipher cipher;

        try {
            cipher = Cipher.getInstance("ARCFOUR");
            cipher.init(this.mode, new SecretKeySpec(this.key, "ARCFOUR"));
            return cipher.doFinal(bytes);
        } catch (GeneralSecurityException ex) {
            // Every JCE failure, such as an unavailable algorithm or a rejected key, reaches the
            // caller as a DecodeException carrying only the message, even when encrypting.
            throw new DecodeException(ex.getMessage());
        }
    }
}
