package com.ixvitor.numberfinderapp.network.request;

import com.google.gson.annotations.SerializedName;

/**
 * Asks for the texts of one language at one localization version.
 */
public class LocalizationInfoRequest {
    @SerializedName("lang")
    public String lang;

    @SerializedName("localizationKey")
    public String localizationKey;
}
