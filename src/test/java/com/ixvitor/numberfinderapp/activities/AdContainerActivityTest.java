/*
 * Checks that the ad screen, opened directly with a reward info that sets only its provider,
 * finishes on its own and reports RESULT_CANCELED to its caller.
 */
package com.ixvitor.numberfinderapp.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.ixvitor.numberfinderapp.AppTestBase;
import com.ixvitor.numberfinderapp.models.AdvertisementProvider;
import com.ixvitor.numberfinderapp.models.RewardInfo;

import org.junit.Test;

/**
 * Rewarded videos: an ad error ends the ad screen with RESULT_CANCELED.
 */
public class AdContainerActivityTest extends AppTestBase {

    @Test
    public void providerWithoutUnitIdCancels() {
        // Runs the splash first, so cached session data exists as on a real start.
        startSession();
        RewardInfo info = new RewardInfo();
        info.provider = AdvertisementProvider.FACEBOOK;
        // The extra keys must match the ones the activity reads; activate.request false asks for
        // no activation request.
        Intent intent = new Intent(context, AdContainerActivity.class)
                .putExtra("reward.info", info)
                .putExtra("activate.request", false);
        AdContainerActivity ad = launch(AdContainerActivity.class, intent);
        // idleUntil throws after ten seconds if the screen never finishes.
        idleUntil(ad::isFinishing);
        // The result code is read from Robolectric's shadow of the finished activity.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(ad).getResultCode());
    }
}
