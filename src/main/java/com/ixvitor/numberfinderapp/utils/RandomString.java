package com.ixvitor.numberfinderapp.utils;

import java.security.SecureRandom;

/**
 * Random letters and digits, such as the key a rewarded video is shown with.
 */
public class RandomString {
    static final String symbols = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    final SecureRandom random = new SecureRandom();

    public String nextString() {
        char[] chars = new char[24];
        for (int i = 0; i < chars.length; i++) {
            chars[i] = symbols.charAt(random.nextInt(symbols.length()));
        }
        return new String(chars);
    }
}
