/** Stand-in for the AdMost SDK's AdMost entry point: init only logs. */
package admost.sdk.base;

import android.util.Log;

/**
 * Process-wide AdMost object; init records the configuration and logs its app id.
 */
public class AdMost {
    private static final AdMost INSTANCE = new AdMost();

    private AdMostConfiguration configuration;

    private AdMost() {
    }

    public static AdMost getInstance() {
        return INSTANCE;
    }

    public void init(AdMostConfiguration configuration) {
        this.configuration = configuration;
        Log.d("AdMost", "init " + configuration.getAppId());
    }

    public boolean isInitCompleted() {
        return configuration != null;
    }
}
