/**
 * Stand-in for the Google Mobile Ads SDK's RewardedVideoAd: no ad server here; a load with a
 * non-empty unit id succeeds and show() only runs the listener's callbacks.
 */
package com.google.android.gms.ads.reward;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;

/**
 * loadAd posts onRewardedVideoAdLoaded (non-empty unit id) or onRewardedVideoAdFailedToLoad to the
 * main looper. show() of a loaded ad calls, synchronously: opened, started, completed, rewarded
 * (type "reward", amount 1), closed. After destroy nothing more is delivered.
 */
public class RewardedVideoAd {
    private static final String TAG = "RewardedVideoAd";
    /** Type of the {@link RewardItem} given on show. */
    public static final String REWARD_TYPE = "reward";
    /** Amount of the {@link RewardItem} given on show. */
    public static final int REWARD_AMOUNT = 1;

    private RewardedVideoAdListener listener;
    private String userId;
    private boolean loaded;
    private boolean destroyed;
    /** Counts loads, so only the latest one's result counts. */
    private int loadCount;

    public RewardedVideoAd(Context context) {
    }

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    public void loadAd(String adUnitId, AdRequest request) {
        final int load = ++loadCount;
        final boolean ok = !TextUtils.isEmpty(adUnitId);
        loaded = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (destroyed || load != loadCount) {
                return;
            }
            loaded = ok;
            if (listener == null) {
                return;
            }
            if (ok) {
                listener.onRewardedVideoAdLoaded();
            } else {
                listener.onRewardedVideoAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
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
        Log.d(TAG, "show for user " + userId);
        if (listener != null) {
            listener.onRewardedVideoAdOpened();
            listener.onRewardedVideoStarted();
            listener.onRewardedVideoCompleted();
            listener.onRewarded(new RewardItem(REWARD_TYPE, REWARD_AMOUNT));
            listener.onRewardedVideoAdClosed();
        }
    }

    public void resume(Context context) {
    }

    public void pause(Context context) {
    }

    public void destroy(Context context) {
        destroyed = true;
        loaded = false;
        listener = null;
    }
}
