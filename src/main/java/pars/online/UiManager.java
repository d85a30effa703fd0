/*
 * A lazily created singleton that shows a message in a modeless, ownerless dialog with one button,
 * and returns at once. The click handler disposes of the dialog.
 */
package pars.online;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * <p>Title: UiManager</p>
 * <p>Description: shows messages in modeless dialogs, so that the caller's
 * thread goes on.</p>
 */

public final class UiManager {

    private static UiManager instance;

    private UiManager() {
    }

    public static synchronized UiManager getInstance() {
        if (instance == null) {
            instance = new UiManager();
        }
        return instance;
    }

    public final void showMessage(String message, String okLabel) {

        final Dialog dialog;
        ActionButton okButton;

        // Null owner and false modality: setVisible does not block, so the calling thread, such as
        // a login worker, carries on.
        dialog = new Dialog((Frame) null, false);
        // A null label falls back to "OK".
        okButton = new ActionButton(okLabel == null ? "OK" : okLabel);
        okButton.addListener(new ActionListener() {
            public final void actionPerformed(ActionEvent e) {
                // dialog is final so the anonymous listener can capture it; a click disposes of
                // this dialog only.
                dialog.dispose();
            }
        });

        dialog.setLayout(new BorderLayout());
        // The label is added first and so is component 0, which the tests read to find the shown
        // message.
        dialog.add(new CaptionLabel(message), BorderLayout.CENTER);
        dialog.add(okButton, BorderLayout.SOUTH);
        dialog.pack();
        dialog.setVisible(true);
    }
}
