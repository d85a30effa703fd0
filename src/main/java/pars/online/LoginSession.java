/*
 * Runs a login and reports its progress as SessionEvents to registered listeners. A handled event
 * with id 0 carries password bytes, and onResponse uses them to build a Connection from Settings,
 * authenticate and fetch session keys. state (0 idle, 1 ready, 2 logged in) is checked by
 * dispatchState after each change, and it fires id 2 for ready or id 1 for done. send,
 * startSession, decodeText, getTimeoutMillis and getKeys all use connection, so they need a login
 * to have created it first.
 */
package pars.online;

import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

/**
 * <p>Title: LoginSession</p>
 * <p>Description: a LoginSession instance owns the Connection.  Its login
 * work runs on a LoginWorker thread.  LoginSession communicates to listeners
 * through SessionEvent, and its listeners must implement SessionListener.
 * NOTE:  If Listeners are not disposed of by their parents, it is possible
 * that this LoginSession instance will not be garbage collected.
 * </p>
 */
public final class LoginSession implements SessionListener {

    private int state;   // 0=idle, 1=ready for login, 2=logged in

    private Connection connection;
    private Vector listeners = new Vector();
    private Settings settings = Settings.getInstance();

    private LoginWorker worker;

    public LoginSession() {
        // Nothing is fired here, because state 0 has no event and no listener can be registered
        // yet.
        this.state = 0;
        dispatchState();
    }

    // moves session into ready state (ie for login)
    public final void startLogin() {
        // Listeners receive event id 2 right away.
        this.state = 1;
        dispatchState();
    }

    public final void addListener(SessionListener l) {
        this.listeners.addElement(l);
    }

    public final void removeListener(SessionListener l) {
        this.listeners.removeElement(l);
    }

    // implementation of SessionListener interface

    public final void handleEvent(SessionEvent event) {
        // Ids 6 and 7 come from the LoginWorker. Every handled event ends with dispatchState, so
        // while state is 1 each one fires the ready event again.
        switch (event.getId()) {
            case 0:
                onResponse(event.getBytes());
                break;

            case 6:
            case 7:
                // Detaches from the finished worker so that it no longer calls back here, then
                // passes the event on to listeners.
                if (this.worker != null) {
                    this.worker.removeListener(this);
                    this.worker = null;
                }
                fireEvent(event);
                break;
        }
        dispatchState();
    }

    public final void send(Object request)
            throws SendException {
        this.connection.send(request);
    }

    public final void startSession(ProtocolMessage msg) {

        // The current time is stamped into msg before the LoginWorker starts, and the worker is
        // built on the connection that onResponse created.
        msg.setTimestamp(new Date().getTime());
        this.worker = new LoginWorker(this.connection, msg);
        this.worker.addListener(this);
        this.worker.start();
    }

    public final String decodeText(Object request, String charset)
            throws DecodeException {

        ProtocolMessage pm;

        pm = this.connection.readMessage(request);

        String rslt;
        try {
            rslt = new String(pm.getBody(), charset);
        } catch (UnsupportedEncodingException ex) {
            rslt = new String(pm.getBody());
        }

        return rslt;
    }

    public final long getTimeoutMillis(Object request)
            throws DecodeException {

        ProtocolMessage pm;

        pm = this.connection.readMessage(request);

        // The message timeout is in seconds, for example 30 gives 30000 ms.
        return pm.getTimeout() * 1000L;
    }

    public final Enumeration getKeys() {
        return this.connection.getKeys();
    }

    // private methods
    private void dispatchState() {
        switch (this.state) {

            case 1:
                notifyReady();
                break;

            case 2:
                notifyDone();
                break;
        }
    }

    private void notifyDone() {
        fireEvent(new SessionEvent(
                this, 1));
        // State returns to 0 after the done event, so the next dispatch does not fire it again.
        this.state = 0;
    }

    private void notifyReady() {
        fireEvent(new SessionEvent(
                this, 2));
    }

    private void onResponse(byte bytes[]) {

        // initFromConfig must run first, because it creates the connection that authenticate and
        // fetchSessionKeys use. If either call throws SendException, state is left unchanged and
        // the user is shown the failure.
        try {
            initFromConfig(bytes);

            // Authenticate with first challenge/response
            this.connection.authenticate();

            // get the session keys
            this.connection.fetchSessionKeys();

            // Set only after authentication and key fetching have both succeeded.
            this.state = 2;
        } catch (SendException ex) {
            showAuthFailure();
        }
        dispatchState();
    }

    private void fireEvent(SessionEvent e) {

        SessionListener l;

        for (int i = 0; i < this.listeners.size(); i++) {
            l = (SessionListener) this.listeners.elementAt(i);
            l.handleEvent(e);
        }
    }

    /**
     * EncSharedSecret, KeyE and KeyN are read from Settings and decoded through ByteCodec, and the
     * shared secret is then decrypted with a key derived from the password. A DecodeException
     * becomes a SendException so that onResponse's single catch handles every failure.
     */
    private void initFromConfig(byte[] passwordBytes) throws SendException {
        String serverUrl = settings.get("ServerURL");
        String sharedSecret = settings.get("EncSharedSecret");
        String encodeType = settings.get("EncodeType");
        EncodingType encType = parseEncodingType(encodeType);
        byte encSharedSecret[];

        // Get the keys, and assemble a cipher with the shared secret
        byte decrSharedSecret[];
        try {
            encSharedSecret = ByteCodec.decode(sharedSecret);
            decrSharedSecret = applyCipher(passwordBytes, encSharedSecret);

            // Get the client's login key pair
            byte keyE[] = ByteCodec.decode(settings.get("KeyE"));
            byte keyN[] = ByteCodec.decode(settings.get("KeyN"));

            this.connection = new Connection(
                    serverUrl, new Transport(), passwordBytes, decrSharedSecret, encType, keyE, keyN);

        } catch (DecodeException ex) {
            throw new SendException(ex.getMessage());
        }
    }

    private static byte[] applyCipher(byte[] password, byte[] ciphertext)
            throws DecodeException {
        ByteCipher cipher;

        // The key is one round of IteratedHash over the password bytes.
        cipher = new ByteCipher(IteratedHash.iterateHash(password, 1));
        cipher.setForEncryption(false);
        return cipher.decrypt(ciphertext);
    }

    private static EncodingType parseEncodingType(String encodeType) {
        int iEncType;
        try {
            // 0 maps to MODE_ONE, 1 to MODE_B_LOWER and 2 to MODE_H_LOWER. A missing or
            // non-numeric setting throws NumberFormatException and, like any other number, ends at
            // MODE_B_LOWER.
            iEncType = Integer.valueOf(encodeType).intValue();
        } catch (NumberFormatException nfe) {
            iEncType = 1;
        }
        switch (iEncType) {
            case 0:
                return EncodingType.MODE_ONE;
            case 1:
                return EncodingType.MODE_B_LOWER;
            case 2:
                return EncodingType.MODE_H_LOWER;
        }
        return EncodingType.MODE_B_LOWER;
    }

    private void showAuthFailure() {
        String msg;
        msg = this.settings.getString("FailedAuthMsg", "UTF8");
        // A built-in text is used when the setting is missing or empty, and event id 4 is fired
        // after the message is shown.
        if (msg == null || msg.length() == 0) {
            msg = "Incorrect Login. Refresh try again.";
        }

        String okLabel = this.settings.getString("OkLabel", "UTF8");
        UiManager.getInstance().showMessage(msg, okLabel);

        fireEvent(new SessionEvent(this, 4));
    }
}
