/** Stand-in for the AdMost SDK's AdMostInterstitial: no ad server here. */
package admost.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import admost.sdk.listener.AdMostAdListener;

/**
 * refreshAd posts onReady (non-empty zone id) or onFail to the main looper; autoShow is ignored.
 * show() of a loaded ad calls onShown, onComplete and onDismiss synchronously.
 */
public class AdMostInterstitial {
    private final String zoneId;
    private AdMostAdListener listener;
    private boolean loaded;

    public AdMostInterstitial(Activity activity, String zoneId, AdMostAdListener listener) {
        this.zoneId = zoneId;
        this.listener = listener;
    }

    public void refreshAd(boolean autoShow) {
        final boolean ok = !TextUtils.isEmpty(zoneId);
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded = ok;
            if (listener == null) {
                return;
            }
            if (ok) {
                listener.onReady("stand-in");
            } else {
                listener.onFail(1);
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        if (listener != null) {
            listener.onShown("stand-in");
            listener.onComplete("stand-in");
            listener.onDismiss("stand-in");
        }
    }

    public void destroy() {
        listener = null;
    }
}
