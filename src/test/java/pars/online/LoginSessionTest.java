/*
 * Integration tests of the login session. Before each test stubs/LoginServer.java is run in a
 * child JVM from this JVM's java launcher, the test waits until its port accepts connections, and
 * a fresh session is built whose events are collected in order. After each test the server process
 * is destroyed and awaited. The tests cover a good and a wrong password, a bad key setting,
 * sending while the server runs and after it stops, and a login driven through the started
 * client's own window.
 */
package pars.online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.net.Socket;
import java.net.URL;
import java.util.Enumeration;
import java.util.Vector;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Runs against the stand-in login server, stubs/LoginServer.java. */
public class LoginSessionTest {

    /**
     * The password the tests expect the server to accept.
     */
    private static final String DEMO_PASSWORD = "open-sesame";

    private Process server;
    private LoginSession session;
    /**
     * Events in the order fired; Vector and the synchronized listener let worker threads add to it
     * safely.
     */
    private Vector events = new Vector();

    @Before
    public void startServer() throws Exception {
        // Host and port come from the same ServerURL setting that the session uses.
        URL url = new URL(Settings.getInstance().get("ServerURL"));
        server = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin"
                + File.separator + "java", "stubs/LoginServer.java")
                .redirectErrorStream(true).redirectOutput(new File("target/login-server.log")).start();
        // Tries the port every 100 ms and fails the test after 300 tries, about 30 seconds.
        for (int tries = 0; ; tries++) {
            try {
                new Socket(url.getHost(), url.getPort()).close();
                break;
            } catch (java.io.IOException notYet) {
                assertTrue("the stand-in server did not start", tries < 300);
                Thread.sleep(100);
            }
        }
        session = new LoginSession();
        session.addListener(new SessionListener() {
            public synchronized void handleEvent(SessionEvent event) {
                events.addElement(event);
            }
        });
    }

    @After
    public void stopServer() throws Exception {
        // waitFor makes sure the process has ended before the next test starts another on the same
        // port.
        server.destroy();
        server.waitFor();
    }

    private SessionEvent enter(String password) throws Exception {
        SessionEvent entered = new SessionEvent(this, 0);
        entered.setBytes(password.getBytes("UTF8"));
        // Feeds event 0 with the UTF8 password to the session directly, in place of the panel.
        session.handleEvent(entered);
        // Index 1 is the first event after startLogin's event 2, so login must finish before
        // handleEvent returns.
        return (SessionEvent) events.elementAt(1);
    }

    private SessionEvent awaitEvent(int count) throws Exception {
        // Waits up to about 30 seconds; on a timeout it still returns the last event, so the
        // caller's assertion on its id fails.
        for (int tries = 0; events.size() < count && tries < 300; tries++) {
            Thread.sleep(100);
        }
        return (SessionEvent) events.lastElement();
    }

    @Test
    public void demoPasswordLogsIn() throws Exception {
        session.startLogin();
        // startLogin must fire event 2 before it returns.
        assertEquals(2, ((SessionEvent) events.elementAt(0)).getId());
        assertEquals(1, enter(DEMO_PASSWORD).getId());

        Enumeration keys = session.getKeys();
        // The server's key block must hold exactly one 20-byte key.
        assertEquals(20, ((byte[]) keys.nextElement()).length);
        assertTrue(!keys.hasMoreElements());
    }

    private void assertFailureShown() {
        String shown = null;
        Window windows[] = Window.getWindows();
        for (int i = 0; i < windows.length; i++) {
            // Looks for a showing dialog, reads its label at index 0 as UiManager adds it, and
            // disposes of it so later tests start clean.
            if (windows[i] instanceof Dialog && windows[i].isShowing()) {
                Component c = ((Container) windows[i]).getComponent(0);
                shown = ((Label) c).getText();
                windows[i].dispose();
            }
        }
        // The expected text is FailedAuthMsg decoded as UTF8.
        assertEquals(Settings.getInstance().getString("FailedAuthMsg", "UTF8"), shown);
    }

    @Test
    public void wrongPasswordFailsWithAMessage() throws Exception {
        session.startLogin();
        assertEquals(4, enter("wrong").getId());
        assertFailureShown();
    }

    @Test
    public void undecodableKeySettingFailsWithAMessage() throws Exception {
        // Reaches the singleton's private map by reflection to replace KeyE with a value the
        // session is expected to fail on.
        Field field = Settings.class.getDeclaredField("values");
        field.setAccessible(true);
        ByteMap values = (ByteMap) field.get(Settings.getInstance());
        byte keyE[] = values.get("KeyE");
        values.put("KeyE", "zAAAA".getBytes());
        try {
            session.startLogin();
            assertEquals(4, enter(DEMO_PASSWORD).getId());
            assertFailureShown();
        } finally {
            // Restored in finally, because the Settings instance is shared by every later test in
            // this JVM.
            values.put("KeyE", keyE);
        }
    }

    @Test
    public void messageIsAnsweredThenFailsWhenTheServerStops() throws Exception {
        ProtocolMessage msg = new ProtocolMessage();
        msg.setTimeout(5);
        msg.setHeaderText("greeting");
        msg.setBody("hello server".getBytes("UTF8"));

        session.startLogin();
        enter(DEMO_PASSWORD);
        // The message is answered on another thread, so the test waits for a third event after 2
        // and 1, which must be 6.
        session.startSession(msg);
        SessionEvent answer = awaitEvent(3);
        assertEquals(6, answer.getId());
        assertEquals("hello server", session.decodeText(answer.getBytes(), "UTF8"));
        // The test pins 600000 ms as the timeout read from the answer.
        assertEquals(600000L, session.getTimeoutMillis(answer.getBytes()));

        // With the server gone the next send cannot connect, so the fourth event must be 7.
        stopServer();
        session.startSession(msg);
        assertEquals(7, awaitEvent(4).getId());
    }

    @Test
    public void startedClientLogsInWithTheDemoPassword() throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Captures System.out so the client's "Logged in" line can be checked.
        System.setOut(new PrintStream(printed, true));
        try {
            LoginClient.main(new String[0]);
            Frame frame = null;
            Window windows[] = Window.getWindows();
            for (int i = 0; i < windows.length; i++) {
                // Keeps the last showing Frame found, which is taken to be the client's login
                // window.
                if (windows[i] instanceof Frame && windows[i].isShowing()) {
                    frame = (Frame) windows[i];
                }
            }
            TextInput field = (TextInput) PasswordPanelTest.find(frame, TextInput.class);
            ActionButton button = (ActionButton) PasswordPanelTest.find(frame, ActionButton.class);
            field.setText(DEMO_PASSWORD);
            // Dispatching the ActionEvent stands for a click that submits the typed password;
            // login must complete within this call, because the output is checked right after.
            button.dispatchEvent(new ActionEvent(button, ActionEvent.ACTION_PERFORMED, button.getActionCommand()));
            frame.dispose();
        } finally {
            // Restores the real System.out even when the test fails.
            System.setOut(out);
        }
        // trim removes the line separator that println added.
        assertEquals("Logged in", printed.toString().trim());
    }
}
