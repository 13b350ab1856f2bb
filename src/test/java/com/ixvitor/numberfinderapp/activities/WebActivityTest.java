/*
 * Opens the web screen with the terms title key and path. It checks the loaded URL, built from the
 * base URL, the path, the os and the current language, and the toolbar title resolved from the
 * key.
 */
package com.ixvitor.numberfinderapp.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.Toolbar;
import android.webkit.WebView;

import com.ixvitor.numberfinderapp.AppTestBase;
import com.ixvitor.numberfinderapp.R;

import org.junit.Test;

/**
 * A web page loads baseUrl + path + the language under its localized title.
 */
public class WebActivityTest extends AppTestBase {

    @Test
    public void pageLoadsPathWithLanguageUnderLocalizedTitle() {
        startSession();
        WebActivity web = launch(WebActivity.class,
                WebActivity.getStarter("terms_title", WebActivity.TERMS_AND_CONDITIONS, context));
        WebView page = web.findViewById(R.id.webFrame_aWeb);
        // The lang value follows the session's current language, English in this case.
        assertEquals("https://webhost.example/api/terms?os=android&lang=en", shadowOf(page).getLastLoadedUrl());
        assertEquals("Terms of use", ((Toolbar) web.findViewById(R.id.toolbar_aWeb)).getTitle().toString());
    }
}
