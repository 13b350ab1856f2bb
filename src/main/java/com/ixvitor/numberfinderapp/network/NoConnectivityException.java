/*
 * IOException raised when there is no network; its message prefers the localized "no_connection"
 * text. getMessage asks LocalizationManager for that text and falls back to the constructor's
 * message when the lookup returns the key unchanged. getLocalizedMessage returns the same result.
 */
package com.ixvitor.numberfinderapp.network;

import com.ixvitor.numberfinderapp.helpers.LocalizationManager;

import java.io.IOException;

public class NoConnectivityException extends IOException {
    public NoConnectivityException(String message) {
        super(message);
    }

    @Override
    public String getMessage() {

        String message = LocalizationManager.getInstance().getString("no_connection");
        if (message.equalsIgnoreCase("no_connection")) {
            return super.getMessage();
        } else {
            return message;
        }
    }

    @Override
    public String getLocalizedMessage() {
        return getMessage();
    }

}
