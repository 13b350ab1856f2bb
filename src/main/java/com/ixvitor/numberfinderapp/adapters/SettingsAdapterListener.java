package com.ixvitor.numberfinderapp.adapters;

import android.content.Intent;

/**
 * Listener interface for settings page actions
 */
public interface SettingsAdapterListener {
    /**
     * Receives the intent of the tapped settings row; the adapter starts nothing itself.
     */
    void onItemSelected(Intent intent);
}
