/*
 * Shows the paywall and carries a purchase through billing and server confirmation. On creation it
 * consumes a cached deep-link value, logs an open event, connects billing and fetches subscription
 * info; the answer shows either the reward view or the plain purchase view, and an empty package
 * list or a failed fetch closes the screen. Purchases reported by billing arrive in
 * onPurchasesUpdated, which sends one receipt at a time to the server, stores the returned pro
 * state and, once the list is empty and the user is pro, finishes with RESULT_OK. A rewarded video
 * started for a result can also finish it with RESULT_OK. The back button is disabled, and the
 * network calls and billing connection are released in onDestroy.
 */
package com.ixvitor.numberfinderapp.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.android.billingclient.api.Purchase;
import com.ixvitor.numberfinderapp.R;
import com.ixvitor.numberfinderapp.helpers.AppRateHelper;
import com.ixvitor.numberfinderapp.helpers.CachedDataHelper;
import com.ixvitor.numberfinderapp.helpers.LocalizationManager;
import com.ixvitor.numberfinderapp.helpers.PurchaseLogger;
import com.ixvitor.numberfinderapp.helpers.SubscriptionEngine;
import com.ixvitor.numberfinderapp.interfaces.IPurchaseRequestListener;
import com.ixvitor.numberfinderapp.models.Meta;
import com.ixvitor.numberfinderapp.models.RewardInfo;
import com.ixvitor.numberfinderapp.network.NFApi;
import com.ixvitor.numberfinderapp.network.NFApiObserver;
import com.ixvitor.numberfinderapp.network.request.SubscribeRequest;
import com.ixvitor.numberfinderapp.network.response.SubscribeResponse;
import com.ixvitor.numberfinderapp.network.response.SubscriptionInfoResponse;
import com.ixvitor.numberfinderapp.utils.BillingManager;
import com.ixvitor.numberfinderapp.utils.BillingUpdatesListener;
import com.ixvitor.numberfinderapp.utils.InterstitialAdEngine;
import com.ixvitor.numberfinderapp.widgets.PurchaseRewardView;
import com.ixvitor.numberfinderapp.widgets.PurchaseView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class PurchaseActivity extends BaseActivity implements IPurchaseRequestListener, BillingUpdatesListener {
    public static final String EXTRAS_KEY_SOURCE = "source";
    /**
     * When present, this number is copied into the result intent so the caller gets it back on
     * success.
     */
    public static final String EXTRAS_KEY_NUMBER = "number";
    BillingManager billingManager;
    ProgressBar loadingView;
    PurchaseView purchaseView;
    PurchaseRewardView purchaseRewardView;
    SubscriptionInfoResponse subscriptionInfo;
    PurchaseLogger purchaseLogger;
    CompositeDisposable disposables;

    /**
     * Tags the rewarded-video launch so onActivityResult can recognize its answer.
     */
    final int requestCode = 46;
    boolean hasDeepLinkData = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase);
        // The deep-link value is read once and cleared, so only this opening sees it; the flag
        // later changes purchaseView's texts.
        hasDeepLinkData = !TextUtils.isEmpty(CachedDataHelper.getFaceDeepLinkData());
        if (hasDeepLinkData) {
            CachedDataHelper.setFaceDeepLinkData(null);
        }
        // An empty source is logged when the intent carries none.
        String purchaseSource = "";
        if (getIntent() != null && getIntent().hasExtra(EXTRAS_KEY_SOURCE)) {
            purchaseSource = getIntent().getStringExtra(EXTRAS_KEY_SOURCE);
        }
        purchaseView = (PurchaseView) findViewById(R.id.view_purchase);
        purchaseRewardView = (PurchaseRewardView) findViewById(R.id.view_purchase_reward);
        purchaseView.setPurchaseRequestListener(this);
        purchaseRewardView.setPurchaseRequestListener(this);

        purchaseLogger = new PurchaseLogger(this, purchaseSource);
        loadingView = (ProgressBar) findViewById(R.id.loadingView_aPurchase);
        purchaseLogger.sendPurchaseActionAnalyticsEvent(PurchaseLogger.Actions.ACTION_OPEN);
        billingManager = new BillingManager(this, purchaseLogger, this);
        // The info request seeds the disposable set so onDestroy also cancels it; later subscribe
        // calls are added to the same set.
        disposables = new CompositeDisposable(getNetworker().create(NFApi.class).getSubscriptionInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new NFApiObserver<SubscriptionInfoResponse>(this, false) {
                    @Override
                    public void onSuccess(SubscriptionInfoResponse subscriptionInfoResponse) {
                        handleSubscriptionInfo(subscriptionInfoResponse);
                    }

                    public void handleSubscriptionInfo(SubscriptionInfoResponse subscriptionInfoResponse) {
                        showSubscriptionInfo(subscriptionInfoResponse);
                        loadingView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onFailure(Meta meta, Throwable e) {
                        // The server message is shown only when meta is present, but the screen
                        // closes in either case.
                        if(meta!=null)
                            Toast.makeText(PurchaseActivity.this,meta.errorMessage,Toast.LENGTH_SHORT).show();
                        PurchaseActivity.this.finish();
                    }
                }));

        findViewById(R.id.ibClose_aPurchase).setOnClickListener((v -> {
            purchaseLogger.sendPurchaseActionAnalyticsEvent(PurchaseLogger.Actions.ACTION_CLICK_CLOSE);
            InterstitialAdEngine.getInstance(this).showAd(true, this);
            finish();
        }));
        findViewById(R.id.ibRestore_aPurchase).setOnClickListener((v) -> billingManager.queryPurchases(null));
    }

    private void showSubscriptionInfo(SubscriptionInfoResponse subscriptionInfo) {
        // Stores whether a rewarded video is offered; MainActivity reads this flag when deciding
        // whether to open this screen.
        InterstitialAdEngine.getInstance(this).setHasRewardedAd(subscriptionInfo.hasAwardedVideo);
        this.subscriptionInfo = subscriptionInfo;
        if (subscriptionInfo.packages == null || subscriptionInfo.packages.size() <= 0) {
            finish();
        } else {
            // A reward info block selects the reward view; otherwise the plain view is shown.
            if (subscriptionInfo.rewardInfo != null) {
                purchaseRewardView.load(subscriptionInfo);
                purchaseRewardView.setVisibility(View.VISIBLE);
            } else {
                purchaseView.load(subscriptionInfo);
                purchaseView.setVisibility(View.VISIBLE);
            }
        }
    }

    private void startTrialSubscription() {
        // Needs subscription info loaded first; the first package is used as the trial.
        billingManager.startNewSubscription(subscriptionInfo.packages.get(0), this);
    }

    private void startPremiumSubscription() {
        // The second package is used as premium, so the list must hold at least two entries.
        billingManager.startNewSubscription(subscriptionInfo.packages.get(1), this);
    }


    @Override
    public void onPurchasesUpdated(List<Purchase> purchases, boolean restore) {
        if (purchases == null || purchases.size() == 0) {
            if (restore) {
                Toast.makeText(this, LocalizationManager.getInstance().getString("premium_restore_error_message"), Toast.LENGTH_SHORT).show();
            } else {
                // On an empty list the screen closes only for a pro user; otherwise it stays open.
                if (SubscriptionEngine.getInstance().isPro()) {
                    if (getIntent() != null && getIntent().hasExtra(EXTRAS_KEY_NUMBER)) {
                        String number = getIntent().getStringExtra(EXTRAS_KEY_NUMBER);
                        Intent intent = new Intent();
                        intent.putExtra(EXTRAS_KEY_NUMBER, number);
                        setResult(RESULT_OK, intent);
                    } else {
                        setResult(RESULT_OK);
                    }
                    finish();
                }
            }
            return;
        }
        // Removing from the list shrinks the same object the observer below captures, which is how
        // the next call sees fewer items.
        Purchase purchase = purchases.remove(0);
        SubscribeRequest subscribeRequest = new SubscribeRequest();
        subscribeRequest.receipt = purchase.getOriginalJson();
        disposables.add(getNetworker().create(NFApi.class).subscribe(subscribeRequest).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new NFApiObserver<SubscribeResponse>(this, true) {
                    @Override
                    public void onSuccess(SubscribeResponse subscribeResponse) {
                        handleSubscribeResponse(subscribeResponse);
                    }

                    public void handleSubscribeResponse(SubscribeResponse subscribeResponse) {
                        // The server's pro flag is stored before moving on, so the final
                        // empty-list check reads the confirmed state.
                        SubscriptionEngine.getInstance().setSubscription(subscribeResponse.isPro);
                        onPurchasesUpdated(purchases, false);
                    }

                    @Override
                    public void onFailure(Meta meta, Throwable e) {
                        // The error toast appears only for the last receipt; earlier failures pass
                        // silently to the next one.
                        if(purchases.size()==0&&meta!=null)
                            Toast.makeText(PurchaseActivity.this,meta.errorMessage,Toast.LENGTH_SHORT).show();
                        onPurchasesUpdated(purchases, false);
                    }
                }));
    }

    @Override
    public void onPurchaseError() {
        // Billing errors hand the API to AppRateHelper.check instead of showing a message here.
        new AppRateHelper(this).check(getNetworker().create(NFApi.class));
    }

    @Override
    protected void setTexts() {
        purchaseView.setTexts(hasDeepLinkData);
        purchaseRewardView.setTexts();
    }

    @Override
    public void purchaseTrial(View provider) {
        // Only taps from the plain purchase view log the buy event; the reward view starts the
        // same flow without it.
        if (provider.equals(purchaseView)) {
            purchaseLogger.sendPurchaseActionAnalyticsEvent(PurchaseLogger.Actions.ACTION_CLICK_BUY);
            startTrialSubscription();
        } else {
            startTrialSubscription();
        }
    }

    @Override
    public void purchasePremium(View provider) {
        if (provider.equals(purchaseView)) {
            purchaseLogger.sendPurchaseActionAnalyticsEvent(PurchaseLogger.Actions.ACTION_CLICK_BUY);
            startPremiumSubscription();
        } else {
            startPremiumSubscription();
        }
    }

    @Override
    public void showRewardedVideo() {
        RewardInfo rewardInfo = subscriptionInfo.rewardInfo;
        Intent intent = new Intent(this, AdContainerActivity.class);
        // The reward details and an activation flag go to the ad screen, whose OK result is
        // handled in onActivityResult.
        intent.putExtra("reward.info", rewardInfo);
        intent.putExtra("activate.request", true);
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onBackPressed() {
        //Do nothing prevent to close back button
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closing the billing connection and disposing pending calls keeps callbacks from reaching
        // this finished activity.
        if (billingManager != null) {
            billingManager.stopServiceConnection();
        }
        if (disposables != null && !disposables.isDisposed()) {
            disposables.dispose();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The parameter shadows the field, so the field is read through this to match only the
        // rewarded-video launch.
        if (requestCode == this.requestCode && resultCode == RESULT_OK) {
            if (getIntent() != null && getIntent().hasExtra(EXTRAS_KEY_NUMBER)) {
                String number = getIntent().getStringExtra(EXTRAS_KEY_NUMBER);
                Intent intent = new Intent();
                intent.putExtra(EXTRAS_KEY_NUMBER, number);
                setResult(RESULT_OK, intent);
            } else {
                setResult(RESULT_OK);
            }
            finish();
        }
    }
}
