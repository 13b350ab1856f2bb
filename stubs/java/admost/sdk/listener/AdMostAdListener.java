/** Stand-in for the AdMost SDK's AdMostAdListener. */
package admost.sdk.listener;

/**
 * Callbacks of an {@link admost.sdk.AdMostInterstitial}: load result, then the show sequence.
 * String arguments name the ad network that served the ad.
 */
public interface AdMostAdListener {
    void onReady(String network);

    void onFail(int errorCode);

    void onClicked(String network);

    void onDismiss(String message);

    void onShown(String network);

    void onComplete(String network);

    void onAction(int value);
}
