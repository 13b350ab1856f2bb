/** Stand-in for the AdMost SDK's AdMost entry point: no ad server here, init does nothing. */
package admost.sdk.base;

public class AdMost {
    public static AdMost getInstance() {
        return new AdMost();
    }

    public void init(AdMostConfiguration configuration) {
    }
}
