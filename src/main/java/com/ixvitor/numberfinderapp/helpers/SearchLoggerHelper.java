/*
 * Records each search as an analytics event named "search", carrying the search source and a
 * country code, in both Firebase Analytics and Crashlytics Answers. Callers pass one of the source
 * constants with a context. log sends nothing when the context is null. The Firebase instance is
 * created on the first call and reused after that.
 */
package com.ixvitor.numberfinderapp.helpers;

import android.content.Context;
import android.os.Bundle;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.google.firebase.analytics.FirebaseAnalytics;

public class SearchLoggerHelper {
    /**
     * Values for the "source" attribute, one for each place a search can start.
     */
    public static final String SEARCH_CONTACTS = "search_from_contacts";
    public static final String SEARCH_HISTORY = "search_from_history";
    public static final String SEARCH_BY_PHONE_NUMBER = "search_by_phone_number";
    public static final String SEARCH_RESULT = "search_from_result";

    /**
     * Created from the first non-null context passed to log, then shared by every later call.
     */
    private static FirebaseAnalytics firebaseAnalytics;

    public static void log(String search_source, String countryCode, Context context){
        if (context==null) return;
        logToFirebase(search_source,countryCode,context);
        logToAnswers(search_source,countryCode);
    }

    private static void logToFirebase(String search_source, String countryCode, Context context){
        if(firebaseAnalytics==null){
            firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        }
        Bundle bundle = new Bundle();
        bundle.putString("source",search_source);
        bundle.putString("country_code",countryCode);
        firebaseAnalytics.logEvent("search",bundle);
    }

    private static void logToAnswers(String search_source,String countryCode){
        CustomEvent event = new CustomEvent("search")
                .putCustomAttribute("source", search_source)
                .putCustomAttribute("country_code", countryCode);

        Answers.getInstance().logCustom(event);
    }
}
