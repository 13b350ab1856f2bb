/*
 * Shows a server page in a WebView. The caller passes a path and a title key through getStarter,
 * and the page address is built from the fixed base URL, that path and a query for the current
 * language. JavaScript is enabled, a progress bar is visible while a page loads, and an
 * interstitial ad is requested when the screen is created.
 */
package com.ixvitor.numberfinderapp.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.ixvitor.numberfinderapp.R;
import com.ixvitor.numberfinderapp.helpers.LocalizationManager;
import com.ixvitor.numberfinderapp.utils.InterstitialAdEngine;
import com.ixvitor.numberfinderapp.widgets.CenteredToolbar;

public class WebActivity extends BaseActivity {

    /**
     * Each path already carries its own query, which is why langQuery starts with & rather than ?.
     */
    public static final String ABOUT = "/about?os=android";
    public static final String PRIVACY = "/privacy?os=android";
    public static final String TERMS_AND_CONDITIONS = "/terms?os=android";
    public static final String URL_KEY = "url.key";
    public static final String TITLE_KEY = "title.key";
    private final String baseUrl = "https://webhost.example/api";
    final String langQuery = "&lang=%s";
    WebView webView;
    ProgressBar progressBar;
    CenteredToolbar toolbar;
    String title;

    /**
     * The title is stored as a localization key that setTexts resolves through getLocalString, not
     * as display text.
     */
    public static Intent getStarter(String title, String url, Context context) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra(URL_KEY, url);
        intent.putExtra(TITLE_KEY, title);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        webView = findViewById(R.id.webFrame_aWeb);
        progressBar = findViewById(R.id.progressBar_aWeb);
        toolbar = findViewById(R.id.toolbar_aWeb);
        toolbar.setTextColor(ContextCompat.getColor(this, R.color.white));
        title =  getIntent().getStringExtra(TITLE_KEY);
        loadPage(getIntent().getStringExtra(URL_KEY));
        InterstitialAdEngine.getInstance(this).showAd(false,this);
    }

    private void loadPage(String url) {
        if (webView == null) return;
        try {
            // For PRIVACY and language en, the address ends in /privacy?os=android&lang=en after
            // baseUrl; a path with no ? of its own would get &lang appended without any query
            // start.
            String fullUrl = baseUrl + url + String.format(langQuery, LocalizationManager.getInstance().getLanguage());
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setAllowContentAccess(false);

            webView.setWebViewClient(new ProgressWebViewClient());
            webView.loadUrl(fullUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void setTexts() {
        toolbar.setTitle(getLocalString(title));
    }

    /**
     * Shows the progress bar from the start of each page load and hides it when that page
     * finishes.
     */
    class ProgressWebViewClient extends WebViewClient{
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            progressBar.setVisibility(View.GONE);
        }
    }
}
