/*
 * Checks both exits of the try-premium screen. Later starts Main and finishes at once. Try free
 * starts the paywall for a result, and only RESULT_OK leads to Main and finishing.
 */
package com.ixvitor.numberfinderapp.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.ixvitor.numberfinderapp.AppTestBase;
import com.ixvitor.numberfinderapp.R;

import org.junit.Test;

/**
 * "later" opens Main; "try free" opens the paywall, whose RESULT_OK alone moves on to Main.
 */
public class TryPremiumActivityTest extends AppTestBase {

    @Test
    public void laterOpensMain() {
        // No session is started here; the screen's buttons are tested without one.
        TryPremiumActivity screen = launch(TryPremiumActivity.class);
        screen.findViewById(R.id.later).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted(screen).getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void tryFreeOpensPaywallAndOnlyAPurchaseOpensMain() {
        TryPremiumActivity screen = launch(TryPremiumActivity.class);
        screen.findViewById(R.id.tryPremiumFreeButton).performClick();
        Intent paywall = nextStarted(screen);
        assertEquals(PurchaseActivity.class.getName(), paywall.getComponent().getClassName());
        // The paywall is started for a result, so the same intent is also recorded as a for-result
        // start.
        assertEquals(paywall, shadowOf(screen).getNextStartedActivityForResult().intent);

        // A cancelled paywall leaves the screen open and starts nothing.
        shadowOf(screen).receiveResult(paywall, Activity.RESULT_CANCELED, null);
        assertNull(nextStarted(screen));
        assertFalse(screen.isFinishing());

        shadowOf(screen).receiveResult(paywall, Activity.RESULT_OK, null);
        assertEquals(MainActivity.class.getName(), nextStarted(screen).getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }
}
