/*
 * Runs the splash screen under different stored sessions and server answers and checks where it
 * goes. A first start must end at Intro, with a token and secret stored and with texts and
 * countries loaded. A stored session with terms read goes to Main and keeps its token, while an
 * unknown stored session is replaced by a fresh registration. Offline and forced update stop on
 * dialogs without finishing, and register or init failures appear as toasts. The server-reply
 * cases run their launch inside the lambda given to withServerFlag or withAnswer.
 */
package com.ixvitor.numberfinderapp.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.ixvitor.numberfinderapp.AppTestBase;
import com.ixvitor.numberfinderapp.R;
import com.ixvitor.numberfinderapp.helpers.CachedDataHelper;
import com.ixvitor.numberfinderapp.helpers.LocalizationManager;
import com.ixvitor.numberfinderapp.network.storage.NetworkStorageHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The first start registers, fetches the texts and routes to Intro; later starts resume with
 * init, a refused init registers again, offline and force update stop on their dialogs, and
 * server errors are shown.
 */
public class SplashActivityTest extends AppTestBase {

    @Test
    public void firstStartRegistersFetchesTextsAndOpensIntro() {
        SplashActivity splash = launch(SplashActivity.class);
        // Splash finishes itself once it has routed, so finishing is the signal that the next
        // intent is ready.
        idleUntil(splash::isFinishing);

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(IntroActivity.class.getName(), next.getComponent().getClassName());
        // A fresh helper reads back the token and secret that the registration stored.
        NetworkStorageHelper storage = new NetworkStorageHelper(context);
        assertNotNull(storage.getToken());
        assertNotNull(storage.getSecret());
        assertEquals("Search", LocalizationManager.getInstance().getString("main_search_title"));
        // The country list arrives separately from the routing, so it is awaited on its own.
        idleUntil(() -> CachedDataHelper.getCountryList() != null);
        assertTrue(CachedDataHelper.getCountryList().list.size() > 0);
    }

    @Test
    public void secondStartResumesSessionAndOpensMain() {
        startSession();
        // Marking the terms as read is what sends this start to Main instead of Intro.
        CachedDataHelper.AppLocalSettings settings = CachedDataHelper.getAppLocalSettings();
        settings.isTermsReadAlready = true;
        CachedDataHelper.saveAppLocalSettings(settings);
        // Kept to show that the resumed session leaves the token unchanged.
        String token = new NetworkStorageHelper(context).getToken();

        SplashActivity splash = launch(SplashActivity.class);
        idleUntil(splash::isFinishing);
        assertEquals(MainActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
        assertEquals(token, new NetworkStorageHelper(context).getToken());
    }

    @Test
    public void initRefusedForUnknownSessionRegistersAgain() {
        // The stored token and secret are unknown to the server, so init is refused and the splash
        // registers anew, replacing both values.
        NetworkStorageHelper storage = storeUnknownSession();

        SplashActivity splash = launch(SplashActivity.class);
        idleUntil(splash::isFinishing);
        assertEquals(IntroActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
        assertNotEquals("unknown-token", storage.getToken());
        assertNotEquals("12345", storage.getSecret());
    }

    @Test
    public void offlineShowsNoConnectionDialogWithBundledTexts() {
        storeUnknownSession();
        // A null active network makes the splash treat the device as offline.
        shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);

        SplashActivity splash = launch(SplashActivity.class);
        idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog texts are the app's bundled string resources, since no texts can be fetched
        // offline.
        assertEquals(context.getString(R.string.splash_no_connection_title), text(dialog, R.id.alertTitle));
        assertEquals(context.getString(R.string.splash_no_connection_message), text(dialog, android.R.id.message));
        assertEquals(context.getString(R.string.dialog_ok), dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertFalse(splash.isFinishing());
    }

    @Test
    public void forceUpdateShowsUpdateDialogAndStays() throws Exception {
        withServerFlag("isForceUpdate", true, () -> {
            SplashActivity splash = launch(SplashActivity.class);
            idleUntil(() -> ShadowDialog.getLatestDialog() != null);
            // Lets the remaining work run so the dialog's final texts are in place before they are
            // read.
            settle();
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals("A new version is available.", text(dialog, android.R.id.message));
            assertEquals("Update", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
            assertFalse(splash.isFinishing());
            assertNull(nextStarted(splash));
        });
    }

    @Test
    public void refusedRegisterShowsItsMessage() throws Exception {
        // This is HTTP 200 with a 400 code in the meta block. The error message is shown, followed
        // by the word Register.
        withAnswer("register", 200, "{\"meta\":{\"httpStatusCode\":400,\"errorMessage\":\"peerKey is out of range\"}}", () -> {
            SplashActivity splash = launch(SplashActivity.class);
            idleUntil(() -> "peerKey is out of range Register".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(splash.isFinishing());
        });
    }

    @Test
    public void errorPagesFromRegisterAndInitAreShown() throws Exception {
        // A 502 HTML page for register yields the first toast. The unknown session stored next
        // sends the second start through init, whose 502 yields the second toast.
        withAnswer("register", 502, "<html>Bad Gateway</html>", () -> {
            launch(SplashActivity.class);
            idleUntil(() -> ShadowToast.shownToastCount() == 1);
        });
        storeUnknownSession();
        withAnswer("init", 502, "<html>Bad Gateway</html>", () -> {
            launch(SplashActivity.class);
            idleUntil(() -> ShadowToast.shownToastCount() == 2);
        });
        // The init failure's toast is the status line followed by Message.
        assertEquals("HTTP 502 Bad Gateway Message", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedTextsFetchStillOpensIntro() throws Exception {
        // A 500 for the texts does not block routing: the splash still reaches Intro.
        withAnswer("localization", 500, "{}", () -> {
            SplashActivity splash = launch(SplashActivity.class);
            idleUntil(splash::isFinishing);
            assertEquals(IntroActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
        });
    }

    /** A stored token and secret the server does not know. */
    private NetworkStorageHelper storeUnknownSession() {
        NetworkStorageHelper storage = new NetworkStorageHelper(context);
        storage.saveToken("unknown-token");
        storage.saveSecret("12345");
        return storage;
    }

    /**
     * Reads a text view inside the dialog's own layout by id, such as the framework's title and
     * message views.
     */
    private static String text(AlertDialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
