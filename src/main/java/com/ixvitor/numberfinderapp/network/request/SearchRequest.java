package com.ixvitor.numberfinderapp.network.request;

import com.google.gson.annotations.SerializedName;
import com.ixvitor.numberfinderapp.models.AdvertisementProvider;

/**
 * A number to look up in a country. validationCode answers a captcha; provider and transactionId
 * carry a watched rewarded video.
 */
public class SearchRequest {
    @SerializedName("phoneNumber")
    public String phoneNumber;

    @SerializedName("country")
    public String country;

    @SerializedName("validationCode")
    public String validationCode;

    @SerializedName("provider")
    public AdvertisementProvider provider;

    @SerializedName("transactionId")
    public String transactionId;
}
