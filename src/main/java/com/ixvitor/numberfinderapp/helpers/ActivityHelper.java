package com.ixvitor.numberfinderapp.helpers;

import android.app.Activity;
import android.content.Intent;

/**
 * Screen switches shared by the activities.
 */
public class ActivityHelper {

    /**
     * Opens the given screen and closes the current one, so Back does not return to it.
     */
    public static void openActivityAndFinishPrevious(Activity activity, Class<? extends Activity> target) {
        activity.startActivity(new Intent(activity, target));
        activity.finish();
    }
}
