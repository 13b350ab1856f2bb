/** Stand-in for the Google Mobile Ads SDK's AdListener: every callback is an empty default. */
package com.google.android.gms.ads;

/**
 * Callbacks of an {@link InterstitialAd} or {@link AdLoader}; override only the ones needed.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }
}
