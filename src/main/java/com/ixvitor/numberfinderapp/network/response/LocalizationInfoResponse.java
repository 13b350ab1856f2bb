package com.ixvitor.numberfinderapp.network.response;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

/**
 * The texts of one language, keyed as in LocalizationConstants.
 */
public class LocalizationInfoResponse {
    @SerializedName("localization")
    public HashMap<String, String> localization;
}
