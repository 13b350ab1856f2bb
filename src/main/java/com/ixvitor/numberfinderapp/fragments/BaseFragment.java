/*
 * Base class for the app's fragments: it gives them shared access to the hosting BaseActivity, the
 * application's Retrofit instance and LocalizationManager strings, and it calls the subclass's
 * setTexts on every resume.
 */
package com.ixvitor.numberfinderapp.fragments;

import android.support.v4.app.Fragment;

import com.ixvitor.numberfinderapp.NumberFinderApplication;
import com.ixvitor.numberfinderapp.activities.BaseActivity;
import com.ixvitor.numberfinderapp.helpers.AnalyticsHelper;
import com.ixvitor.numberfinderapp.helpers.LocalizationManager;

import retrofit2.Retrofit;

public abstract class BaseFragment extends Fragment {

    @Override
    public void onResume() {
        super.onResume();
        // Runs after onCreateView on each resume, so setTexts can rely on views already being
        // bound.
        setTexts();
    }

    public AnalyticsHelper getAnalytcsHelper(){
        return getNFActivity().getAnalyticsHelper();
    }


    public Retrofit getNetworker() {
        return NumberFinderApplication.getInstance().getRetrofit();
    }



    public BaseActivity getNFActivity(){
        // Returns null while the fragment is not attached; getAnalytcsHelper calls through this
        // result without a null check.
        return (getActivity() == null ? null : (BaseActivity) getActivity());
    }





    public String getLocalString(String key){
        return LocalizationManager.getInstance().getString(key);
    }





    protected abstract void setTexts();
}
