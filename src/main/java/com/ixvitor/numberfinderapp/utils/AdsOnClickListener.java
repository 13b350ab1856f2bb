package com.ixvitor.numberfinderapp.utils;

import android.support.annotation.CallSuper;
import android.view.View;

/**
 * The basic OnClickLiostener, override when need to customize.
 */

public class AdsOnClickListener implements View.OnClickListener {
    /**
     * Overrides must call super.onClick so the interstitial ad still shows.
     */
    @CallSuper
    @Override
    public void onClick(View v) {
        InterstitialAdEngine.getInstance(v.getContext()).showAd(false, true);
    }
}
