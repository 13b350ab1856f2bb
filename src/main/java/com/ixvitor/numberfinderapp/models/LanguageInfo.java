/*
 * Gson-mapped language entry: code, display name, whether it is the default, and whether its text
 * is right-aligned.
 */
package com.ixvitor.numberfinderapp.models;

import com.google.gson.annotations.SerializedName;

public class LanguageInfo {
    @SerializedName("code")
    public String code;

    @SerializedName("name")
    public String name;

    @SerializedName("is_default")
    public boolean isDefault;
    
    @SerializedName("is_right_alignment")
    public boolean isRightAlignment;
}
