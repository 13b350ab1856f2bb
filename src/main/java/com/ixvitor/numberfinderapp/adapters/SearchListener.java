package com.ixvitor.numberfinderapp.adapters;

import com.ixvitor.numberfinderapp.models.AdvertisementProvider;

/**
 * Search made listener from contact, history pages
 */
public interface SearchListener {
    /**
     * Contacts and history pass null for adId and preSelectedName, each with its own context tag.
     */
    void onSearch(String phoneNumber,
                  String context,
                  AdvertisementProvider adId,
                  final String preSelectedName,
                  boolean isHistoryData);
}
