/*
 * Checks two behaviours of the main screen. The bottom menu swaps the fragment in the root frame
 * and the toolbar title, and back returns to search. On create, the paywall is started only when
 * the user is neither subscribed nor holding a flagged reward. The paywall case launches the
 * activity three times and reads the next started intent after each launch.
 */
package com.ixvitor.numberfinderapp.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;

import com.ixvitor.numberfinderapp.AppTestBase;
import com.ixvitor.numberfinderapp.R;
import com.ixvitor.numberfinderapp.fragments.SearchFragment;
import com.ixvitor.numberfinderapp.fragments.SettingsFragment;
import com.ixvitor.numberfinderapp.helpers.SubscriptionEngine;
import com.ixvitor.numberfinderapp.utils.InterstitialAdEngine;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * The bottom menu switches Search / More with their titles, back from More returns to Search,
 * and the paywall opens on create unless the user is pro or a rewarded ad is flagged.
 */
public class MainActivityTest extends AppTestBase {

    @Test
    public void bottomMenuSwitchesToMoreAndBackReturnsToSearch() {
        startSession();
        MainActivity main = launch(MainActivity.class);
        Toolbar toolbar = main.findViewById(R.id.toolbar_aMain);
        assertEquals("Search", toolbar.getTitle().toString());

        main.findViewById(R.id.action_settings).performClick();
        // Fragment transactions complete asynchronously, so this waits for the fragment class
        // before reading the title.
        idleUntil(() -> current(main) instanceof SettingsFragment);
        assertEquals("More", toolbar.getTitle().toString());

        main.onBackPressed();
        idleUntil(() -> current(main) instanceof SearchFragment);
        assertEquals("Search", toolbar.getTitle().toString());
    }

    @Test
    public void paywallOpensOnCreateUnlessProOrRewardFlagged() {
        startSession();
        // Clears intents queued by earlier starts so the next started intent read below belongs to
        // this launch.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        Intent paywall = nextStarted(launch(MainActivity.class));
        assertEquals(PurchaseActivity.class.getName(), paywall.getComponent().getClassName());
        assertEquals("main_open", paywall.getStringExtra(PurchaseActivity.EXTRAS_KEY_SOURCE));

        // Being subscribed alone is expected to suppress the paywall: no intent is started.
        SubscriptionEngine.getInstance().setSubscription(true);
        assertNull(nextStarted(launch(MainActivity.class)));

        SubscriptionEngine.getInstance().setSubscription(false);
        // The subscription is reset first so the reward flag is the only reason the paywall stays
        // closed.
        InterstitialAdEngine.getInstance(context).setHasRewardedAd(true);
        assertNull(nextStarted(launch(MainActivity.class)));
    }

    private static Fragment current(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.rootFrame_aMain);
    }
}
