/**
 * Stand-in for the Google Mobile Ads SDK's NativeAppInstallAd: no ad server here; holds the
 * fixed texts and icon that the AdLoader stand-in makes up.
 */
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

/**
 * A native app-install ad: headline, body, call-to-action text and an icon.
 */
public class NativeAppInstallAd {
    private final CharSequence headline;
    private final CharSequence body;
    private final CharSequence callToAction;
    private final Image icon;

    public NativeAppInstallAd(CharSequence headline, CharSequence body, CharSequence callToAction,
                              Drawable icon) {
        this.headline = headline;
        this.body = body;
        this.callToAction = callToAction;
        this.icon = new Image(icon);
    }

    public CharSequence getHeadline() {
        return headline;
    }

    public CharSequence getBody() {
        return body;
    }

    public CharSequence getCallToAction() {
        return callToAction;
    }

    public Image getIcon() {
        return icon;
    }

    /** An image asset of the ad. */
    public static class Image {
        private final Drawable drawable;

        public Image(Drawable drawable) {
            this.drawable = drawable;
        }

        public Drawable getDrawable() {
            return drawable;
        }
    }

    /** Receives a loaded app-install ad. */
    public interface OnAppInstallAdLoadedListener {
        void onAppInstallAdLoaded(NativeAppInstallAd ad);
    }
}
