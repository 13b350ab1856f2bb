/** Stand-in for the Google Mobile Ads SDK's MobileAds: no ad server here. */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public final class MobileAds {
    public static void initialize(Context context, String applicationCode) {
    }

    /** Each call gives a new, independent rewarded ad. */
    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        return new RewardedVideoAd();
    }
}
