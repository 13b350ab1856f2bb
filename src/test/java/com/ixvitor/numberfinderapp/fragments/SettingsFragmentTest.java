/*
 * Test of the settings list on MainActivity: it opens settings from the action_settings view,
 * waits until the fifth row is bound, then for each row checks the label, taps it and compares the
 * started intent's activity, title extra and URL extra with parallel arrays indexed by row.
 */
package com.ixvitor.numberfinderapp.fragments;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ixvitor.numberfinderapp.AppTestBase;
import com.ixvitor.numberfinderapp.R;
import com.ixvitor.numberfinderapp.activities.LanguageActivity;
import com.ixvitor.numberfinderapp.activities.MainActivity;
import com.ixvitor.numberfinderapp.activities.MessageActivity;
import com.ixvitor.numberfinderapp.activities.WebActivity;

import org.junit.Test;

/**
 * The five More rows open Language, Contact us and the About / Terms / Privacy pages.
 */
public class SettingsFragmentTest extends AppTestBase {

    @Test
    public void rowsOpenTheirScreens() {
        startSession();
        MainActivity main = launch(MainActivity.class);
        // Consumes one already-started activity so the reads in the loop line up with the taps.
        nextStarted(main);
        main.findViewById(R.id.action_settings).performClick();
        // Position 4 is the last of the five rows; waiting for its holder means all rows are laid
        // out.
        idleUntil(() -> main.findViewById(R.id.recyclerView_fSettings) != null
                && ((RecyclerView) main.findViewById(R.id.recyclerView_fSettings)).findViewHolderForAdapterPosition(4) != null);
        RecyclerView list = main.findViewById(R.id.recyclerView_fSettings);

        String[] labels = {"Language", "Contact us", "About", "Terms of use", "Privacy policy"};
        String[] screens = {LanguageActivity.class.getName(), MessageActivity.class.getName(),
                WebActivity.class.getName(), WebActivity.class.getName(), WebActivity.class.getName()};
        // Language and Contact us carry neither extra, so null is expected for both title and URL.
        String[] titles = {null, null, "about_title", "terms_title", "privacy_title"};
        String[] urls = {null, null, WebActivity.ABOUT, WebActivity.TERMS_AND_CONDITIONS, WebActivity.PRIVACY};
        for (int i = 0; i < labels.length; i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            assertEquals(labels[i], ((TextView) row.findViewById(R.id.lblItem_settingsListItem)).getText().toString());
            row.performClick();
            Intent started = nextStarted(main);
            assertEquals(screens[i], started.getComponent().getClassName());
            assertEquals(titles[i], started.getStringExtra(WebActivity.TITLE_KEY));
            assertEquals(urls[i], started.getStringExtra(WebActivity.URL_KEY));
        }
    }
}
