package com.ixvitor.numberfinderapp.utils;

import com.android.billingclient.api.Purchase;

import java.util.List;

/**
 * What BillingManager reports: the purchases found (restore true when they come from a restore)
 * and failed purchases.
 */
public interface BillingUpdatesListener {
    void onPurchasesUpdated(List<Purchase> purchases, boolean restore);

    void onPurchaseError();
}
