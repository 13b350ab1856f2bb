package com.ixvitor.numberfinderapp.network.request;

import com.google.gson.annotations.SerializedName;

/**
 * The number of stars the user gave in the rate dialog.
 */
public class RatingRequest {
    @SerializedName("rate")
    public int rate;
}
