package com.ixvitor.numberfinderapp.activities;

import android.support.v7.app.AppCompatActivity;

import com.ixvitor.numberfinderapp.NumberFinderApplication;
import com.ixvitor.numberfinderapp.helpers.AnalyticsHelper;
import com.ixvitor.numberfinderapp.helpers.LocalizationManager;

import retrofit2.Retrofit;

/**
 * Base for the app's activities. Subclasses supply setTexts(), which runs on every resume, so
 * labels are re-read from the current localization each time the screen comes back.
 */
public abstract class BaseActivity extends AppCompatActivity {

    private AnalyticsHelper analyticsHelper;

    @Override
    protected void onResume() {
        super.onResume();
        setTexts();
    }

    public String getLocalString(String key) {
        return LocalizationManager.getInstance().getString(key);
    }

    public Retrofit getNetworker() {
        return NumberFinderApplication.getInstance().getRetrofit();
    }

    public AnalyticsHelper getAnalyticsHelper() {
        if (analyticsHelper == null) {
            analyticsHelper = new AnalyticsHelper(this);
        }
        return analyticsHelper;
    }

    protected abstract void setTexts();
}
