package com.ixvitor.numberfinderapp.network.response;

import com.google.gson.annotations.SerializedName;
import com.ixvitor.numberfinderapp.models.RewardInfo;
import com.ixvitor.numberfinderapp.models.SubscriptionPackage;

import java.util.List;

/**
 * What the paywall offers: the packages (trial first, premium second), an optional rewarded
 * video and the text under the offers.
 */
public class SubscriptionInfoResponse {
    @SerializedName("packages")
    public List<SubscriptionPackage> packages;

    @SerializedName("rewardInfo")
    public RewardInfo rewardInfo;

    @SerializedName("hasAwardedVideo")
    public boolean hasAwardedVideo;

    @SerializedName("bottomText")
    public String bottomText;
}
