/** Stand-in for the Google Mobile Ads SDK's MobileAds: no ad server here; initialize only logs. */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.reward.RewardedVideoAd;

/**
 * Entry point of the ads stand-in: initialize logs the app id, and each call to
 * getRewardedVideoAdInstance gives a new, independent rewarded ad.
 */
public final class MobileAds {
    static final String TAG = "MobileAds";

    private MobileAds() {
    }

    public static void initialize(Context context, String applicationCode) {
        Log.d(TAG, "initialize " + applicationCode);
    }

    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        return new RewardedVideoAd(context);
    }
}
