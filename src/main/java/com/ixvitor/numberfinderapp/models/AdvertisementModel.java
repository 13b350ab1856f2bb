/*
 * Gson-mapped advertising configuration: a provider type, a status flag, an interval, and separate
 * lists of per-provider settings for interstitial, rewarded and native ads.
 */
package com.ixvitor.numberfinderapp.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AdvertisementModel {

    @SerializedName("type")
    public AdvertisementProvider type;

    @SerializedName("status")
    public boolean status;

    @SerializedName("interval")
    public int interval;

    @SerializedName("interstitial")
    public List<AdProviderModel> interstitialAd;

    @SerializedName("rewarded")
    public List<AdProviderModel> rewardedAd;

    @SerializedName("native")
    public List<AdProviderModel> nativeAd;

}
