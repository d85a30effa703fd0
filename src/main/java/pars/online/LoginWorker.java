package pars.online;

import java.util.Vector;

/**
 * <p>Title: LoginWorker</p>
 * <p>Description: sends one message on its own thread and fires
 * SessionEvent 6 with the answer, or 7 when it was not sent.</p>
 */

public final class LoginWorker extends Thread {

    private Connection connection;
    private ProtocolMessage message;
    private Vector listeners = new Vector();

    public LoginWorker(Connection connection, ProtocolMessage message) {
        this.connection = connection;
        this.message = message;
    }

    public final void addListener(SessionListener l) {
        this.listeners.addElement(l);
    }

    public final void removeListener(SessionListener l) {
        this.listeners.removeElement(l);
    }

    /**
     * Listeners run on this worker thread, not on the AWT event thread.
     */
    public final void run() {

        SessionEvent rslt;
        Vector targets;

        try {
            // Built before sending, so a SendException replaces it with id 7. The answer bytes are
            // wire text.
            rslt = new SessionEvent(this, 6);
            rslt.setBytes(this.connection.send(this.message));
        } catch (SendException ex) {
            rslt = new SessionEvent(this, 7);
        }

        // listeners may remove themselves while they handle the event
        targets = (Vector) this.listeners.clone();
        for (int i = 0; i < targets.size(); i++) {
            ((SessionListener) targets.elementAt(i)).handleEvent(rslt);
        }
    }
}
