/**
 * Stand-in for the Google Mobile Ads SDK's AdLoader: no ad server here; a load with a non-empty
 * unit id delivers a made-up native app-install ad.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;

/**
 * Built with {@link Builder}. loadAd posts either a {@link NativeAppInstallAd} to the app-install
 * listener (non-empty unit id) or onAdFailedToLoad to the ad listener; isLoading() is true from
 * loadAd until its posted callback runs.
 */
public class AdLoader {
    private final String adUnitId;
    private final NativeAppInstallAd.OnAppInstallAdLoadedListener appInstallListener;
    private final AdListener adListener;
    /** Loads started and not yet answered. */
    private int pending;

    AdLoader(Builder builder) {
        adUnitId = builder.adUnitId;
        appInstallListener = builder.appInstallListener;
        adListener = builder.adListener;
    }

    public void loadAd(AdRequest request) {
        pending++;
        final boolean ok = !TextUtils.isEmpty(adUnitId);
        new Handler(Looper.getMainLooper()).post(() -> {
            pending--;
            if (ok) {
                if (appInstallListener != null) {
                    appInstallListener.onAppInstallAdLoaded(new NativeAppInstallAd(
                            "Sample app", "A sample ad shown without an ad server.", "Install",
                            new ColorDrawable(Color.GRAY)));
                }
            } else if (adListener != null) {
                adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
            }
        });
    }

    public boolean isLoading() {
        return pending > 0;
    }

    /** Collects the unit id and listeners of an {@link AdLoader}. */
    public static class Builder {
        private final String adUnitId;
        private NativeAppInstallAd.OnAppInstallAdLoadedListener appInstallListener;
        private AdListener adListener;

        public Builder(Context context, String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public Builder forAppInstallAd(NativeAppInstallAd.OnAppInstallAdLoadedListener listener) {
            appInstallListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
