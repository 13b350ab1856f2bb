/*
 * Status block of a server response, holding the HTTP status, error code, message and request id.
 */
package com.ixvitor.numberfinderapp.models;

import com.google.gson.annotations.SerializedName;

public class Meta {
    @SerializedName("httpStatusCode")
    public int httpStatusCode;

    @SerializedName("errorMessage")
    public String errorMessage;

    @SerializedName("requestId")
    public String requestId;

    @SerializedName("errorCode")
    public String errorCode;

    /**
     * True only for 2xx codes: 200 and 299 pass, while 199 and 300 fail.
     */
    public boolean isSuccess(){
        return httpStatusCode>=200 && httpStatusCode<300;
    }

}
