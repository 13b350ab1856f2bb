package com.ixvitor.numberfinderapp.network.response;

import com.google.gson.annotations.SerializedName;
import com.ixvitor.numberfinderapp.models.CountryModel;

import java.util.List;

/**
 * The countries a number can be searched in.
 */
public class CountryListResponse {
    @SerializedName("list")
    public List<CountryModel> list;
}
