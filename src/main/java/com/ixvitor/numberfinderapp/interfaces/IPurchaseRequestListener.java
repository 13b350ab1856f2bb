/*
 * Callbacks that start a trial purchase, a premium purchase or a rewarded video.
 */
package com.ixvitor.numberfinderapp.interfaces;

import android.view.View;

public interface IPurchaseRequestListener {
    void purchaseTrial(View view);

    void purchasePremium(View view);

    void showRewardedVideo();
}
