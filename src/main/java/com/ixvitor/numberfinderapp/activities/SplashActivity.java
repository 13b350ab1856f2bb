/*
 * Runs the startup sequence. It first waits for any deferred app link, then either registers the
 * device or starts a session with the stored token, and passes the server's init response through
 * localization, ad setup and update checks before opening the next screen. Registration sends a
 * key derived from a fresh random number and stores the returned token plus a secret computed from
 * that number and the server's key. A session start that fails with HTTP 403 falls back to
 * registration. Network calls run on the io scheduler, deliver on the main thread, and are
 * collected in one CompositeDisposable that onDestroy disposes.
 */
package com.ixvitor.numberfinderapp.activities;

import admost.sdk.base.AdMost;
import admost.sdk.base.AdMostConfiguration;

import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.facebook.applinks.AppLinkData;
import com.google.android.gms.ads.MobileAds;
import com.ixvitor.numberfinderapp.NumberFinderApplication;
import com.ixvitor.numberfinderapp.R;
import com.ixvitor.numberfinderapp.helpers.ActivityHelper;
import com.ixvitor.numberfinderapp.helpers.AdKeysHelper;
import com.ixvitor.numberfinderapp.helpers.AppRateHelper;
import com.ixvitor.numberfinderapp.helpers.CachedDataHelper;
import com.ixvitor.numberfinderapp.helpers.DeviceDataHelper;
import com.ixvitor.numberfinderapp.helpers.DialogHelper;
import com.ixvitor.numberfinderapp.helpers.LocalizationManager;
import com.ixvitor.numberfinderapp.helpers.SubscriptionEngine;
import com.ixvitor.numberfinderapp.models.Meta;
import com.ixvitor.numberfinderapp.network.NFApi;
import com.ixvitor.numberfinderapp.network.NFApiObserver;
import com.ixvitor.numberfinderapp.network.NoConnectivityException;
import com.ixvitor.numberfinderapp.network.request.InitRequest;
import com.ixvitor.numberfinderapp.network.request.LocalizationInfoRequest;
import com.ixvitor.numberfinderapp.network.response.CountryListResponse;
import com.ixvitor.numberfinderapp.network.response.InitResponse;
import com.ixvitor.numberfinderapp.network.response.LocalizationInfoResponse;
import com.ixvitor.numberfinderapp.network.storage.NetworkStorageHelper;
import com.ixvitor.numberfinderapp.utils.InterstitialAdEngine;
import com.ixvitor.numberfinderapp.utils.LogUtils;
import com.ixvitor.numberfinderapp.utils.NFUtils;
import com.ixvitor.numberfinderapp.utils.NetworkUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.math.BigInteger;

import retrofit2.Retrofit;

public class SplashActivity extends BaseActivity {

    private final String tag = "SplashActivity";
    FrameLayout progressFrame;
    /**
     * Set in the deferred app link callback before register or initSession runs, so both requests
     * carry it; stays null when no link target is found.
     */
    String deepLink = null;
    /**
     * Holds this screen's request subscriptions so that onDestroy can dispose them together.
     */
    CompositeDisposable disposables;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // Starts the whole startup chain, because registration or session start only begins inside
        // the deferred link callback.
        fetchDeferredLink();

        progressFrame = findViewById(R.id.progressFrame);
        disposables = new CompositeDisposable();
    }

    @Override
    protected void setTexts() {
    }

    private void fetchDeferredLink() {
        AppLinkData.fetchDeferredAppLinkData(this, appLinkData -> {
            if (appLinkData != null && appLinkData.getTargetUri() != null) {
                deepLink = appLinkData.getTargetUri().toString();
                if (!TextUtils.isEmpty(deepLink)) {
                    CachedDataHelper.setFaceDeepLinkData(deepLink);
                }
            }

            NetworkStorageHelper helper = new NetworkStorageHelper(SplashActivity.this);
            // Registration runs when either the stored secret or the stored token is null or
            // empty; only when both are present is the stored session reused.
            if (TextUtils.isEmpty(helper.getSecret()) || TextUtils.isEmpty(helper.getToken())) {
                register();
            } else {
                initSession(helper);
            }
        });
    }

    /**
     * Initializes the ad SDKs and the interstitial engine, then starts the country list request
     * and shows the progress overlay; routing does not wait for the country list.
     */
    private void initAds(InitResponse initResponse) {

        MobileAds.initialize(getApplicationContext(), "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");

        AdMostConfiguration.Builder conf = new AdMostConfiguration.Builder(this, "YOUR_ADMOST_APP_ID");
        AdMost.getInstance().init(conf.build());

        InterstitialAdEngine.start(getApplicationContext());
        loadCountryList();
        progressFrame.setVisibility(View.VISIBLE);
    }

    private void loadCountryList() {
        disposables.add(
                getNetworker().create(NFApi.class)
                        .getCountryList("0")
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new NFApiObserver<CountryListResponse>(this) {
                            @Override
                            public void onSuccess(CountryListResponse response) {
                                handleCountryList(response);
                            }

                            // A failed load saves nothing and does not stop startup.
                            @Override
                            public void onFailure(Meta meta, Throwable throwable) {
                                //Nothing to do
                            }

                            public void handleCountryList(CountryListResponse response) {
                                CachedDataHelper.saveCountryList(response);
                            }
                        }));
    }

    /**
     * If the language check fails, the strings for the current language and stored version are
     * fetched first. In that case applyInitResponse runs only after they have been applied, or
     * after the fetch failed, with the strings there were before.
     */
    private void checkLocalization(InitResponse initResponse) {
        if (!LocalizationManager.getInstance().checkLanguage()) {
            //Yeni dilin localizationlarını çek
            LocalizationInfoRequest request = new LocalizationInfoRequest();
            // The version sent here is the one that register or handleInit saved just before
            // calling checkLocalization.
            request.lang = LocalizationManager.getInstance().getLanguage();
            request.localizationKey = LocalizationManager.getInstance().getVersion();

            disposables.add(
                    getNetworker().create(NFApi.class)
                            .getLocalization(request)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeWith(new NFApiObserver<LocalizationInfoResponse>(this) {
                                @Override
                                public void onSuccess(LocalizationInfoResponse response) {
                                    handleLocalization(response);
                                }

                                @Override
                                public void onFailure(Meta meta, Throwable throwable) {
                                    applyInitResponse(initResponse);
                                }

                                public void handleLocalization(LocalizationInfoResponse response) {
                                    LocalizationManager.getInstance().changeLanguage(response.localization);
                                    applyInitResponse(initResponse);
                                }

                            }));
        } else {
            applyInitResponse(initResponse);
        }
    }

    /**
     * Stores rating, subscription and ad settings and initializes ads before one of three outcomes
     * is chosen. Force update wins over soft update: isForceUpdate=true with isSoftUpdate=true
     * shows only the force update dialog, and routing to the next screen happens only when both
     * flags are false.
     */
    private void applyInitResponse(InitResponse initResponse) {
        new AppRateHelper(this).setRateDialogStatus(initResponse.showRating);
        SubscriptionEngine.getInstance().setSubscription(initResponse.isPro);
        AdKeysHelper.getInstance().setAdModel(initResponse.advertisement);

        initAds(initResponse);
        // The interstitial engine gets its ad model, ad object and rewarded flag after initAds has
        // called InterstitialAdEngine.start.
        InterstitialAdEngine.getInstance(this).setAdModel(initResponse.advertisement);
        InterstitialAdEngine.getInstance(this).initAdObject(getApplicationContext());
        InterstitialAdEngine.getInstance(this).setHasRewardedAd(initResponse.hasAwardedVideo);

        if (initResponse.isForceUpdate) {
            showForceUpdate(initResponse);
        } else if (initResponse.isSoftUpdate) {
            showOptionalUpdate();
        } else {
            routeNextScreen(initResponse);
        }
    }

    private void showOptionalUpdate() {

        LogUtils.d(tag, "Redirecting to Optional Update Dialog...");

        DialogHelper.showOptionalUpdateDialog(this, new DialogHelper.ActionResultListener() {
            @Override
            public void onPositive() {

            }

            @Override
            public void onNegative() {

            }
        });
    }

    private void showForceUpdate(InitResponse initResponse) {

        LogUtils.d(tag, "Redirecting to Force Update Dialog...");

        // Concatenating with "" turns a null updateMessage into the text "null" instead of passing
        // null.
        DialogHelper.showForceUpdateDailog(this, initResponse.updateMessage + "", new DialogHelper.ActionResultListener() {
            @Override
            public void onPositive() {

            }

            @Override
            public void onNegative() {

            }
        });
    }

    /**
     * Both subscription branches apply the same rule: users who have already read the terms go to
     * MainActivity, others go to IntroActivity.
     */
    private void routeNextScreen(InitResponse initResponse) {
        CachedDataHelper.AppLocalSettings settings = CachedDataHelper.getAppLocalSettings();
        if (initResponse.isPro) {
            if (settings.isTermsReadAlready) {
                openMainActivity();
            } else {
                openIntroActivity();
            }
        } else {
            if (settings.isTermsReadAlready) {
                openMainActivity();
            } else {
                openIntroActivity();
            }
        }
    }

    /**
     * Draws a random private number, sends a peer key derived from it as a decimal string together
     * with the deep link and country code, and later computes the secret from the same private
     * number and the server key. The private number is kept only in this method's closure, so only
     * this response handler can compute the secret.
     */
    private void register() {
        Retrofit retrofit = ((NumberFinderApplication) getApplication()).getRetrofit();
        NFUtils nfutils = new NFUtils();

        BigInteger privateKey = nfutils.getRandomNumber();

        BigInteger peerKey = nfutils.generatePeerKey(privateKey);

        InitRequest initRequest = new InitRequest();
        initRequest.peerKey = peerKey + "";
        initRequest.deepLink = deepLink;
        initRequest.countryCode = DeviceDataHelper.getCountryCode(this);

        disposables.add(retrofit
                .create(NFApi.class)
                .register(initRequest,"0")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(initResponseBaseResponse -> {
                    // A response whose meta is not successful only shows its error message with a
                    // " Register" suffix, and startup goes no further.
                    if (initResponseBaseResponse.meta.isSuccess()) {
                        // The server key arrives as a decimal string and is parsed back into a
                        // BigInteger.
                        BigInteger serverKey = new BigInteger(initResponseBaseResponse.result.serverKey);
                        String secret = nfutils.getPrivateKey(privateKey, serverKey);
                        NetworkStorageHelper helper = new NetworkStorageHelper(SplashActivity.this);
                        // With token and secret stored, the next launch takes the initSession path
                        // in fetchDeferredLink.
                        helper.saveToken(initResponseBaseResponse.result.token);
                        helper.saveSecret(secret);
                        // Saved before checkLocalization, which reads it back through getVersion
                        // for its request.
                        LocalizationManager.getInstance().saveVersion(initResponseBaseResponse.result.localizationKey);
                        checkLocalization(initResponseBaseResponse.result);
                    } else {
                        Toast.makeText(SplashActivity.this, initResponseBaseResponse.meta.errorMessage + " Register", Toast.LENGTH_SHORT).show();
                    }

                }, throwable -> {
                    // On a request error, the dialog appears only if the device is offline; any
                    // other error is shown as its message.
                    if (!NetworkUtil.isOnline(SplashActivity.this))
                        showNoConnectionDialog();
                    else
                        Toast.makeText(SplashActivity.this, throwable.getMessage() + " Message", Toast.LENGTH_SHORT).show();
                }));
    }

    /**
     * Each text is looked up through LocalizationManager first. A result equal to its key,
     * ignoring case, counts as untranslated and is replaced by the bundled resource; for example,
     * "dialog_ok" coming back unchanged falls back to R.string.dialog_ok.
     */
    private void showNoConnectionDialog() {
        String title = LocalizationManager.getInstance().getString("splash_no_connection_title");
        if (title.equalsIgnoreCase("splash_no_connection_title")) title = getString(R.string.splash_no_connection_title);

        String message = LocalizationManager.getInstance().getString("splash_no_connection_message");
        if (message.equalsIgnoreCase("splash_no_connection_message")) message = getString(R.string.splash_no_connection_message);

        String ok = LocalizationManager.getInstance().getString("dialog_ok");
        if (ok.equalsIgnoreCase("dialog_ok")) ok = getString(R.string.dialog_ok);

        new AlertDialog.Builder(SplashActivity.this)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(ok, (dialog, which) -> dialog.dismiss())
                .create()
                .show();
    }

    /**
     * Unlike register, this sends no peer key, and its success path replaces only the token,
     * keeping the stored secret.
     */
    private void initSession(NetworkStorageHelper helper) {
        InitRequest initRequest = new InitRequest();
        initRequest.deepLink = deepLink;
        initRequest.countryCode = DeviceDataHelper.getCountryCode(this);

        disposables.add(getNetworker().create(NFApi.class)
                .init(initRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new NFApiObserver<InitResponse>(this) {
                    @Override
                    public void onSuccess(InitResponse response) {
                        handleInit(response);
                    }

                    @Override
                    public void onFailure(Meta meta, Throwable throwable) {

                        // Checked in order: HTTP 403 restarts with a full registration, which
                        // replaces token and secret; any other meta shows its error; without meta,
                        // a NoConnectivityException shows the offline dialog and any other
                        // throwable shows its message; with both null nothing happens and startup
                        // stops.
                        if (meta != null && meta.httpStatusCode == 403) {
                            register();
                        } else if (meta != null) {
                            Toast.makeText(SplashActivity.this, meta.errorMessage + " Init", Toast.LENGTH_SHORT).show();
                        } else if (throwable != null && throwable instanceof NoConnectivityException) {
                            showNoConnectionDialog();
                        } else if (throwable != null) {
                            Toast.makeText(SplashActivity.this, throwable.getMessage() + " Message", Toast.LENGTH_SHORT).show();
                        }
                    }

                    public void handleInit(InitResponse response) {
                        helper.saveToken(response.token);
                        LocalizationManager.getInstance().saveVersion(response.localizationKey);
                        checkLocalization(response);
                    }
                }));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing cancels pending requests so their callbacks do not run against a destroyed
        // activity; a disposed CompositeDisposable also disposes anything added to it later.
        if (!disposables.isDisposed()) {
            disposables.dispose();
        }
    }

    private void openMainActivity() {

        LogUtils.d(tag, "Redirecting to Main Activity...");
        ActivityHelper.openActivityAndFinishPrevious(this, MainActivity.class);
    }

    private void openIntroActivity() {

        LogUtils.d(tag, "Redirecting to Intro Activity...");
        ActivityHelper.openActivityAndFinishPrevious(this, IntroActivity.class);
    }
}
