package com.ixvitor.numberfinderapp.adapters;

import com.ixvitor.numberfinderapp.models.AdvertisementProvider;

/**
 * Search made listener from contact, history pages
 */
public interface SearchListener {
    /**
     * Contacts and history pass null for provider and transaction, each with its own source tag.
     */
    void onSearch(String phoneNumber,
                  String source,
                  AdvertisementProvider provider,
                  final String transaction,
                  boolean parseForCountry);
}
