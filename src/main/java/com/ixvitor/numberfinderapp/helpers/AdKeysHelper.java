/*
 * Holds one AdvertisementModel for the whole process, set through setAdModel. Each getter picks
 * one format's list and searches it for the given provider. The result is null if no model was set
 * yet, if the list is null, or if no entry matches.
 */
package com.ixvitor.numberfinderapp.helpers;

import com.ixvitor.numberfinderapp.models.AdProviderModel;
import com.ixvitor.numberfinderapp.models.AdvertisementModel;
import com.ixvitor.numberfinderapp.models.AdvertisementProvider;

import java.util.List;

/**
 * Process-wide holder of the ad settings from init. Finds the unit settings of one provider for a
 * format; null when the provider has none.
 */
public class AdKeysHelper {
    /**
     * Created eagerly when the class loads; the private constructor blocks any second instance.
     */
    private static final AdKeysHelper instance = new AdKeysHelper();

    AdvertisementModel adModel;

    public static AdKeysHelper getInstance() {
        return instance;
    }

    private AdKeysHelper() {
    }

    public void setAdModel(AdvertisementModel adModel) {
        this.adModel = adModel;
    }

    public AdProviderModel getRewardedAdProviderModel(AdvertisementProvider provider) {
        // adModel is null until setAdModel has been called, so every lookup before that returns
        // null.
        return adModel == null ? null : findProvider(adModel.rewardedAd, provider);
    }

    public AdProviderModel getNativeAdProviderModel(AdvertisementProvider provider) {
        return adModel == null ? null : findProvider(adModel.nativeAd, provider);
    }

    public AdProviderModel getInterstitialAdProviderModel(AdvertisementProvider provider) {
        return adModel == null ? null : findProvider(adModel.interstitialAd, provider);
    }

    private AdProviderModel findProvider(List<AdProviderModel> models, AdvertisementProvider provider) {
        if (models != null) {
            for (AdProviderModel model : models) {
                // Compared by identity; the first matching entry wins, so any later duplicate for
                // the same provider is never returned.
                if (model.provider == provider) {
                    return model;
                }
            }
        }
        return null;
    }
}
