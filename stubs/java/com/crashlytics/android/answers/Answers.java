/** Stand-in for Crashlytics Answers: events are only written to android.util.Log. */
package com.crashlytics.android.answers;

import android.util.Log;

public class Answers {
    public static Answers getInstance() {
        return new Answers();
    }

    public void logCustom(CustomEvent event) {
        Log.i("Answers", event.toString());
    }

    public void logPurchase(PurchaseEvent event) {
        Log.i("Answers", event.toString());
    }
}
