/**
 * Stand-in for the Facebook Audience Network SDK's RewardedVideoAd: no ad server here; a load with
 * a non-empty placement id succeeds and show() only runs the listener's callbacks.
 */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

/**
 * loadAd posts onAdLoaded (non-empty placement id) or onError to the main looper. show() of a
 * loaded ad calls, synchronously: onLoggingImpression, onRewardedVideoCompleted,
 * onRewardedVideoClosed. After destroy nothing more is delivered.
 */
public class RewardedVideoAd implements Ad {
    private static final String TAG = "FBRewardedVideoAd";

    private final String placementId;
    private RewardedVideoAdListener listener;
    private RewardData rewardData;
    private boolean loaded;
    private boolean destroyed;
    /** Counts loads, so only the latest one's result counts. */
    private int loadCount;

    public RewardedVideoAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    public void setAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void setRewardData(RewardData rewardData) {
        this.rewardData = rewardData;
    }

    public RewardData getRewardData() {
        return rewardData;
    }

    public void loadAd() {
        final int load = ++loadCount;
        final boolean ok = !TextUtils.isEmpty(placementId);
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
                listener.onAdLoaded(this);
            } else {
                listener.onError(this,
                        new AdError(AdError.INVALID_PLACEMENT_CODE, "No placement id"));
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    /** Returns whether an ad was shown. */
    public boolean show() {
        if (!loaded) {
            Log.w(TAG, "show called before an ad was loaded");
            return false;
        }
        loaded = false;
        Log.d(TAG, "show " + placementId);
        if (listener != null) {
            listener.onLoggingImpression(this);
            listener.onRewardedVideoCompleted();
            listener.onRewardedVideoClosed();
        }
        return true;
    }

    @Override
    public void destroy() {
        destroyed = true;
        loaded = false;
        listener = null;
    }
}
