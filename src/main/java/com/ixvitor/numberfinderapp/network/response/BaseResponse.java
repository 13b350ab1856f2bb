package com.ixvitor.numberfinderapp.network.response;

import com.google.gson.annotations.SerializedName;
import com.ixvitor.numberfinderapp.models.Meta;

/**
 * Envelope of every server answer: meta tells success or the error, result holds the payload.
 */
public class BaseResponse<T> {
    @SerializedName("meta")
    public Meta meta;

    @SerializedName("result")
    public T result;
}
