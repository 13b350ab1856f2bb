package com.ixvitor.numberfinderapp.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.ixvitor.numberfinderapp.AppTestBase;
import com.ixvitor.numberfinderapp.R;
import com.ixvitor.numberfinderapp.activities.MainActivity;
import com.ixvitor.numberfinderapp.helpers.CachedDataHelper;

import org.junit.Test;

/**
 * J5: a typed number is searched and its result shown and kept in history.
 */
public class SearchFragmentTest extends AppTestBase {

    @Test
    public void typedNumberShowsResultAndLandsInHistory() {
        startSession();
        MainActivity main = launch(MainActivity.class);
        TextView numberField = main.findViewById(R.id.numberField);
        numberField.setText("2025550123");
        numberField.onEditorAction(EditorInfo.IME_ACTION_SEARCH);

        idleUntil(() -> current(main) instanceof SearchResultFragment && ((TextView) main.findViewById(R.id.name)) != null);
        assertEquals("John Carter", ((TextView) main.findViewById(R.id.name)).getText().toString());
        assertEquals("2025550123", ((TextView) main.findViewById(R.id.number)).getText().toString());
        assertEquals("3 results", ((TextView) main.findViewById(R.id.description)).getText().toString());
        assertTrue(CachedDataHelper.getHistory().containsKey("2025550123"));
    }

    private static Fragment current(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.rootFrame);
    }
}
