/*
 * Test of AppRateHelper against the test server: with the status false check shows no dialog, with
 * it true check shows the rate dialog, and sending three stars closes it. The final wait builds
 * fresh helpers until check stops showing a dialog, so a sent rating must end the prompt, and the
 * server's last recorded rating must then be 3.
 */
package com.ixvitor.numberfinderapp.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.RatingBar;
import android.widget.TextView;

import com.ixvitor.numberfinderapp.AppTestBase;
import com.ixvitor.numberfinderapp.NumberFinderApplication;
import com.ixvitor.numberfinderapp.R;
import com.ixvitor.numberfinderapp.activities.IntroActivity;
import com.ixvitor.numberfinderapp.network.NFApi;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;


/**
 * Rating prompt: shown only while init allows it, send posts the stars, then never again.
 */
public class AppRateHelperTest extends AppTestBase {

    @Test
    public void promptFollowsStatusAndSentRatingEndsIt() throws Exception {
        startSession();
        Activity activity = launch(IntroActivity.class);
        // Built from the app's Retrofit instance, so calls reach the test server.
        NFApi api = NumberFinderApplication.getInstance().getRetrofit().create(NFApi.class);
        AppRateHelper helper = new AppRateHelper(activity);
        helper.setRateDialogStatus(false);
        helper.check(api);
        assertNull(ShadowDialog.getLatestDialog());

        helper.setRateDialogStatus(true);
        helper.check(api);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Rate us", ((TextView) dialog.findViewById(R.id.lblTitle_rateDialog)).getText().toString());
        ((RatingBar) dialog.findViewById(R.id.ratingBar_rateDialog)).setRating(3);
        dialog.findViewById(R.id.btnSend_rateDialog).performClick();
        assertFalse(dialog.isShowing());

        idleUntil(() -> {
            // Resetting before each try keeps a dialog from an earlier try from counting.
            ShadowDialog.reset();
            new AppRateHelper(activity).check(api);
            return ShadowDialog.getLatestDialog() == null;
        });
        List<Integer> ratings = server.ratings();
        // The newest rating the server received must be the three stars sent.
        assertEquals(Integer.valueOf(3), ratings.get(ratings.size() - 1));
    }

}
