/*
 * Gson-mapped settings for one ad provider: its init key, unit id, an interval and which provider
 * it is.
 */
package com.ixvitor.numberfinderapp.models;

import com.google.gson.annotations.SerializedName;

public class AdProviderModel {
    @SerializedName("initKey")
    public String initkey;

    @SerializedName("unitId")
    public String unitid;

    @SerializedName("interval")
    public int interval;

    @SerializedName("provider")
    public AdvertisementProvider provider;
}
