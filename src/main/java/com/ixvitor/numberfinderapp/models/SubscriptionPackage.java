/*
 * Gson-mapped subscription offer: numeric price with its display text, store product id, title and
 * description.
 */
package com.ixvitor.numberfinderapp.models;

import com.google.gson.annotations.SerializedName;

public class SubscriptionPackage {
    @SerializedName("price")
    public double price;

    @SerializedName("priceDesc")
    public String priceDesc;

    @SerializedName("storeProductId")
    public String storeProductId;

    @SerializedName("title")
    public String title;

    @SerializedName("description")
    public String description;

}
