package com.ixvitor.numberfinderapp.network.request;

import com.google.gson.annotations.SerializedName;

/**
 * Contact form: the sender's email and message.
 */
public class FeedbackRequest {
    @SerializedName("email")
    public String email;

    @SerializedName("message")
    public String message;
}
