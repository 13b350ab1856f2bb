/*
 * Tests of the search field on MainActivity against the test server. A search sets numberField and
 * fires the IME search action; searchAndWait remembers the fragment in rootFrame and idles until a
 * different one with a view appears, which is how a step knows the server answered. nextForResult
 * drains earlier started-for-result intents before running an action, so the intent it returns
 * belongs to that action. The captcha test relies on the server counting searches across the whole
 * test, so the order of its searches matters.
 */
package com.ixvitor.numberfinderapp.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.ixvitor.numberfinderapp.AppTestBase;
import com.ixvitor.numberfinderapp.R;
import com.ixvitor.numberfinderapp.activities.MainActivity;
import com.ixvitor.numberfinderapp.activities.PurchaseActivity;
import com.ixvitor.numberfinderapp.helpers.CachedDataHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * A typed number is searched, its result shown and kept in history, and the server's errors
 * lead to the empty result, a toast, the captcha or the paywall; and the search country.
 */
public class SearchFragmentTest extends AppTestBase {

    @Test
    public void typedNumberShowsResultAndLandsInHistory() {
        startSession();
        MainActivity main = launch(MainActivity.class);
        TextView numberField = main.findViewById(R.id.numberField);
        numberField.setText("2025550123");
        // onEditorAction with IME_ACTION_SEARCH runs the field's editor-action listener as the
        // keyboard's search key would.
        numberField.onEditorAction(EditorInfo.IME_ACTION_SEARCH);

        idleUntil(() -> current(main) instanceof SearchResultFragment && current(main).getView() != null);
        View result = current(main).getView();
        assertEquals("John Carter", ((TextView) result.findViewById(R.id.name)).getText().toString());
        assertEquals("2025550123", ((TextView) result.findViewById(R.id.number)).getText().toString());
        // The served record has three results, shown as the description text.
        assertEquals("3 results", ((TextView) result.findViewById(R.id.description)).getText().toString());
        // The history map is keyed by the number as typed.
        assertTrue(CachedDataHelper.getHistory().containsKey("2025550123"));
    }

    @Test
    public void malformedNumberOnlyToastsAndUnknownNumberShowsEmptyResult() {
        startSession();
        MainActivity main = launch(MainActivity.class);
        // A letter makes the number invalid, so only a toast appears and no result screen replaces
        // the history.
        search(main, "12a45");
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        // Settling after the toast lets any fragment change finish before checking that the
        // history is still shown.
        settle();
        assertEquals("Invalid phone number", ShadowToast.getTextOfLatestToast());
        assertTrue(current(main) instanceof HistoryFragment);

        // 5000000000 is a number the server has no record for.
        searchAndWait(main, "5000000000");
        assertEquals(View.VISIBLE, main.findViewById(R.id.noResultText).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.resultFrame).getVisibility());
        // Still one toast: the empty result shows noResultText without a toast of its own.
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void captchaCodeResendsAndUsedUpQuotaOpensPaywallWhoseResultRetries() {
        startSession();
        MainActivity main = launch(MainActivity.class);
        // The search fragment sits in rootFrame_aMain, not rootFrame, and the captcha dialog lives
        // in its child fragment manager.
        SearchFragment search = (SearchFragment) main.getSupportFragmentManager().findFragmentById(R.id.rootFrame_aMain);
        // Three searches that each reach the server; the test expects the next one to be answered
        // with a captcha.
        searchAndWait(main, "2025550123");
        searchAndWait(main, "2025550123");
        searchAndWait(main, "5000000000");

        search(main, "4155550199");
        idleUntil(() -> search.getChildFragmentManager().findFragmentByTag("CaptchaDialog") != null);
        View captcha = search.getChildFragmentManager().findFragmentByTag("CaptchaDialog").getView();
        ((TextView) captcha.findViewById(R.id.edtCode_captchaConfirmationDialog)).setText(pendingCaptcha());
        captcha.findViewById(R.id.btnSend_captchaConfirmationDialog).performClick();
        // Waiting on the name tells the new screen apart from the earlier result screens.
        idleUntil(() -> current(main) instanceof SearchResultFragment && current(main).getView() != null
                && "Bay Dental Clinic".equals(((TextView) current(main).getView().findViewById(R.id.name)).getText().toString()));

        // After the captcha round the quota is used up, so this search opens PurchaseActivity for
        // a result, tagged main_open with the searched number.
        IntentForResult paywall = nextForResult(main, () -> search(main, "2025550123"));
        assertEquals(PurchaseActivity.class.getName(), paywall.intent.getComponent().getClassName());
        assertEquals("main_open", paywall.intent.getStringExtra("source"));
        assertEquals("2025550123", paywall.intent.getStringExtra("number"));

        // The paid result carries a different number, and the retry must use it, not the one last
        // typed.
        Intent paid = new Intent().putExtra("number", "4155550199");
        IntentForResult retried = nextForResult(main, () -> shadowOf(main).receiveResult(paywall.intent, Activity.RESULT_OK, paid));
        assertEquals("4155550199", retried.intent.getStringExtra("number"));
    }

    @Test
    public void deviceCountryIsPreselectedAndAPickFromTheFilteredListIsSearchedIn() {
        startSession();
        MainActivity main = launch(MainActivity.class);
        TextView code = main.findViewById(R.id.countryCodeField);
        // The device's country gives +1 before any pick.
        assertEquals("(+1)", code.getText().toString());

        main.findViewById(R.id.countryListButton).performClick();
        settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.searchBox)).setText("ge");
        settle();
        RecyclerView list = dialog.findViewById(R.id.list);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Georgia (+995)", rowTitle(list, 0).getText().toString());
        assertEquals("Germany (+49)", rowTitle(list, 1).getText().toString());
        // Tapping Germany sets the code to +49 and closes the dialog.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("(+49)", code.getText().toString());
        assertFalse(dialog.isShowing());

        // The number is searched in +49, for which the server has Lukas Weber.
        searchAndWait(main, "15112345678");
        assertEquals("Lukas Weber", ((TextView) current(main).getView().findViewById(R.id.name)).getText().toString());
    }

    private static TextView rowTitle(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.title);
    }

    /** The activity started for a result by the given action. */
    private static IntentForResult nextForResult(MainActivity main, Runnable action) {
        // Drains every queued intent so the one returned can only come from the action.
        while (shadowOf(main).getNextStartedActivityForResult() != null) {
        }
        action.run();
        // peek waits without consuming; the get below then takes the intent.
        idleUntil(() -> shadowOf(main).peekNextStartedActivityForResult() != null);
        return shadowOf(main).getNextStartedActivityForResult();
    }

    private static void search(MainActivity main, String number) {
        TextView numberField = main.findViewById(R.id.numberField);
        numberField.setText(number);
        numberField.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** Searches and waits for a new result screen. */
    private static void searchAndWait(MainActivity main, String number) {
        Fragment before = current(main);
        search(main, number);
        // The check is by identity, so searching the same number again still ends on a new
        // fragment instance.
        idleUntil(() -> current(main) != before && current(main).getView() != null);
    }

    private static Fragment current(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.rootFrame);
    }
}
