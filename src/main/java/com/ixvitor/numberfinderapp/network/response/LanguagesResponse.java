package com.ixvitor.numberfinderapp.network.response;

import com.google.gson.annotations.SerializedName;
import com.ixvitor.numberfinderapp.models.LanguageInfo;

import java.util.List;

/**
 * The languages the app's texts are served in.
 */
public class LanguagesResponse {
    @SerializedName("list")
    public List<LanguageInfo> list;
}
