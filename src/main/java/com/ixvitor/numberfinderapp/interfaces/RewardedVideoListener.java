/*
 * Reports a rewarded video's completion, with its provider, a key and a reward flag, or reports an
 * error or a close.
 */
package com.ixvitor.numberfinderapp.interfaces;

import com.ixvitor.numberfinderapp.models.AdvertisementProvider;

public interface RewardedVideoListener {
    void onCompleted(AdvertisementProvider provider, String key, boolean isRewarded);

    void onError();

    void onClosed();
}
