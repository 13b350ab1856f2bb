/*
 * Frame layout that loads a single AdMob native app-install ad and becomes visible only once that
 * ad arrives. Construction hides the view and builds an AdLoader only when a native AdMob unit id
 * is configured; loadAd then sends the request. When the ad arrives, the layout is inflated,
 * filled with the ad's headline, body, call-to-action and icon, and put in place of any existing
 * child, and then the AdLoadListener is notified. Load failures are only logged, so the view stays
 * hidden.
 */
package com.ixvitor.numberfinderapp.widgets;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.ixvitor.numberfinderapp.R;
import com.ixvitor.numberfinderapp.helpers.AdKeysHelper;
import com.ixvitor.numberfinderapp.models.AdProviderModel;
import com.ixvitor.numberfinderapp.models.AdvertisementProvider;

public class AdmobNativeAdView extends FrameLayout {

    AdLoadListener adLoadListener;
    AdLoader adLoader;
    /**
     * Set in populateAdView when an ad is bound. Once it is true, loadAd returns early and makes
     * no new request.
     */
    boolean adLoaded;

    public AdmobNativeAdView(@NonNull Context context) {
        this(context, null);
    }

    public AdmobNativeAdView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdmobNativeAdView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setupAdLoader(context);
    }

    void setupAdLoader(Context context) {
        // Hidden from the start, so nothing shows when the unit id is missing or the load fails.
        setVisibility(GONE);
        AdProviderModel providerModel = AdKeysHelper.getInstance().getNativeAdProviderModel(AdvertisementProvider.ADMOB);
        String unitid = null;
        if (providerModel != null) {
            unitid = providerModel.unitid;
        }
        if (unitid == null) {
            // Leaves adLoader null, which loadAd checks before requesting.
            return;
        }

        adLoader = new AdLoader.Builder(context, unitid)
                .forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
                    @Override
                    public void onAppInstallAdLoaded(NativeAppInstallAd ad) {
                        // Acts only once the loader no longer reports a load in progress.
                        if (!adLoader.isLoading()) {
                            setVisibility(VISIBLE);
                            // Show the app install ad.
                            NativeAppInstallAdView adView = (NativeAppInstallAdView) LayoutInflater.from(getContext())
                                    .inflate(R.layout.nativead_admobview, null);
                            populateAdView(ad, adView);
                            // Clears any earlier child so the view holds one ad layout at a time.
                            removeAllViews();
                            addView(adView);
                            notifyAdLoad();
                        }
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        Log.i("Admob", "Failed " + errorCode);
                    }
                })
                .withNativeAdOptions(new NativeAdOptions.Builder()
                        .build())
                .build();
    }

    private void notifyAdLoad() {
        if (adLoadListener != null) {
            adLoadListener.onAdLoad();
        }
    }

    /**
     * The listener is only called at the moment an ad is bound, so it must be set before that to
     * hear about it.
     */
    public void setAdLoadListener(AdLoadListener adLoadListener) {
        this.adLoadListener = adLoadListener;
    }

    public void loadAd() {
        // No loader exists when no native ad unit is configured.
        if (adLoaded || adLoader == null) {
            return;
        }

        adLoader.loadAd(new AdRequest.Builder().build());
    }

    public interface AdLoadListener {
        void onAdLoad();
    }

    private void populateAdView(NativeAppInstallAd nativeAd, NativeAppInstallAdView adView) {
        // Marked before the assets are bound, so any later loadAd call does nothing.
        adLoaded = true;

        // Set the ad assets.
        adView.setHeadlineView(adView.findViewById(R.id.appinstall_headline));
        adView.setBodyView(adView.findViewById(R.id.appinstall_body));
        adView.setCallToActionView(adView.findViewById(R.id.appinstall_call_to_action));
        adView.setIconView(adView.findViewById(R.id.appinstall_app_icon));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

        ((ImageView) adView.getIconView()).setImageDrawable(
                nativeAd.getIcon().getDrawable());

        // setNativeAd comes after the headline, body, call-to-action and icon views are assigned,
        // so the ad is tied to those views.
        adView.setNativeAd(nativeAd);
    }
}
