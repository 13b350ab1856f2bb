package com.ixvitor.numberfinderapp.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Serializable, Gson-mapped reward description with a title, description text and the ad provider
 * it is tied to.
 */
public class RewardInfo implements Serializable {

    @SerializedName("title")
    public String title;

    @SerializedName("description")
    public String description;

    @SerializedName("provider")
    public AdvertisementProvider provider;

}
