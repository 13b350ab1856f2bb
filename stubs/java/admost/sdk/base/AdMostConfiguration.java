/** Stand-in for the AdMost SDK's AdMostConfiguration: holds only the app id. */
package admost.sdk.base;

import android.app.Activity;

/**
 * Configuration handed to {@link AdMost#init}, built with {@link Builder}.
 */
public class AdMostConfiguration {
    private final String appId;

    private AdMostConfiguration(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }

    /** Builds an {@link AdMostConfiguration} for an app id. */
    public static class Builder {
        private final String appId;

        public Builder(Activity activity, String appId) {
            this.appId = appId;
        }

        public AdMostConfiguration build() {
            return new AdMostConfiguration(appId);
        }
    }
}
