/*
 * Tests of the actions on a search result screen, each launching MainActivity and searching
 * through the search helper. search types a number if one is given and waits for a
 * SearchResultFragment other than the passed old one; passing a null number with the old fragment
 * waits for the screen that replaces it after an activity result. tagsOfOtherNames takes the next
 * plain started activity, checks it is OtherNamesActivity and returns its name list. Without a
 * subscription 2025550123 comes back partial; a subscription or an earned reward gives the full
 * result.
 */
package com.ixvitor.numberfinderapp.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.ixvitor.numberfinderapp.AppTestBase;
import com.ixvitor.numberfinderapp.R;
import com.ixvitor.numberfinderapp.activities.AdContainerActivity;
import com.ixvitor.numberfinderapp.activities.MainActivity;
import com.ixvitor.numberfinderapp.activities.OtherNamesActivity;
import com.ixvitor.numberfinderapp.activities.PurchaseActivity;
import com.ixvitor.numberfinderapp.helpers.SubscriptionEngine;
import com.ixvitor.numberfinderapp.models.AdvertisementProvider;
import com.ixvitor.numberfinderapp.models.RewardInfo;
import com.ixvitor.numberfinderapp.models.RewardResult;
import com.ixvitor.numberfinderapp.models.UserTag;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/**
 * Result actions (with the native ad card): rewarded rerun, paywall and other names.
 */
public class SearchResultFragmentTest extends AppTestBase {

    @Test
    public void rewardedVideoRerunsThePartialResultWithAllNames() {
        startSession();
        MainActivity main = launch(MainActivity.class);
        // A partial result hides the paid more button and shows the rewarded one.
        Fragment partial = search(main, "2025550123", null);
        View v = partial.getView();
        assertEquals(View.GONE, v.findViewById(R.id.llMoreResult).getVisibility());
        assertEquals(View.VISIBLE, v.findViewById(R.id.llMoreRewardedResult).getVisibility());
        // The ad card turns visible only once its ad has loaded, hence the wait.
        idleUntil(() -> v.findViewById(R.id.cvAdContainer_fSearchResult).getVisibility() == View.VISIBLE);

        v.findViewById(R.id.llMoreRewardedResult).performClick();
        // The rewarded button starts AdContainerActivity for a result, with activate.request false
        // and AdMob as provider.
        IntentForResult reward = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(AdContainerActivity.class.getName(), reward.intent.getComponent().getClassName());
        assertFalse(reward.intent.getBooleanExtra("activate.request", true));
        assertEquals(AdvertisementProvider.ADMOB, ((RewardInfo) reward.intent.getSerializableExtra("reward.info")).provider);

        // Launching that intent runs the ad; the activity is expected to finish by itself with
        // RESULT_OK and a RewardResult whose key is set.
        AdContainerActivity ad = launch(AdContainerActivity.class, reward.intent);
        idleUntil(ad::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(ad).getResultCode());
        RewardResult result = (RewardResult) shadowOf(ad).getResultIntent().getSerializableExtra("result");
        assertEquals(AdvertisementProvider.ADMOB, result.provider);
        assertNotNull(result.key);

        // Handing the ad's result back to MainActivity reruns the search; search with a null
        // number and the partial screen waits for the new one.
        shadowOf(main).receiveResult(reward.intent, Activity.RESULT_OK, shadowOf(ad).getResultIntent());
        View full = search(main, null, partial).getView();
        // The full result lists three names and hides both the account note and the reward button.
        assertEquals("Show 3 results", ((TextView) full.findViewById(R.id.showResultText)).getText().toString());
        assertEquals(View.GONE, full.findViewById(R.id.accountStateText).getVisibility());
        assertEquals(View.GONE, full.findViewById(R.id.llMoreRewardedResult).getVisibility());
        full.findViewById(R.id.llMoreResult).performClick();
        assertEquals(3, tagsOfOtherNames(main).size());
    }

    @Test
    public void partialResultWithoutRewardOpensThePaywall() throws Exception {
        // withServerFlag runs the block with rewardedVideos switched off on the server.
        withServerFlag("rewardedVideos", false, () -> {
            startSession();
            MainActivity main = launch(MainActivity.class);
            View v = search(main, "2025550123", null).getView();
            assertEquals(View.GONE, v.findViewById(R.id.llMoreRewardedResult).getVisibility());
            // With no reward offered, more goes straight to PurchaseActivity, tagged search_result
            // with the number.
            v.findViewById(R.id.llMoreResult).performClick();
            Intent paywall = shadowOf(main).getNextStartedActivityForResult().intent;
            assertEquals(PurchaseActivity.class.getName(), paywall.getComponent().getClassName());
            assertEquals("search_result", paywall.getStringExtra("source"));
            assertEquals("2025550123", paywall.getStringExtra("number"));
        });
    }

    @Test
    public void proUserOpensOtherNamesAndSeesNoAdCard() {
        startSession();
        // A subscription gives the full result, so more opens the other names directly.
        SubscriptionEngine.getInstance().setSubscription(true);
        MainActivity main = launch(MainActivity.class);
        View v = search(main, "4155550199", null).getView();
        v.findViewById(R.id.llMoreResult).performClick();
        List<UserTag> tags = tagsOfOtherNames(main);
        assertEquals("Bay Dental Clinic", tags.get(0).name);
        // Settling first gives a late ad load its chance, so GONE shows the card is never shown.
        settle();
        assertEquals(View.GONE, v.findViewById(R.id.cvAdContainer_fSearchResult).getVisibility());
    }

    /** Types and searches the number (if given), waiting for a result screen other than the old one. */
    private static Fragment search(MainActivity main, String number, Fragment old) {
        // A null number skips typing, for when the new screen comes from an activity result.
        if (number != null) {
            TextView numberField = main.findViewById(R.id.numberField);
            numberField.setText(number);
            numberField.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        }
        // The old screen is compared by identity, so a rerun of the same number still counts as
        // new.
        idleUntil(() -> current(main) instanceof SearchResultFragment && current(main) != old
                && current(main).getView() != null);
        return current(main);
    }

    @SuppressWarnings("unchecked")
    private static List<UserTag> tagsOfOtherNames(MainActivity main) {
        // getNextStartedActivity consumes the intent, so each call reads a different one.
        Intent names = shadowOf(main).getNextStartedActivity();
        assertEquals(OtherNamesActivity.class.getName(), names.getComponent().getClassName());
        return (List<UserTag>) names.getSerializableExtra(OtherNamesActivity.EXTRAS_KEY_NAME_LIST);
    }

    private static Fragment current(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.rootFrame);
    }
}
