/*
 * Builds a PasswordPanel, finds its text field, button and caption by type, and checks what
 * reaches a registered SessionListener. A button click should send one event with id 0 carrying
 * the field's UTF-8 bytes and then clear the field. A second click on the cleared field should add
 * no event. Pressing Enter in the field should submit in the same way, and the caption should show
 * the PasswordLabel setting.
 */
package pars.online;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Vector;
import org.junit.Test;

public class PasswordPanelTest {

    /**
     * Searches depth-first and returns the first component that is an instance of type. Each child
     * is tested before its own children, and the result is null when nothing matches.
     */
    static Component find(Container parent, Class type) {
        Component children[] = parent.getComponents();
        for (int i = 0; i < children.length; i++) {
            if (type.isInstance(children[i])) {
                return children[i];
            }
            if (children[i] instanceof Container) {
                Component rslt = find((Container) children[i], type);
                if (rslt != null) {
                    return rslt;
                }
            }
        }
        return null;
    }

    @Test
    public void enteredPasswordReachesTheListener() throws Exception {
        PasswordPanel panel = new PasswordPanel();
        final Vector events = new Vector();
        panel.addListener(new SessionListener() {
            public void handleEvent(SessionEvent event) {
                events.addElement(event);
            }
        });
        TextInput field = (TextInput) find(panel, TextInput.class);
        ActionButton button = (ActionButton) find(panel, ActionButton.class);

        // The accented letter takes two bytes in UTF-8, so the six-character text becomes seven
        // bytes in the event.
        field.setText("s\u00e9same");
        button.dispatchEvent(new ActionEvent(button, ActionEvent.ACTION_PERFORMED, button.getActionCommand()));
        assertEquals(1, events.size());
        SessionEvent event = (SessionEvent) events.elementAt(0);
        assertEquals(0, event.getId());
        assertArrayEquals("s\u00e9same".getBytes("UTF8"), event.getBytes());
        assertEquals("", field.getText());

        // The field is empty at this point, so the event count must stay at one.
        button.dispatchEvent(new ActionEvent(button, ActionEvent.ACTION_PERFORMED, button.getActionCommand()));
        assertEquals(1, events.size());

        field.setText("again");
        // Calls the field's key listeners directly instead of posting the event, so an Enter key
        // press alone must be enough to submit.
        KeyListener keyListeners[] = ((Component) field).getKeyListeners();
        for (int i = 0; i < keyListeners.length; i++) {
            keyListeners[i].keyPressed(new KeyEvent((Component) field, KeyEvent.KEY_PRESSED,
                    System.currentTimeMillis(), 0, KeyEvent.VK_ENTER, '\n'));
        }
        assertEquals(2, events.size());
        // The text is plain ASCII, so its bytes in the default charset match its UTF-8 bytes.
        assertArrayEquals("again".getBytes(), ((SessionEvent) events.elementAt(1)).getBytes());

        assertEquals(Settings.getInstance().getString("PasswordLabel", "UTF8"),
                ((CaptionLabel) find(panel, CaptionLabel.class)).getText());
    }
}
