/**
 * Stand-in for the AdMost SDK's AdMostInterstitial: no ad server here; a load with a non-empty
 * zone id succeeds and show() only runs the listener's callbacks.
 */
package admost.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import admost.sdk.listener.AdMostAdListener;

/**
 * refreshAd posts onReady (non-empty zone id) or onFail to the main looper. show() of a loaded ad
 * calls, synchronously: onShown, onComplete, onDismiss. After destroy nothing more is delivered.
 */
public class AdMostInterstitial {
    private static final String TAG = "AdMost";
    /** Network name passed to the listener's callbacks. */
    public static final String NETWORK = "STANDIN";
    /** Passed to onFail when the zone id is null or empty. */
    public static final int ERROR_NO_ZONE = 1;

    private final String zoneId;
    private AdMostAdListener listener;
    private boolean loaded;
    private boolean destroyed;
    /** Counts loads, so only the latest one's result counts. */
    private int loadCount;

    public AdMostInterstitial(Activity activity, String zoneId, AdMostAdListener listener) {
        this.zoneId = zoneId;
        this.listener = listener;
    }

    /** Starts a load; with autoShow the ad is shown as soon as it is ready. */
    public void refreshAd(boolean autoShow) {
        final int load = ++loadCount;
        final boolean ok = !TextUtils.isEmpty(zoneId);
        loaded = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (destroyed || load != loadCount) {
                return;
            }
            loaded = ok;
            if (listener != null) {
                if (ok) {
                    listener.onReady(NETWORK);
                } else {
                    listener.onFail(ERROR_NO_ZONE);
                }
            }
            if (ok && autoShow && loaded) {
                show();
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) {
            Log.w(TAG, "show called before an ad was loaded");
            return;
        }
        loaded = false;
        Log.d(TAG, "show " + zoneId);
        if (listener != null) {
            listener.onShown(NETWORK);
            listener.onComplete(NETWORK);
            listener.onDismiss(NETWORK);
        }
    }

    public void destroy() {
        destroyed = true;
        loaded = false;
        listener = null;
    }
}
