/*
 * Shows the terms of the first start and moves on when Go is tapped. The click saves the settings
 * flag first and only then switches to the premium trial screen, finishing this one.
 */
package com.ixvitor.numberfinderapp.activities;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.ixvitor.numberfinderapp.R;
import com.ixvitor.numberfinderapp.helpers.ActivityHelper;
import com.ixvitor.numberfinderapp.helpers.CachedDataHelper;

/**
 * Terms screen of the first start. "Go" marks the terms read, so later starts skip this screen,
 * and offers the premium trial.
 */
public class IntroActivity extends BaseActivity {

    Button goButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro);
        goButton = findViewById(R.id.btn_aIntro_go);

        // Reads the whole settings object, changes one field and saves it back, so any other
        // stored settings are kept.
        goButton.setOnClickListener(v -> {
            CachedDataHelper.AppLocalSettings settings = CachedDataHelper.getAppLocalSettings();
            settings.isTermsReadAlready = true;
            CachedDataHelper.saveAppLocalSettings(settings);
            ActivityHelper.openActivityAndFinishPrevious(this, TryPremiumActivity.class);
        });
    }

    @Override
    protected void setTexts() {
        ((TextView) findViewById(R.id.tv_aIntro_title)).setText(getLocalString("intro_title"));
        ((TextView) findViewById(R.id.tv_aIntro_description)).setText(getLocalString("intro_description"));
        ((TextView) findViewById(R.id.tv_aIntro_bottomDescription)).setText(getLocalString("intro_bottom_description"));
        // goButton is set in onCreate, and setTexts runs from onResume, which follows onCreate, so
        // it is non-null here.
        goButton.setText(getLocalString("intro_button_go"));
    }
}
