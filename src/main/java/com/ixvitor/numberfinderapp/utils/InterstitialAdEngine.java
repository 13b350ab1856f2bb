package com.ixvitor.numberfinderapp.utils;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.ixvitor.numberfinderapp.helpers.AdKeysHelper;
import com.ixvitor.numberfinderapp.helpers.SubscriptionEngine;
import com.ixvitor.numberfinderapp.models.AdProviderModel;
import com.ixvitor.numberfinderapp.models.AdvertisementModel;
import com.ixvitor.numberfinderapp.models.AdvertisementProvider;

/**
 * One per app. Counts the places that ask for an interstitial and shows one at every interval-th
 * request, or at once when forced. Ads are off while the init settings disable them or the user
 * is pro. Also remembers whether a rewarded video is on offer.
 */
public class InterstitialAdEngine {
    private static InterstitialAdEngine instance;

    AdvertisementModel adModel;
    InterstitialAd interstitialAd;
    int showRequestCount;
    boolean hasRewardedAd;

    /**
     * Starts a fresh engine for a new session.
     */
    public static synchronized void start(Context context) {
        instance = new InterstitialAdEngine();
    }

    public static synchronized InterstitialAdEngine getInstance(Context context) {
        if (instance == null) {
            start(context);
        }
        return instance;
    }

    public void setAdModel(AdvertisementModel adModel) {
        this.adModel = adModel;
    }

    /**
     * Loads the AdMob interstitial of the init settings, and a new one after each is closed.
     */
    public void initAdObject(Context context) {
        AdProviderModel providerModel = AdKeysHelper.getInstance().getInterstitialAdProviderModel(AdvertisementProvider.ADMOB);
        if (!isAdEnabled() || providerModel == null) {
            return;
        }
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(providerModel.unitid);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                interstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    public void showAd(boolean force, Activity activity) {
        if (!isAdEnabled()) {
            return;
        }
        showRequestCount++;
        boolean due = adModel.interval > 0 && showRequestCount % adModel.interval == 0;
        if ((force || due) && interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    public boolean isAdEnabled() {
        return adModel != null && adModel.status && !SubscriptionEngine.getInstance().isPro();
    }

    public boolean hasRewardedAd() {
        return hasRewardedAd;
    }

    public void setHasRewardedAd(boolean hasRewardedAd) {
        this.hasRewardedAd = hasRewardedAd;
    }
}
