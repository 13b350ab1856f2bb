/*
 * Gson-mapped country entry holding its phone code, country code and display title.
 */
package com.ixvitor.numberfinderapp.models;

import com.google.gson.annotations.SerializedName;

public class CountryModel {

    @SerializedName("phoneCode")
    public String phoneCode;

    @SerializedName("countryCode")
    public String countryCode;

    @SerializedName("title")
    public String title;
}
