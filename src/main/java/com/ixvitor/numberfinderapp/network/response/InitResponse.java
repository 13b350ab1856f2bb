/*
 * Gson fills these public fields from the session answer by their SerializedName keys; a boolean
 * missing from the JSON stays false and a missing object or string stays null.
 */
package com.ixvitor.numberfinderapp.network.response;

import com.google.gson.annotations.SerializedName;
import com.ixvitor.numberfinderapp.models.AdvertisementModel;

/**
 * Session settings from register and init. serverKey is sent only by register, as a decimal
 * string.
 */
public class InitResponse {
    @SerializedName("serverKey")
    public String serverKey;

    @SerializedName("token")
    public String token;

    @SerializedName("localizationKey")
    public String localizationKey;

    @SerializedName("isPro")
    public boolean isPro;

    @SerializedName("showRating")
    public boolean showRating;

    @SerializedName("hasAwardedVideo")
    public boolean hasAwardedVideo;

    @SerializedName("isForceUpdate")
    public boolean isForceUpdate;

    @SerializedName("isSoftUpdate")
    public boolean isSoftUpdate;

    @SerializedName("updateMessage")
    public String updateMessage;

    /**
     * Of the type InterstitialAdEngine.setAdModel takes; there, its status switches interstitials
     * on and its interval sets how often one is shown.
     */
    @SerializedName("advertisement")
    public AdvertisementModel advertisement;
}
