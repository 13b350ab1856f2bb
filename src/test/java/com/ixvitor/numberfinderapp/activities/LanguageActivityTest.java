/*
 * Drives the language screen through a round trip. It waits for the list to bind and checks the
 * English defaults. It then taps the second row and checks that the stored language, the
 * activity's first locale and a looked-up text all turn Turkish. Finally it taps the first row and
 * checks they return to English. After each tap the test waits on the toolbar title rather than a
 * fixed delay.
 */
package com.ixvitor.numberfinderapp.activities;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.ixvitor.numberfinderapp.AppTestBase;
import com.ixvitor.numberfinderapp.R;
import com.ixvitor.numberfinderapp.helpers.LocalizationManager;

import org.junit.Test;

/**
 * The languages come from the server; a tap saves the language, applies its locale, fetches
 * its texts (or loads them when stored) and the screens show them.
 */
public class LanguageActivityTest extends AppTestBase {

    @Test
    public void pickingALanguageSavesItAndShowsItsTexts() {
        startSession();
        LanguageActivity screen = launch(LanguageActivity.class);
        RecyclerView list = screen.findViewById(R.id.recyclerView_aLanguage);
        Toolbar toolbar = screen.findViewById(R.id.toolbar_aLanguage);
        // Rows bind after the adapter is filled, so this waits for position 1; row() on an unbound
        // position would dereference null.
        idleUntil(() -> list.findViewHolderForAdapterPosition(1) != null);
        assertEquals("Language", toolbar.getTitle().toString());
        assertEquals("English", row(list, 0).getText().toString());

        TextView turkish = row(list, 1);
        assertEquals("Türkçe", turkish.getText().toString());
        turkish.performClick();
        // Waiting on the translated title orders the assertions below after the switch has shown
        // on screen.
        idleUntil(() -> "Dil".equals(toolbar.getTitle().toString()));
        assertEquals("tr", LocalizationManager.getInstance().getLanguage());
        assertEquals("tr", screen.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertEquals("Ara", LocalizationManager.getInstance().getString("main_search_title"));

        // English texts are stored since the splash and come back from storage.
        idleUntil(() -> list.findViewHolderForAdapterPosition(0) != null);
        row(list, 0).performClick();
        idleUntil(() -> "Language".equals(toolbar.getTitle().toString()));
        assertEquals("en", LocalizationManager.getInstance().getLanguage());
        assertEquals("Search", LocalizationManager.getInstance().getString("main_search_title"));
    }

    /**
     * Reads the title view from the bound holder at the position; callers wait for the holder
     * first.
     */
    private static TextView row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.title);
    }
}
