/** Stand-in for the Google Mobile Ads SDK's NativeAdOptions: no options are kept. */
package com.google.android.gms.ads.formats;

/**
 * Options for native ads, built with {@link Builder}; the stand-in has none.
 */
public final class NativeAdOptions {
    private NativeAdOptions() {
    }

    /** Builds an empty {@link NativeAdOptions}. */
    public static final class Builder {
        public NativeAdOptions build() {
            return new NativeAdOptions();
        }
    }
}
