/*
 * Callback from the language list carrying the entry just tapped.
 */
package com.ixvitor.numberfinderapp.adapters;

import com.ixvitor.numberfinderapp.models.LanguageInfo;

/**
 * Listener for language change
 */
public interface LanguageAdapterListener {
    void onLanguageChanged(LanguageInfo languageInfo);
}
