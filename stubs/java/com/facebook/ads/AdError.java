/** Stand-in for the Facebook Audience Network SDK's AdError: an error code and message. */
package com.facebook.ads;

/**
 * Why an ad failed to load.
 */
public class AdError {
    /** Reported when the placement id is null or empty. */
    public static final int INVALID_PLACEMENT_CODE = 1;

    private final int errorCode;
    private final String errorMessage;

    public AdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
