/*
 * Starts a session, opens the terms screen and checks its title and button text, then clicks "go"
 * and checks the saved flag, the next screen and that the terms screen finishes.
 */
package com.ixvitor.numberfinderapp.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Button;
import android.widget.TextView;

import com.ixvitor.numberfinderapp.AppTestBase;
import com.ixvitor.numberfinderapp.R;
import com.ixvitor.numberfinderapp.helpers.CachedDataHelper;

import org.junit.Test;

/**
 * The terms screen shows the fetched texts; "go" marks the terms read and opens try-premium.
 */
public class IntroActivityTest extends AppTestBase {

    @Test
    public void goMarksTermsReadAndOpensTryPremium() {
        startSession();
        IntroActivity intro = launch(IntroActivity.class);
        Button go = intro.findViewById(R.id.btn_aIntro_go);
        // The expected strings depend on the texts served from stubs/data during startSession.
        assertEquals("Welcome", ((TextView) intro.findViewById(R.id.tv_aIntro_title)).getText().toString());
        assertEquals("Start", go.getText().toString());

        // performClick runs the handler synchronously, so the checks below need no looper idling.
        go.performClick();
        assertTrue(CachedDataHelper.getAppLocalSettings().isTermsReadAlready);
        // nextStarted is null when nothing was started, and the check then fails with a
        // NullPointerException.
        assertEquals(TryPremiumActivity.class.getName(), nextStarted(intro).getComponent().getClassName());
        assertTrue(intro.isFinishing());
    }
}
