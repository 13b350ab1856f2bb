package com.ixvitor.numberfinderapp.utils;

import android.util.Log;

/**
 * Debug logging in one place.
 */
public class LogUtils {
    public static void d(String tag, String message) {
        Log.d(tag, message);
    }
}
