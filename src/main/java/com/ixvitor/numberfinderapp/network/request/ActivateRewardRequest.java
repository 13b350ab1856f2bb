package com.ixvitor.numberfinderapp.network.request;

import com.google.gson.annotations.SerializedName;
import com.ixvitor.numberfinderapp.models.AdvertisementProvider;

/**
 * A watched rewarded video: its provider and the key the ad was shown with.
 */
public class ActivateRewardRequest {
    @SerializedName("provider")
    public AdvertisementProvider provider;

    @SerializedName("key")
    public String key;
}
