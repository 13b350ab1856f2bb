package com.ixvitor.numberfinderapp.utils;

import android.text.TextUtils;
import android.util.Patterns;

/**
 * Checks the contact form's email address.
 */
public class EmailUtils {
    public static boolean isValidEmail(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
