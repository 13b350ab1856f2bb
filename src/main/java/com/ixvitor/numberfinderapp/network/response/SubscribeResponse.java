package com.ixvitor.numberfinderapp.network.response;

import com.google.gson.annotations.SerializedName;

/**
 * Whether the user is pro after the receipt was checked.
 */
public class SubscribeResponse {
    @SerializedName("isPro")
    public boolean isPro;
}
