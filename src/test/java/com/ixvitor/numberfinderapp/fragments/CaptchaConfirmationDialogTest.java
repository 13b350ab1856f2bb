/*
 * Runs searches from the main screen until the server asks for a captcha, then checks the dialog.
 * The dialog must show the image and the searched number, and refresh must clear and reload the
 * image. Send hands the typed code to the listener and closes the dialog, but only when a code was
 * typed.
 */
package com.ixvitor.numberfinderapp.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvitor.numberfinderapp.AppTestBase;
import com.ixvitor.numberfinderapp.R;
import com.ixvitor.numberfinderapp.activities.MainActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

/**
 * The captcha dialog the server's 403004 opens.
 */
public class CaptchaConfirmationDialogTest extends AppTestBase {

    @Test
    public void showsTheImageRefreshesItAndHandsOnOnlyATypedCode() {
        startSession();
        MainActivity main = launch(MainActivity.class);
        SearchFragment search = (SearchFragment) main.getSupportFragmentManager().findFragmentById(R.id.rootFrame_aMain);
        TextView numberField = main.findViewById(R.id.numberField);
        // Repeats the same search up to four times. Each round waits until a new fragment replaces
        // the one under the search field or the captcha dialog appears, whichever the search
        // produced.
        for (int i = 0; i < 4; i++) {
            // Captured each round because a successful search replaces this fragment, and the
            // comparison by identity detects that change.
            Fragment before = main.getSupportFragmentManager().findFragmentById(R.id.rootFrame);
            numberField.setText("5000000000");
            numberField.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            idleUntil(() -> main.getSupportFragmentManager().findFragmentById(R.id.rootFrame) != before
                    || search.getChildFragmentManager().findFragmentByTag("CaptchaDialog") != null);
        }
        CaptchaConfirmationDialog captcha = (CaptchaConfirmationDialog) search.getChildFragmentManager().findFragmentByTag("CaptchaDialog");
        View view = captcha.getView();
        ImageView image = view.findViewById(R.id.ivText_captchaConfirmationDialog);
        // The image loads asynchronously after the dialog appears.
        idleUntil(() -> image.getDrawable() != null);
        assertNotNull(((BitmapDrawable) image.getDrawable()).getBitmap());
        assertEquals("5000000000", ((TextView) view.findViewById(R.id.lblPhoneNumber_captchaConfirmationDialog)).getText().toString());

        view.findViewById(R.id.ivRefresh_captchaConfirmationDialog).performClick();
        // Refresh clears the image at once, before the new one loads.
        assertNull(image.getDrawable());
        idleUntil(() -> image.getDrawable() != null);

        List<String> handed = new ArrayList<>();
        captcha.setListener(handed::add);
        view.findViewById(R.id.btnSend_captchaConfirmationDialog).performClick();
        // With the code field empty, send keeps the dialog open and hands nothing on.
        settle();
        assertTrue(captcha.getDialog().isShowing());
        assertTrue(handed.isEmpty());

        ((TextView) view.findViewById(R.id.edtCode_captchaConfirmationDialog)).setText("1234");
        view.findViewById(R.id.btnSend_captchaConfirmationDialog).performClick();
        settle();
        assertEquals(Collections.singletonList("1234"), handed);
        assertNull(search.getChildFragmentManager().findFragmentByTag("CaptchaDialog"));
    }
}
