/*
 * Callbacks reporting that an interstitial ad failed to load or was shown.
 */
package com.ixvitor.numberfinderapp.interfaces;

public interface InterstitialAdsListener {
    void onAdLoadFailed();
    void onAdShowed();
}
