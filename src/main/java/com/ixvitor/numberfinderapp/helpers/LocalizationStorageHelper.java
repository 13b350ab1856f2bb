/*
 * Persists the selected language, the translations version and one JSON-encoded translation map
 * per language/version pair, all in the private "language.sp" SharedPreferences. The map is stored
 * under the key language-version. saveLocalization records both values first, so getLocalization
 * rebuilds the same key from them.
 */
package com.ixvitor.numberfinderapp.helpers;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Locale;

public class LocalizationStorageHelper {
    final String preferencesName = "language.sp";
    final String languageKey = "selected.language";
    final String versionKey = "version";
    SharedPreferences preferences;
    public LocalizationStorageHelper(Context context){
        preferences = context.getSharedPreferences(preferencesName,Context.MODE_PRIVATE);
    }

    public void saveLocalization(String language,String version,HashMap<String, String> localization){
        setLanguage(language);
        setVersion(version);
        Gson gson = new Gson();
        String json = gson.toJson(localization);
        // commit writes synchronously before returning.
        preferences.edit().putString(language+"-"+version,json).commit();
    }

    public HashMap<String, String> getLocalization(){
        // With nothing saved and an English device locale, this reads the key "en-V1"; a missing
        // entry leaves the result null.
        String saved = preferences.getString(getLanguage()+"-"+getVersion(),null);
        HashMap<String, String> map = null;
        Type type = new TypeToken<HashMap<String, String>>(){}.getType();
        if(saved != null){
            map = new Gson().fromJson(saved, type);
        }
        return map;
    }

    public void setLanguage(String language){
        preferences.edit().putString(languageKey,language).commit();
    }

    public String getLanguage(){
        // Until a language is set, the device locale's language code is used.
        return preferences.getString(languageKey,Locale.getDefault().getLanguage());
    }

    public void setVersion(String version){
        preferences.edit().putString(versionKey,version).commit();
    }

    public String getVersion(){
        return preferences.getString(versionKey,"V1");
    }
}
