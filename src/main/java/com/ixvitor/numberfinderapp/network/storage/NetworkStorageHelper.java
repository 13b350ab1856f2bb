/*
 * Persists the session token and shared secret in the private preferences file network.sp so they
 * outlive the process; each getter returns null until its matching save has run.
 */
package com.ixvitor.numberfinderapp.network.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the session token and the shared secret in private preferences.
 */
public class NetworkStorageHelper implements INetworkStorageHelper {
    final String preferencesName = "network.sp";
    final String tokenKey = "token";
    final String secretKey = "secret";
    SharedPreferences preferences;

    public NetworkStorageHelper(Context context) {
        preferences = context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
    }

    @Override
    public String getToken() {
        return preferences.getString(tokenKey, null);
    }

    @Override
    public String getSecret() {
        return preferences.getString(secretKey, null);
    }

    public void saveToken(String token) {
        // commit writes synchronously, so a getToken right after this call sees the new value;
        // passing null removes the key, and the getter then returns null again.
        preferences.edit().putString(tokenKey, token).commit();
    }

    public void saveSecret(String secret) {
        preferences.edit().putString(secretKey, secret).commit();
    }
}
