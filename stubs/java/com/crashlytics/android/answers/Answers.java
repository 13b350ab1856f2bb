/** Stand-in for Crashlytics Answers: events are only written to android.util.Log. */
package com.crashlytics.android.answers;

import android.util.Log;

/**
 * Logs custom and purchase events under the tag "Answers"; nothing is sent anywhere.
 */
public class Answers {
    private static final String TAG = "Answers";
    private static final Answers INSTANCE = new Answers();

    private Answers() {
    }

    public static Answers getInstance() {
        return INSTANCE;
    }

    public void logCustom(CustomEvent event) {
        Log.i(TAG, event.toString());
    }

    public void logPurchase(PurchaseEvent event) {
        Log.i(TAG, event.toString());
    }
}
