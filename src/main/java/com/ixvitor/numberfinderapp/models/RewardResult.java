/*
 * Serializable holder of an ad provider and a key.
 */
package com.ixvitor.numberfinderapp.models;

import java.io.Serializable;

public class RewardResult implements Serializable {
    public AdvertisementProvider provider;
    public String key;
}
