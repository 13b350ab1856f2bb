/*
 * Exercises the paywall screen from four sides. On a fresh session, a failed buy opens a rating
 * dialog and logs the chosen product. A purchase handed in directly is refused, and an empty
 * restore shows a toast. Back is ignored, while close logs, shows the interstitial and finishes.
 * After the free searches run out, the reward view's video grants a credit that the next search
 * redeems. Results are read from toasts, dialogs, the Robolectric log and started intents.
 */
package com.ixvitor.numberfinderapp.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.android.billingclient.api.Purchase;
import com.ixvitor.numberfinderapp.AppTestBase;
import com.ixvitor.numberfinderapp.NumberFinderApplication;
import com.ixvitor.numberfinderapp.R;
import com.ixvitor.numberfinderapp.helpers.SubscriptionEngine;
import com.ixvitor.numberfinderapp.network.NFApi;
import com.ixvitor.numberfinderapp.network.request.SearchRequest;
import com.ixvitor.numberfinderapp.network.response.BaseResponse;
import com.ixvitor.numberfinderapp.network.response.SearchResponse;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;


/**
 * Paywall (with the rating prompt after a failed purchase and the interstitial on close).
 */
public class PurchaseActivityTest extends AppTestBase {

    @Test
    public void freshSessionShowsPlainViewAndFailedBuysPromptRating() {
        startSession();
        // A null number opens the plain view; openPaywall returns only once that view is visible.
        PurchaseActivity paywall = openPaywall(null, R.id.view_purchase);
        assertEquals(View.GONE, paywall.findViewById(R.id.view_purchase_reward).getVisibility());

        paywall.findViewById(R.id.btn_aPurchase_action).performClick();
        // The buy fails here, so the dialog awaited is the rating prompt that follows a failed
        // purchase.
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(logged("FirebaseAnalytics", "item_name=Free trial"));

        ShadowDialog.getLatestDialog().dismiss();
        // Resetting the dialog record makes the second wait see only a dialog opened by the second
        // buy.
        ShadowDialog.reset();
        // Selects the other product row, so the next buy logs Premium instead of the free trial.
        paywall.findViewById(R.id.rlBuy_aPurchase).performClick();
        paywall.findViewById(R.id.btn_aPurchase_action).performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertTrue(logged("FirebaseAnalytics", "item_name=Premium"));
    }

    @Test
    public void handedInPurchaseIsRefusedAndEmptyRestoreToasts() throws Exception {
        startSession();
        PurchaseActivity paywall = openPaywall(null, R.id.view_purchase);
        ArrayList<Purchase> purchases = new ArrayList<>();
        // This receipt's product and token are expected to fail verification, so the purchase is
        // refused and the user stays free.
        purchases.add(new Purchase("{\"orderId\":\"GPA.1\",\"productId\":\"test.premium.yearly\","
                + "\"purchaseToken\":\"token-1\",\"purchaseState\":0}", "signature"));
        paywall.onPurchasesUpdated(purchases, false);
        idleUntil(() -> "Receipt could not be verified".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(paywall.isFinishing());
        assertFalse(SubscriptionEngine.getInstance().isPro());

        // There is no purchase to restore, so restore ends in a toast and the screen stays open.
        paywall.findViewById(R.id.ibRestore_aPurchase).performClick();
        idleUntil(() -> "No purchase to restore.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(paywall.isFinishing());
    }

    @Test
    public void backDoesNothingAndCloseLogsShowsInterstitialAndFinishes() {
        startSession();
        PurchaseActivity paywall = openPaywall(null, R.id.view_purchase);
        // Back is swallowed: the screen stays open until the close button is used.
        paywall.onBackPressed();
        assertFalse(paywall.isFinishing());

        paywall.findViewById(R.id.ibClose_aPurchase).performClick();
        assertTrue(paywall.isFinishing());
        assertTrue(logged("FirebaseAnalytics", "purchase_click_close"));
        assertTrue(logged("InterstitialAd", "show test-interstitial"));
    }

    @Test
    public void usedUpFreeSearchesShowRewardViewWhoseVideoActivatesAReward() throws Exception {
        startSession();
        // The searches go straight through the API, outside any screen, to use up the free
        // allowance before the paywall opens.
        NFApi api = NumberFinderApplication.getInstance().getRetrofit().create(NFApi.class);
        SearchRequest search = new SearchRequest();
        search.phoneNumber = "2025550123";
        search.country = "US";
        // Three searches for the same number are what this test expects to exhaust the free
        // searches, since the reward view must show next.
        for (int i = 0; i < 3; i++) {
            api.search(search).blockingFirst();
        }
        PurchaseActivity paywall = openPaywall("2025550123", R.id.view_purchase_reward);
        assertEquals(View.GONE, paywall.findViewById(R.id.view_purchase).getVisibility());

        paywall.findViewById(R.id.btn_reward_ad).performClick();
        // The reward button starts the ad screen for a result, with an activate.request extra.
        // That intent is then launched as the ad itself so its result code can be checked.
        IntentForResult video = shadowOf(paywall).getNextStartedActivityForResult();
        assertTrue(video.intent.getBooleanExtra("activate.request", false));
        AdContainerActivity ad = launch(AdContainerActivity.class, video.intent);
        idleUntil(ad::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(ad).getResultCode());

        // Feeding RESULT_OK back makes the paywall finish with RESULT_OK and return the number it
        // was opened with.
        shadowOf(paywall).receiveResult(video.intent, Activity.RESULT_OK, null);
        assertTrue(paywall.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(paywall).getResultCode());
        assertEquals("2025550123", shadowOf(paywall).getResultIntent().getStringExtra("number"));

        // The activated credit makes the next search (after the captcha it asks for) a full one.
        api.search(search).onErrorReturnItem(new BaseResponse<>()).blockingFirst();
        // The erroring first search is absorbed by onErrorReturnItem above; the code from
        // pendingCaptcha is sent with the repeated search.
        search.validationCode = pendingCaptcha();
        SearchResponse full = api.search(search).blockingFirst().result;
        // A full result carries every tag, so the count equals the list size.
        assertEquals(full.tagCount, full.tags.size());
    }

    /** Opens the paywall and waits for the given view. */
    private PurchaseActivity openPaywall(String number, int shownView) {
        Intent intent = new Intent(context, PurchaseActivity.class).putExtra("number", number);
        PurchaseActivity paywall = launch(PurchaseActivity.class, intent);
        // Views are filled after launch, so waiting for the requested view avoids reading a
        // half-built screen.
        idleUntil(() -> paywall.findViewById(shownView).getVisibility() == View.VISIBLE);
        return paywall;
    }


    /**
     * True when any log entry under the tag contains the text; entries are matched by substring,
     * not exactly.
     */
    private static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }
}
