/** Stand-in for the Google Mobile Ads SDK's AdListener: every callback is an empty default. */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }
}
