/** Stand-in for the Facebook SDK's AppEventsLogger: events are only written to android.util.Log. */
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.math.BigDecimal;
import java.util.Currency;

public class AppEventsLogger {
    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logPurchase(BigDecimal purchaseAmount, Currency currency, Bundle parameters) {
        Log.i("FacebookAppEvents",
                "purchase " + purchaseAmount + " " + currency + " " + parameters);
    }
}
