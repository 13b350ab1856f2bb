/** Stand-in for the Google Mobile Ads SDK's AdRequest: no ad server here; a request carries nothing. */
package com.google.android.gms.ads;

/**
 * An empty ad request, built with {@link Builder}. Also holds the error code the stand-ins report
 * when a load has no unit id.
 */
public final class AdRequest {
    /** Reported to failed-to-load callbacks when the unit id is null or empty. */
    public static final int ERROR_CODE_INVALID_REQUEST = 1;

    private AdRequest() {
    }

    /** Builds an empty {@link AdRequest}. */
    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
