/** Stand-in for the Google Mobile Ads SDK's RewardItem: a reward type and amount. */
package com.google.android.gms.ads.reward;

/**
 * The reward handed to {@link RewardedVideoAdListener#onRewarded} when a rewarded ad is shown.
 */
public class RewardItem {
    private final String type;
    private final int amount;

    public RewardItem(String type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    public String getType() {
        return type;
    }

    public int getAmount() {
        return amount;
    }
}
