/*
 * Ad networks known to the app; Gson matches each constant to the JSON name on its annotation.
 */
package com.ixvitor.numberfinderapp.models;

import com.google.gson.annotations.SerializedName;

public enum AdvertisementProvider {
    @SerializedName("Admob")
    ADMOB,
    @SerializedName("Admost")
    ADMOST,
    @SerializedName("FbAn")
    FACEBOOK
}
