/*
 * Hooks named after the resume, pause and destroy lifecycle steps.
 */
package com.ixvitor.numberfinderapp.interfaces;

public interface PurchaseLifeCycle {
    void onResume();
    void onPause();
    void onDestroy();
}
