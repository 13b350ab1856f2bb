/** Stand-in for support-v13's FragmentCompat (not served): only its permission-result callback. */
package android.support.v13.app;

/**
 * Holds {@link OnRequestPermissionsResultCallback}, which fragments implement to receive
 * permission results.
 */
public final class FragmentCompat {
    private FragmentCompat() {
    }

    /** Receives the result of a permission request. */
    public interface OnRequestPermissionsResultCallback {
        void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    }
}
