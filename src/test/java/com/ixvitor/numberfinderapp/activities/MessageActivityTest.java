/*
 * Fills the contact form's email and message fields and presses send, then reads the latest toast
 * and whether the activity is finishing. The warning toast names each invalid field in brackets,
 * in field order. The outcome toasts follow the server's answer to the send.
 */
package com.ixvitor.numberfinderapp.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;

import com.ixvitor.numberfinderapp.AppTestBase;
import com.ixvitor.numberfinderapp.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * The contact form lists its invalid fields; a send the server refuses keeps the screen with a
 * failure toast, an accepted one closes it with a success toast.
 */
public class MessageActivityTest extends AppTestBase {

    @Test
    public void invalidFieldsAreListedInTheWarning() {
        startSession();
        MessageActivity screen = launch(MessageActivity.class);
        // Both fields are invalid: a malformed email and an empty message are listed together.
        send(screen, "not-an-email", "");
        assertEquals("Please fill in all fields. : [Email,Message]", ShadowToast.getTextOfLatestToast());
        send(screen, "me@example.com", "");
        assertEquals("Please fill in all fields. : [Message]", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void refusedSendStaysAndAcceptedSendCloses() {
        startSession();
        MessageActivity screen = launch(MessageActivity.class);
        // A message of only spaces is expected to end in the failure toast and keep the screen
        // open.
        send(screen, "me@example.com", "   ");
        idleUntil(() -> "Failed!!!".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());

        send(screen, "me@example.com", "Who called me?");
        idleUntil(screen::isFinishing);
        assertEquals("Done", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Sets both fields and then clicks send; the click reads whatever the fields hold at that
     * moment.
     */
    private static void send(MessageActivity screen, String email, String message) {
        ((EditText) screen.findViewById(R.id.email)).setText(email);
        ((EditText) screen.findViewById(R.id.message)).setText(message);
        screen.findViewById(R.id.sendButton).performClick();
    }
}
