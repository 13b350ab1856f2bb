/** Stand-in for the AdMost SDK's AdMostAdListener. */
package admost.sdk.listener;

public interface AdMostAdListener {
    void onReady(String network);

    void onFail(int errorCode);

    void onClicked(String network);

    void onDismiss(String message);

    void onShown(String network);

    void onComplete(String network);

    void onAction(int value);
}
