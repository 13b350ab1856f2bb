/*
 * Shows a list of names handed over in the launching intent as a vertical RecyclerView through
 * UserTagAdapter, and asks the interstitial ad engine for an ad when opened. The screen slides in
 * from the bottom and leaves downward on finish.
 */
package com.ixvitor.numberfinderapp.activities;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.ixvitor.numberfinderapp.R;
import com.ixvitor.numberfinderapp.adapters.UserTagAdapter;
import com.ixvitor.numberfinderapp.utils.InterstitialAdEngine;
import com.ixvitor.numberfinderapp.widgets.CenteredToolbar;

import java.util.ArrayList;

public class OtherNamesActivity extends BaseActivity {

    public static final String EXTRAS_KEY_NAME_LIST = "nameList";

    private CenteredToolbar toolbar;
    private RecyclerView resultsList;
    private UserTagAdapter userTagAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before the layout is set so the slide-in from the bottom replaces the default
        // opening animation.
        overridePendingTransition(R.anim.enter_from_bottom_transition, R.anim.exit_with_alpha);
        setContentView(R.layout.activity_other_names);
        toolbar = (CenteredToolbar) findViewById(R.id.toolbar_aOtherNames);
        resultsList = (RecyclerView) findViewById(R.id.recyclerView_aOtherNames);
        resultsList.setLayoutManager(new LinearLayoutManager(this));
        toolbar.setTextColor(ContextCompat.getColor(this, R.color.white));
        loadNameList();
        InterstitialAdEngine.getInstance(getApplicationContext()).showAd(true, this);
    }

    @Override
    public void finish() {
        super.finish();
        // Must follow super.finish for the downward exit animation to replace the default one.
        overridePendingTransition(0, R.anim.exit_to_bottom_transition);
    }

    private void loadNameList() {
        // Without the extra no adapter is attached and the list stays empty.
        if (getIntent() == null || !getIntent().hasExtra(EXTRAS_KEY_NAME_LIST)) {
            return;
        }
        // The extra is read back as a raw ArrayList, so the caller must put an ArrayList whose
        // items UserTagAdapter can show.
        ArrayList userList = (ArrayList) getIntent().getExtras().getSerializable(EXTRAS_KEY_NAME_LIST);
        userTagAdapter = new UserTagAdapter(userList);
        resultsList.setAdapter(userTagAdapter);
    }

    @Override
    protected void setTexts() {
        toolbar.setTitle(getLocalString("other_results_title"));
    }
}
