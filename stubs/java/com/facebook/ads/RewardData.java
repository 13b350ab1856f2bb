/** Stand-in for the Facebook Audience Network SDK's RewardData: a user id and a currency. */
package com.facebook.ads;

/**
 * Identifies whom a rewarded ad rewards, and in what.
 */
public class RewardData {
    private final String userId;
    private final String currency;

    public RewardData(String userId, String currency) {
        this.userId = userId;
        this.currency = currency;
    }

    public String getUserId() {
        return userId;
    }

    public String getCurrency() {
        return currency;
    }
}
