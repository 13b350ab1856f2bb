/*
 * Tests of InterstitialAdEngine.showAd on the shared engine, using whether its interstitial is
 * still loaded as the sign that a show happened. startAndLoad starts a session, takes the engine
 * from getInstance and waits for its first load. Subscription state is switched through
 * SubscriptionEngine, and setAdModel swaps in a model to test ads being off.
 */
package com.ixvitor.numberfinderapp.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.ixvitor.numberfinderapp.AppTestBase;
import com.ixvitor.numberfinderapp.activities.IntroActivity;
import com.ixvitor.numberfinderapp.helpers.SubscriptionEngine;
import com.ixvitor.numberfinderapp.models.AdvertisementModel;

import org.junit.Test;

/**
 * Interstitials: shown at the init settings' interval or when forced, never when off or pro.
 * A shown ad is closed at once and reloads, so isLoaded turns false on each show.
 */
public class InterstitialAdEngineTest extends AppTestBase {

    @Test
    public void showsAtIntervalAndWhenForced() {
        InterstitialAdEngine engine = startAndLoad();
        Activity activity = launch(IntroActivity.class);
        // With the served interval the first two unforced calls show nothing and the third one
        // shows the ad.
        engine.showAd(false, activity);
        engine.showAd(false, activity);
        assertTrue(engine.interstitialAd.isLoaded());
        engine.showAd(false, activity);
        assertFalse(engine.interstitialAd.isLoaded());

        // Waits for the reload after that show before trying a forced call.
        idleUntil(engine.interstitialAd::isLoaded);
        // A forced call shows at once, without waiting for the interval.
        engine.showAd(true, activity);
        assertFalse(engine.interstitialAd.isLoaded());
    }

    @Test
    public void neverShowsForProOrWhenAdsAreOff() {
        InterstitialAdEngine engine = startAndLoad();
        Activity activity = launch(IntroActivity.class);
        // A subscription blocks even a forced call, so the ad stays loaded.
        SubscriptionEngine.getInstance().setSubscription(true);
        engine.showAd(true, activity);
        assertTrue(engine.interstitialAd.isLoaded());

        SubscriptionEngine.getInstance().setSubscription(false);
        // A fresh model with only interval set counts as ads off, so even a forced call shows
        // nothing.
        AdvertisementModel off = new AdvertisementModel();
        off.interval = 1;
        engine.setAdModel(off);
        engine.showAd(true, activity);
        assertTrue(engine.interstitialAd.isLoaded());
    }

    private InterstitialAdEngine startAndLoad() {
        startSession();
        InterstitialAdEngine engine = InterstitialAdEngine.getInstance(context);
        idleUntil(engine.interstitialAd::isLoaded);
        return engine;
    }
}
