/*
 * Switches the app's resources to the given language by updating their configuration.
 */
package com.ixvitor.numberfinderapp.utils;

import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * Applies the chosen language to the app's resources.
 */
public class AppUISettings {
    public static void setLocale(Resources resources, String languageCode) {
        // The whole string is used as the language, so it must be a bare code such as "en".
        Locale locale = new Locale(languageCode);
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
