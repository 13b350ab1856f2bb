/** Stand-in for the Facebook Audience Network SDK's RewardData: keeps nothing. */
package com.facebook.ads;

public class RewardData {
    public RewardData(String userId, String currency) {
    }
}
