/*
 * Wraps the store billing client, which reports to this object as its purchase listener.
 * startNewSubscription looks up the product and launches the purchase flow, and the store's answer
 * arrives in onPurchasesUpdated, which passes a copy of the list to the BillingUpdatesListener
 * with restore false. queryPurchases passes the store's known purchases with restore true.
 * pendingPackage ties a purchase started here to the success or failure analytics event.
 */
package com.ixvitor.numberfinderapp.utils;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetailsParams;
import com.ixvitor.numberfinderapp.helpers.PurchaseLogger;
import com.ixvitor.numberfinderapp.models.SubscriptionPackage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Talks to the store's billing client: starts subscriptions, restores purchases and hands what it
 * finds to the listener as a list the listener may change.
 */
public class BillingManager implements PurchasesUpdatedListener {
    final String logTag = "BillingManager";
    BillingClient billingClient;
    PurchaseLogger purchaseLogger;
    BillingUpdatesListener listener;
    /**
     * The package of the purchase in progress, for the purchase events.
     */
    SubscriptionPackage pendingPackage;

    public BillingManager(Activity activity, PurchaseLogger purchaseLogger, BillingUpdatesListener listener) {
        this.purchaseLogger = purchaseLogger;
        this.listener = listener;
        // The billing library requires enablePendingPurchases before build.
        billingClient = BillingClient.newBuilder(activity).setListener(this).enablePendingPurchases().build();
        // The setup outcome is only logged, and nothing waits for it before later calls use the
        // client.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult result) {
                LogUtils.d(logTag, "Billing setup finished: " + result.getResponseCode());
            }

            @Override
            public void onBillingServiceDisconnected() {
                LogUtils.d(logTag, "Billing service disconnected");
            }
        });
    }

    /**
     * Looks up the package's store product and opens the store's purchase flow for it.
     */
    public void startNewSubscription(SubscriptionPackage pack, Activity activity) {
        // Stays set after the flow ends, until the next startNewSubscription replaces it.
        pendingPackage = pack;
        SkuDetailsParams params = SkuDetailsParams.newBuilder()
                .setSkusList(Collections.singletonList(pack.storeProductId))
                .setType(BillingClient.SkuType.SUBS)
                .build();
        billingClient.querySkuDetailsAsync(params, (result, skuDetails) -> {
            // A failed query, a null list and an empty list all end in onPurchaseFailed, so the
            // failure event and onPurchaseError fire and no flow opens.
            if (result.getResponseCode() != BillingClient.BillingResponseCode.OK || skuDetails == null || skuDetails.isEmpty()) {
                onPurchaseFailed();
                return;
            }
            // Only the first entry is used, matching the single product id that was asked for.
            BillingFlowParams flowParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetails.get(0)).build();
            if (billingClient.launchBillingFlow(activity, flowParams).getResponseCode() != BillingClient.BillingResponseCode.OK) {
                onPurchaseFailed();
            }
        });
    }

    /**
     * Restores: the purchases the store knows go to the listener with restore set. skuType null
     * means subscriptions.
     */
    public void queryPurchases(String skuType) {
        // A null list becomes an empty one, so the listener always gets a non-null list of its
        // own; pendingPackage is not consulted here, so a restore sends no analytics event.
        billingClient.queryPurchasesAsync(skuType == null ? BillingClient.SkuType.SUBS : skuType, (result, purchases) ->
                listener.onPurchasesUpdated(purchases == null ? new ArrayList<>() : new ArrayList<>(purchases), true));
    }

    @Override
    public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        // Success needs both an OK code and a non-null list.
        if (result.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            // Set only once startNewSubscription has run.
            if (pendingPackage != null) {
                purchaseLogger.sendSuccessfulPurchaseAnalyticsEvent(pendingPackage);
            }
            // Copied so the listener may change the list without touching the store's list.
            listener.onPurchasesUpdated(new ArrayList<>(purchases), false);
        } else if (result.getResponseCode() != BillingClient.BillingResponseCode.USER_CANCELED) {
            // Reached for any non-OK code other than USER_CANCELED, and for OK with a null list; a
            // cancel ends with neither callback nor event.
            onPurchaseFailed();
        }
    }

    /**
     * Shared by a failed product query, a failed flow launch and a failed purchase update.
     */
    private void onPurchaseFailed() {
        if (pendingPackage != null) {
            purchaseLogger.sendFailedPurchaseAnalyticsEvent(pendingPackage);
        }
        listener.onPurchaseError();
    }

    /**
     * Ends the client's connection.
     */
    public void stopServiceConnection() {
        billingClient.endConnection();
    }
}
