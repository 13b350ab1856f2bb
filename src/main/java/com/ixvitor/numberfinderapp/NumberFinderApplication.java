package com.ixvitor.numberfinderapp;

import android.app.Application;

import com.ixvitor.numberfinderapp.helpers.CachedDataHelper;
import com.ixvitor.numberfinderapp.helpers.LocalizationManager;
import com.ixvitor.numberfinderapp.network.NetworkInterceptor;
import com.ixvitor.numberfinderapp.network.encryption.NetworkEncryptHelper;
import com.ixvitor.numberfinderapp.network.storage.NetworkStorageHelper;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Sets up the process-wide helpers and holds the one Retrofit instance, whose base URL is the
 * base_url setting.
 */
public class NumberFinderApplication extends Application {

    private static NumberFinderApplication instance;
    private Retrofit retrofit;

    public static NumberFinderApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        LocalizationManager.getInstance().init(this);
        CachedDataHelper.init(this);
    }

    /**
     * Built on first use. Every request goes through NetworkInterceptor, which signs it and
     * encrypts it with the stored session secret.
     */
    public synchronized Retrofit getRetrofit() {
        if (retrofit == null) {
            NetworkEncryptHelper encryptHelper = new NetworkEncryptHelper(getString(R.string.request_signing_key));
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(new NetworkInterceptor(this, encryptHelper, new NetworkStorageHelper(this)))
                    .build();
            retrofit = new Retrofit.Builder()
                    .baseUrl(getString(R.string.base_url))
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
