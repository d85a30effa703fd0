/*
 * Starts the program. It builds a login session and a password panel and registers the session as
 * the panel's listener, so whatever the panel fires reaches the session. It then shows the panel
 * in a frame, prints "Logged in" when the session fires event 1, and starts the login.
 */
package pars.online;

import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * <p>Title: LoginClient</p>
 * <p>Description: the start: opens the login window.</p>
 */

public final class LoginClient {

    public static void main(String[] args) {

        LoginSession session;
        PasswordPanel panel;
        Frame frame;

        session = new LoginSession();
        panel = new PasswordPanel();
        panel.addListener(session);

        frame = new Frame();
        frame.addWindowListener(new WindowAdapter() {
            public final void windowClosing(WindowEvent e) {
                // Closing the window ends the whole JVM, not only the frame.
                System.exit(0);
            }
        });
        frame.add(panel);
        frame.pack();
        frame.setVisible(true);

        // Registered after the frame is shown and before startLogin, so it is in place for every
        // event the session fires from then on.
        session.addListener(new SessionListener() {
            public final void handleEvent(SessionEvent event) {
                if (event.getId() == 1) {
                    System.out.println("Logged in");
                }
            }
        });
        session.startLogin();
    }
}
