/*
 * Loads one rewarded ad from the provider named in the reward info as soon as the engine is built,
 * and reports how it ends to a RewardedVideoListener. The constructor picks one of three loaders.
 * Each loader creates that provider's ad object, attaches a callback listener and starts loading
 * with a unit id looked up from AdKeysHelper. showAd shows the ad at once if it has loaded;
 * otherwise it sets showWhenLoaded so the provider's load callback shows it later. The owning
 * activity must forward pause, resume and destroy through the PurchaseLifeCycle methods.
 */
package com.ixvitor.numberfinderapp.utils;

import admost.sdk.AdMostInterstitial;
import admost.sdk.listener.AdMostAdListener;

import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.RewardData;
import com.facebook.ads.RewardedVideoAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.ixvitor.numberfinderapp.helpers.AdKeysHelper;
import com.ixvitor.numberfinderapp.interfaces.PurchaseLifeCycle;
import com.ixvitor.numberfinderapp.interfaces.RewardedVideoListener;
import com.ixvitor.numberfinderapp.models.AdProviderModel;
import com.ixvitor.numberfinderapp.models.AdvertisementProvider;
import com.ixvitor.numberfinderapp.models.RewardInfo;

public class RewardedVideoEngine implements PurchaseLifeCycle {
    final String logTag  = "RewardedVideoEngine";
    AppCompatActivity activity;
    RewardInfo rewardInfo;
    RewardedVideoListener listener;
    RewardedVideoAd admobRewardedAd;
    /**
     * Set by showAd when the ad is asked for before it has finished loading. Each provider's load
     * callback checks it and shows the ad straight away. One flag serves all three providers
     * because an engine only ever loads one of them.
     */
    boolean showWhenLoaded;
    com.facebook.ads.RewardedVideoAd facebookRewardedAd;
    AdMostInterstitial admostInterstitial;
    /**
     * Not used for any decision here; it is only handed on to listener.onCompleted.
     */
    boolean rewardEnabled;
    /**
     * Random id made once per engine. It goes into the Facebook reward data and the AdMob user id,
     * and is passed back unchanged to listener.onCompleted.
     */
    String userId;

    public RewardedVideoEngine(AppCompatActivity activity, RewardInfo rewardInfo,
                               boolean rewardEnabled, RewardedVideoListener listener) {
        this.activity = activity;
        this.rewardInfo = rewardInfo;
        this.listener = listener;
        this.rewardEnabled = rewardEnabled;
        userId = new RandomString().nextString();

        // Only the chosen provider's ad object is created, so the other two fields stay null.
        // showAd and onDestroy rely on their null checks for this.
        switch (rewardInfo.provider) {
            case ADMOB:
                loadAdMobAd();
                break;
            case FACEBOOK:
                loadFacebookAd();
                break;
            case ADMOST:
                loadAdMostAd();
                break;
        }
    }

    private void loadFacebookAd() {
        AdProviderModel providerModel = AdKeysHelper.getInstance().getRewardedAdProviderModel(AdvertisementProvider.FACEBOOK);
        String unitid = "";
        if(providerModel != null) {
            unitid = providerModel.unitid;
        }

        facebookRewardedAd = new com.facebook.ads.RewardedVideoAd(activity, unitid);
        facebookRewardedAd.setAdListener(new RewardedVideoAdListener() {

            @Override
            public void onError(Ad ad, AdError error) {
                // Rewarded video ad failed to load
                Log.e(logTag, "Rewarded video ad failed to load: " + error.getErrorMessage());
                // A load failure is reported as onError.
                if(listener != null) {
                    listener.onError();
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.d(logTag, "Rewarded video ad is loaded and ready to be displayed!");
                if(showWhenLoaded) {
                    facebookRewardedAd.show();
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
                Log.d(logTag, "Rewarded video ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Log.d(logTag, "Rewarded video ad impression logged!");
            }

            @Override
            public void onRewardedVideoCompleted() {
                Log.d(logTag, "Rewarded video completed!");
                if(listener != null) {
                    // The Facebook path reports the reward when playback completes, not when the
                    // ad is closed. The close callback only logs, so closing early produces no
                    // listener call on this path.
                    listener.onCompleted(RewardedVideoEngine.this.rewardInfo.provider, userId, rewardEnabled);
                }
            }

            @Override
            public void onRewardedVideoClosed() {
                Log.d(logTag, "Rewarded video ad closed!");
            }
        });
        
        // The session id and the fixed "search" label are attached before loadAd is called, so the
        // load request carries them.
        RewardData rewardData= new RewardData(userId, "search");
        facebookRewardedAd.setRewardData(rewardData);
        facebookRewardedAd.loadAd();
    }

    private void loadAdMostAd() {
        AdProviderModel providerModel = AdKeysHelper.getInstance().getRewardedAdProviderModel(AdvertisementProvider.ADMOST);
        String unitid = "";
        if(providerModel != null) {
            unitid = providerModel.unitid;
        }
        admostInterstitial = new AdMostInterstitial(activity, unitid, new AdMostAdListener() {
            @Override
            public void onReady(String s) {
                if(showWhenLoaded) {
                    admostInterstitial.show();
                }
            }

            @Override
            public void onFail(int i) {
                Log.e("AdMost", "Error : " + i);
                if(listener != null) {
                    listener.onError();
                }
            }

            @Override
            public void onClicked(String s) {

            }

            // Set by onComplete and read on dismiss. A dismiss after completion reports
            // onCompleted, and a dismiss before completion reports onError.
            boolean rewardCompleted;
            @Override
            public void onDismiss(String s) {
                if(listener != null) {
                    if (rewardCompleted) {
                        listener.onCompleted(rewardInfo.provider, userId, rewardEnabled);
                    } else {
                        listener.onError();
                    }
                }
            }

            @Override
            public void onShown(String s) {

            }

            @Override
            public void onComplete(String s) {
                rewardCompleted = true;
            }

            @Override
            public void onAction(int i) {

            }
        });

        // Starts the load; onReady or onFail follows.
        admostInterstitial.refreshAd(false);
    }

    private void loadAdMobAd() {
        admobRewardedAd = MobileAds.getRewardedVideoAdInstance(activity);
        admobRewardedAd.setRewardedVideoAdListener(new com.google.android.gms.ads.reward.RewardedVideoAdListener() {

            @Override
            public void onRewardedVideoAdLoaded() {
                if(showWhenLoaded) {
                    admobRewardedAd.show();
                }
            }

            @Override
            public void onRewardedVideoAdOpened() {

            }

            @Override
            public void onRewardedVideoStarted() {

            }

            @Override
            public void onRewardedVideoAdClosed() {
                if(rewardCompleted) {
                    if(listener != null) {
                        RewardedVideoEngine.this.listener.onCompleted(RewardedVideoEngine.this.rewardInfo.provider, userId, rewardEnabled);
                    }
                } else {
                    if(listener != null) {
                        listener.onClosed();
                    }
                }
            }

            // Set by onRewarded and read when the ad closes. A close after a reward reports
            // onCompleted; a close without one reports onClosed, whereas the AdMost path reports
            // onError in that case.
            boolean rewardCompleted;
            @Override
            public void onRewarded(RewardItem rewardItem) {
                rewardCompleted = true;
            }

            @Override
            public void onRewardedVideoAdLeftApplication() {

            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int i) {
                if(listener != null) {
                    listener.onError();
                }
            }

            @Override
            public void onRewardedVideoCompleted() {

            }
        });

        AdProviderModel providerModel = AdKeysHelper.getInstance().getRewardedAdProviderModel(AdvertisementProvider.ADMOB);
        String unitid = "";
        if(providerModel != null) {
            unitid = providerModel.unitid;
        }
        // The user id is set before loadAd so the request carries this engine's id.
        admobRewardedAd.setUserId(userId);
        admobRewardedAd.loadAd(unitid, new AdRequest.Builder().build());
    }

    /**
     * Each branch checks that the ad object exists and has finished loading, and otherwise defers
     * through showWhenLoaded. Example: call showAd right after construction on a slow network and
     * the flag is set; the later onRewardedVideoAdLoaded then shows the AdMob ad.
     */
    public void showAd() {
        switch (rewardInfo.provider) {
            case ADMOB:
                if(admobRewardedAd != null && admobRewardedAd.isLoaded()) {
                    admobRewardedAd.show();
                } else {
                    showWhenLoaded = true;
                }
                break;
            case ADMOST:
                if(admostInterstitial != null && admostInterstitial.isLoaded()) {
                    admostInterstitial.show();
                } else {
                    showWhenLoaded = true;
                }
                break;
            case FACEBOOK:
                if(facebookRewardedAd != null && facebookRewardedAd.isAdLoaded()) {
                    facebookRewardedAd.show();
                } else {
                    showWhenLoaded = true;
                }
                break;
        }
    }

    @Override
    public void onResume() {
        // Only the AdMob ad is resumed and paused; the other two ad objects are only destroyed.
        if(admobRewardedAd != null) {
            admobRewardedAd.resume(activity);
        }
    }

    @Override
    public void onPause() {
        if(admobRewardedAd != null) {
            admobRewardedAd.pause(activity);
        }
    }

    @Override
    public void onDestroy() {
        if(admobRewardedAd != null) {
            admobRewardedAd.destroy(activity);
        }
        if(facebookRewardedAd != null) {
            facebookRewardedAd.destroy();
        }
        if(admostInterstitial != null) {
            admostInterstitial.destroy();
        }
    }
}
