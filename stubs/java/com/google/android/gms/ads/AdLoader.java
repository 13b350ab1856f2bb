/** Stand-in for the Google Mobile Ads SDK's AdLoader: no ad server here. */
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
 * loadAd posts a made-up {@link NativeAppInstallAd} to the app-install listener (non-empty unit
 * id) or onAdFailedToLoad to the ad listener; isLoading() is true until every posted result ran.
 */
public class AdLoader {
    private final Builder builder;
    private int pending;

    AdLoader(Builder builder) {
        this.builder = builder;
    }

    public void loadAd(AdRequest request) {
        pending++;
        final boolean ok = !TextUtils.isEmpty(builder.adUnitId);
        new Handler(Looper.getMainLooper()).post(() -> {
            pending--;
            if (ok) {
                builder.appInstallListener.onAppInstallAdLoaded(new NativeAppInstallAd(
                        "Sample app", "A sample ad shown without an ad server.", "Install",
                        new ColorDrawable(Color.GRAY)));
            } else {
                builder.adListener.onAdFailedToLoad(1);
            }
        });
    }

    public boolean isLoading() {
        return pending > 0;
    }

    public static class Builder {
        private final String adUnitId;
        private NativeAppInstallAd.OnAppInstallAdLoadedListener appInstallListener;
        private AdListener adListener;

        /**
         * The context is ignored in this stub, while the SDK's builder needs it to load ads.
         */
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

        /**
         * The options are dropped here, while the SDK applies them to the native ads it loads.
         */
        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
