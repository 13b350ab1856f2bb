package com.ixvitor.numberfinderapp.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ixvitor.numberfinderapp.AppTestBase;
import com.ixvitor.numberfinderapp.helpers.CachedDataHelper;
import com.ixvitor.numberfinderapp.helpers.LocalizationManager;
import com.ixvitor.numberfinderapp.network.storage.NetworkStorageHelper;

import org.junit.Test;

/**
 * J1: the first start registers, fetches the texts and routes to Intro.
 */
public class SplashActivityTest extends AppTestBase {

    @Test
    public void firstStartRegistersFetchesTextsAndOpensIntro() {
        SplashActivity splash = launch(SplashActivity.class);
        idleUntil(splash::isFinishing);

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(IntroActivity.class.getName(), next.getComponent().getClassName());
        NetworkStorageHelper storage = new NetworkStorageHelper(context);
        assertNotNull(storage.getToken());
        assertNotNull(storage.getSecret());
        assertEquals("Search", LocalizationManager.getInstance().getString("main_search_title"));
        idleUntil(() -> CachedDataHelper.getCountryList() != null);
        assertTrue(CachedDataHelper.getCountryList().list.size() > 0);
    }
}
