package com.ixvitor.numberfinderapp.helpers;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.ixvitor.numberfinderapp.network.response.CountryListResponse;
import com.ixvitor.numberfinderapp.network.response.SearchResponse;

import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * Keeps the deep link, the country list, the search history (keyed by number, so a number is
 * listed once with its latest search) and the app's local settings in private preferences as
 * JSON. init must run first.
 */
public class CachedDataHelper {
    static final String preferencesName = "cached.data.sp";
    static final String deepLinkKey = "deep.link";
    static final String countryListKey = "country.list";
    static final String historyKey = "history";
    static final String settingsKey = "app.local.settings";

    static SharedPreferences preferences;
    // Milliseconds are kept so that history sorts by the exact search time.
    static final Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ").create();

    /**
     * Settings of this device that are not the server's.
     */
    public static class AppLocalSettings {
        public boolean isTermsReadAlready;
    }

    public static void init(Context context) {
        preferences = context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
    }

    public static void setFaceDeepLinkData(String deepLink) {
        preferences.edit().putString(deepLinkKey, deepLink).commit();
    }

    public static String getFaceDeepLinkData() {
        return preferences.getString(deepLinkKey, null);
    }

    public static void saveCountryList(CountryListResponse countryList) {
        preferences.edit().putString(countryListKey, gson.toJson(countryList)).commit();
    }

    /**
     * Null until a country list was saved.
     */
    public static CountryListResponse getCountryList() {
        return gson.fromJson(preferences.getString(countryListKey, null), CountryListResponse.class);
    }

    public static void addToHistory(SearchResponse response) {
        HashMap<String, SearchResponse> history = getHistory();
        history.put(response.phoneNumber, response);
        preferences.edit().putString(historyKey, gson.toJson(history)).commit();
    }

    public static HashMap<String, SearchResponse> getHistory() {
        Type type = new TypeToken<HashMap<String, SearchResponse>>() {}.getType();
        HashMap<String, SearchResponse> history = gson.fromJson(preferences.getString(historyKey, null), type);
        return history == null ? new HashMap<>() : history;
    }

    public static void clearHistory() {
        preferences.edit().remove(historyKey).commit();
    }

    public static AppLocalSettings getAppLocalSettings() {
        AppLocalSettings settings = gson.fromJson(preferences.getString(settingsKey, null), AppLocalSettings.class);
        return settings == null ? new AppLocalSettings() : settings;
    }

    public static void saveAppLocalSettings(AppLocalSettings settings) {
        preferences.edit().putString(settingsKey, gson.toJson(settings)).commit();
    }
}
