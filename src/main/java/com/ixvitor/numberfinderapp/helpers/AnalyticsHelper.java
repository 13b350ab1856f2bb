/*
 * Wraps a FirebaseAnalytics instance taken from the given context. logToFirebase turns the
 * EventSet pairs into a Bundle of strings and logs it under the category's name.
 */
package com.ixvitor.numberfinderapp.helpers;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Sends an event of one category, with its key-value pairs, to Firebase Analytics.
 */
public class AnalyticsHelper {

    public enum EventCategory {
        PURCHASE("purchase"),
        /**
         * These strings are the event names sent to Firebase.
         */
        PREMIUMSCREEN("premium_screen");

        private final String name;

        EventCategory(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * One key-value pair of an event.
     */
    public static class EventSet {
        String key;
        String value;

        public EventSet(String key, String value) {
            this.key = key;
            this.value = value;
        }
    }

    FirebaseAnalytics firebaseAnalytics;

    public AnalyticsHelper(Context context) {
        firebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }

    public void logToFirebase(EventCategory category, EventSet... sets) {
        Bundle bundle = new Bundle();
        for (EventSet set : sets) {
            // A repeated key overwrites the earlier value, so only the last pair with that key is
            // sent; with no sets the event goes out with an empty bundle.
            bundle.putString(set.key, set.value);
        }
        firebaseAnalytics.logEvent(category.getName(), bundle);
    }
}
