/*
 * Hosts the app's two main screens by swapping a search fragment and a settings fragment into one
 * frame as the bottom navigation changes, retitling the toolbar to match. On creation it shows the
 * search fragment first and, when the user is neither pro nor has a rewarded ad available, opens
 * the purchase screen with source "main_open". Every navigation tap also asks the interstitial ad
 * engine for an ad. Back presses return to the search tab from settings, and permission results
 * are forwarded to whichever fragment fills the frame.
 */
package com.ixvitor.numberfinderapp.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;

import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;
import com.ixvitor.numberfinderapp.R;
import com.ixvitor.numberfinderapp.fragments.SearchFragment;
import com.ixvitor.numberfinderapp.fragments.SettingsFragment;
import com.ixvitor.numberfinderapp.helpers.FragmentHelper;
import com.ixvitor.numberfinderapp.helpers.SubscriptionEngine;
import com.ixvitor.numberfinderapp.utils.InterstitialAdEngine;

public class MainActivity extends BaseActivity {

    Toolbar toolbar;
    BottomNavigationViewEx bottomNavigation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        toolbar = (Toolbar) findViewById(R.id.toolbar_aMain);

        // The toolbar must already be bound here, because showing a fragment sets its title.
        showSearchFragment();

        bottomNavigation = (BottomNavigationViewEx) findViewById(R.id.bottomMenu_aMain);
        bottomNavigation.setTextVisibility(false);
        bottomNavigation.enableShiftingMode(true);

        // Returning true marks the tapped item as selected; ids other than search and settings
        // change no fragment but still reach the ad call.
        bottomNavigation.setOnNavigationItemSelectedListener(item -> {
            if (item.getItemId() == R.id.action_search) {
                showSearchFragment();
            } else if (item.getItemId() == R.id.action_settings) {
                showSettingsFragment();
            }
            InterstitialAdEngine.getInstance(getApplicationContext()).showAd(false, this);
            return true;
        });

        // Both conditions must hold: a pro user, or one with a rewarded ad recorded by the
        // purchase screen, skips the automatic paywall.
        if (!SubscriptionEngine.getInstance().isPro() && !InterstitialAdEngine.getInstance(getApplicationContext()).hasRewardedAd()) {
            Intent startPurchaseIntent = new Intent(this, PurchaseActivity.class);
            startPurchaseIntent.putExtra(PurchaseActivity.EXTRAS_KEY_SOURCE, "main_open");
            startActivity(startPurchaseIntent);
        }
    }

    void showSearchFragment() {
        toolbar.setTitle(getLocalString("main_search_title"));
        Fragment fragment = new SearchFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.rootFrame_aMain, fragment).commit();
    }

    void showSettingsFragment() {
        toolbar.setTitle(getLocalString("main_more_title"));
        Fragment fragment = new SettingsFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.rootFrame_aMain, fragment).commit();
    }

    /**
     * From settings, back selects the first tab instead of leaving; on search, back is passed on
     * only when the search fragment reports it can go back, otherwise the press is swallowed.
     */
    @Override
    public void onBackPressed() {
        if (!isSearchFragmentShown()) {
            bottomNavigation.setCurrentItem(0);
        } else if (isSearchFragmentShown() && ((SearchFragment) getCurrentFragment()).canGoBack()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The activity handles no permissions itself; the fragment currently in the frame receives
        // the result.
        FragmentHelper.delegatePermissionResultToActiveFragment(this, R.id.rootFrame_aMain, requestCode, permissions, grantResults);
    }

    @Override
    protected void setTexts() {
        if (isSearchFragmentShown()) {
            toolbar.setTitle(getLocalString("main_search_title"));
        } else {
            toolbar.setTitle(getLocalString("main_more_title"));
        }
    }

    private boolean isSearchFragmentShown() {
        Fragment fragment = getCurrentFragment();
        // Fragment commits run asynchronously, so right after onCreate the frame may still be
        // empty; null is counted as search because that is the fragment requested first.
        return fragment == null || fragment instanceof SearchFragment;
    }

    private Fragment getCurrentFragment() {
        return getSupportFragmentManager().findFragmentById(R.id.rootFrame_aMain);
    }
}
