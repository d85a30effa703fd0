package pars.online;

/**
 * CryptoException subtype thrown by Transforms. The cause constructors let Decryptor keep the
 * DecryptionException as the cause.
 */
public final class TransformException
    extends CryptoException {

    public TransformException() {
        super();
    }

    public TransformException(String message) {
        super(message);
    }

    public TransformException(String message, Throwable cause) {
        super(message, cause);
    }

    public TransformException(Throwable cause) {
        super(cause);
    }

}
