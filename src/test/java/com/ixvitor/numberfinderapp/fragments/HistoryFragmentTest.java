/*
 * Tests of the history list on the main screen, each starting a session through the base class,
 * launching MainActivity and reading the fragment in the rootFrame container. The rows helper
 * refills the cached history with a given count of entries, has the fragment re-evaluate its views
 * and turns the adapter's view types into a string of A and H, so the whole ad layout is checked
 * as one string. entry builds minimal SearchResponse objects whose lastActivityDate comes from the
 * given time. history and list cast and look up the shown fragment and its RecyclerView.
 */
package com.ixvitor.numberfinderapp.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ixvitor.numberfinderapp.AppTestBase;
import com.ixvitor.numberfinderapp.R;
import com.ixvitor.numberfinderapp.activities.MainActivity;
import com.ixvitor.numberfinderapp.helpers.CachedDataHelper;
import com.ixvitor.numberfinderapp.helpers.SubscriptionEngine;
import com.ixvitor.numberfinderapp.network.response.SearchResponse;

import java.util.Date;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * The history list, its ad rows, a tap rerunning a search and clearing it.
 */
public class HistoryFragmentTest extends AppTestBase {

    @Test
    public void adRowsComeAfterThreeEntriesThenAfterEveryFiveMoreOrAtTheEnd() {
        startSession();
        HistoryFragment history = history(launch(MainActivity.class));
        // With no entries the list is a lone ad. With 2 the ad follows both. With 10 the first ad
        // comes after entry 3 and the next after five more (entry 8), and the last two entries end
        // the list with no ad after them.
        assertEquals("A", rows(history, 0));
        assertEquals("HHA", rows(history, 2));
        assertEquals("HHHAHHHHHAHH", rows(history, 10));
    }

    @Test
    public void newestEntryComesFirstAndATapSearchesItInItsCountry() {
        startSession();
        // The second entry has the later date (2 against 1), so it is the one expected in row 0.
        CachedDataHelper.addToHistory(entry("2025550123", 1));
        CachedDataHelper.addToHistory(entry("+447700900123", 2));
        MainActivity main = launch(MainActivity.class);
        settle();
        // findViewHolderForAdapterPosition gives null for a row not yet laid out, which is why
        // settle runs first.
        View row = list(history(main)).findViewHolderForAdapterPosition(0).itemView;
        assertEquals("+447700900123", ((TextView) row.findViewById(R.id.number)).getText().toString());

        row.performClick();
        // The tap swaps the history for a result screen, so the wait checks both the fragment type
        // and that its view exists before it is read.
        idleUntil(() -> result(main) instanceof SearchResultFragment && result(main).getView() != null);
        // The +44 number moves the country field to that code, so the rerun search uses the
        // entry's country.
        assertEquals("(+44)", ((TextView) main.findViewById(R.id.countryCodeField)).getText().toString());
        assertEquals("Oliver Smith", ((TextView) result(main).getView().findViewById(R.id.name)).getText().toString());
    }

    @Test
    public void withoutAdsOnlyEntriesAndClearAsksThenShowsTheEmptyText() {
        startSession();
        // A subscription removes the ad rows, so two entries give HH rather than HHA.
        SubscriptionEngine.getInstance().setSubscription(true);
        CachedDataHelper.addToHistory(entry("2025550123", 1));
        CachedDataHelper.addToHistory(entry("4155550199", 2));
        MainActivity main = launch(MainActivity.class);
        // rows clears the two entries added above and adds its own two, so the clear below still
        // starts from two entries.
        assertEquals("HH", rows(history(main), 2));

        // Clear only opens a warning; the history keeps both entries until OK is tapped.
        main.findViewById(R.id.clearAll).performClick();
        Dialog warning = ShadowDialog.getLatestDialog();
        assertTrue(warning.isShowing());
        assertEquals(2, CachedDataHelper.getHistory().size());
        warning.findViewById(R.id.okButton).performClick();
        assertTrue(CachedDataHelper.getHistory().isEmpty());
        assertEquals(View.VISIBLE, main.findViewById(R.id.emptyListText).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.resultFrame).getVisibility());
    }

    /** Fills the history with size entries and lists the fragment's rows: A for ad, H for entry. */
    private static String rows(HistoryFragment history, int size) {
        // Clearing first makes the count exact whatever earlier steps added.
        CachedDataHelper.clearHistory();
        for (int i = 0; i < size; i++) {
            // Numbers run 2025550110, 2025550111 and on, with time i, so each later entry is
            // newer.
            CachedDataHelper.addToHistory(entry("20255501" + (10 + i), i));
        }
        // Called directly so the adapter reflects the refilled cache without relaunching the
        // activity.
        history.evaluateViews();
        RecyclerView.Adapter<?> adapter = list(history).getAdapter();
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            rows.append(adapter.getItemViewType(i) == 1 ? 'A' : 'H'); // HistoryAdapter.viewTypeAd
        }
        return rows.toString();
    }

    private static SearchResponse entry(String number, long time) {
        SearchResponse entry = new SearchResponse();
        entry.phoneNumber = number;
        entry.name = "Name " + number;
        entry.lastActivityDate = new Date(time);
        return entry;
    }

    private static HistoryFragment history(MainActivity main) {
        return (HistoryFragment) result(main);
    }

    /** The fragment shown under the search field; the one it replaced may still be leaving. */
    private static Fragment result(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.rootFrame);
    }

    private static RecyclerView list(HistoryFragment history) {
        return history.getView().findViewById(R.id.list);
    }
}
