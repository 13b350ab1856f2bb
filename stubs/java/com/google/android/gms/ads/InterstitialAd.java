/**
 * Stand-in for the Google Mobile Ads SDK's InterstitialAd: no ad server here; a load with a
 * non-empty unit id succeeds and show() only runs the listener's callbacks.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

/**
 * Loads succeed when the unit id is non-empty, with onAdLoaded posted to the main looper;
 * otherwise onAdFailedToLoad is posted. show() calls onAdOpened then onAdClosed synchronously and
 * clears the loaded state.
 */
public class InterstitialAd {
    private static final String TAG = "InterstitialAd";

    private String adUnitId;
    private AdListener adListener;
    private boolean loaded;
    /** Counts loads, so only the latest one's result counts. */
    private int loadCount;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        final int load = ++loadCount;
        final boolean ok = !TextUtils.isEmpty(adUnitId);
        loaded = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (load != loadCount) {
                return;
            }
            loaded = ok;
            if (adListener == null) {
                return;
            }
            if (ok) {
                adListener.onAdLoaded();
            } else {
                adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) {
            Log.w(TAG, "show called before an ad was loaded");
            return;
        }
        loaded = false;
        Log.d(TAG, "show " + adUnitId);
        if (adListener != null) {
            adListener.onAdOpened();
            adListener.onAdClosed();
        }
    }
}
