/*
 * String error codes to compare against the errorCode field of a response's Meta.
 */
package com.ixvitor.numberfinderapp.network;

public class ErrorCodes {
    public static final String INVALID_NUMBER = "400001";
    public static final String CHECK_SUBSCRIPTION = "403008";
    public static final String REQUIRE_CAPTCHA = "403004";
    public static final String NOT_FOUND = "404001";
}
