/** Stand-in for support-v13's FragmentCompat (not served): only its permission-result callback. */
package android.support.v13.app;

public final class FragmentCompat {
    public interface OnRequestPermissionsResultCallback {
        void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    }
}
