package com.ixvitor.numberfinderapp.network.request;

import com.google.gson.annotations.SerializedName;

/**
 * A store purchase receipt (the purchase's original JSON) for the server to verify.
 */
public class SubscribeRequest {
    @SerializedName("receipt")
    public String receipt;
}
