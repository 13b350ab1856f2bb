package com.ixvitor.numberfinderapp.network.request;

import com.google.gson.annotations.SerializedName;

/**
 * Body of register and init. peerKey is sent only by register.
 */
public class InitRequest {
    @SerializedName("peerKey")
    public String peerKey;

    @SerializedName("deepLink")
    public String deepLink;

    @SerializedName("countryCode")
    public String countryCode;
}
