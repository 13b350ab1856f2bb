/*
 * Holds the process-wide translation map, keyed by string key. init loads the map through
 * LocalizationStorageHelper and must run before any language, version or save call, because those
 * use storageHelper. getString works before init but returns keys unchanged.
 */
package com.ixvitor.numberfinderapp.helpers;

import android.content.Context;

import java.util.HashMap;

public class LocalizationManager {
    LocalizationStorageHelper storageHelper;
    HashMap<String, String> localization;

    private static final LocalizationManager instance = new LocalizationManager();

    public static LocalizationManager getInstance() {
        return instance;
    }

    private LocalizationManager(){
    }

    public void init(Context context){
        storageHelper = new LocalizationStorageHelper(context);
        localization = storageHelper.getLocalization();
    }

    /**
     * Sets the in-memory map, then stores it along with the given language and version, which
     * become the current pair.
     */
    public void changeLanguage(String language,String version,HashMap<String, String> localization){
        this.localization = localization;
        storageHelper.saveLocalization(language,version,localization);
    }

    /**
     * Saves under the currently stored language and version.
     */
    public void changeLanguage(HashMap<String, String> localization){
        this.localization = localization;
        storageHelper.saveLocalization(getLanguage(),getVersion(),localization);
    }

    /**
     * Reloads from storage; returns false when nothing is saved for the current language and
     * version.
     */
    public boolean checkLanguage(){
        localization = storageHelper.getLocalization();
        return localization != null;
    }

    /**
     * Falls back to the key itself, for example "dialog_ok", when no map is loaded or the map
     * lacks that entry.
     */
    public String getString(String key){

        if(localization != null){
            if(localization.containsKey(key)) {
                return localization.get(key);
            }
        }

        return key;
    }

    public String getLanguage(){
        return storageHelper.getLanguage();
    }

    /**
     * Changing the language or version only moves the storage key; the loaded map stays until
     * checkLanguage or init reloads it.
     */
    public void saveLanguage(String language){
        storageHelper.setLanguage(language);
    }


    public void saveVersion(String version){
        storageHelper.setVersion(version);
    }

    public String getVersion(){
        return storageHelper.getVersion();
    }
}
