package com.ixvitor.numberfinderapp.network.response;

import com.google.gson.annotations.SerializedName;

/**
 * A captcha picture as Base64-encoded PNG.
 */
public class CaptchaResponse {
    @SerializedName("image")
    public String image;
}
