/*
 * Serializable, Gson-mapped tag with a name and a count.
 */
package com.ixvitor.numberfinderapp.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserTag implements Serializable {
    
    @SerializedName("count")
    public int count;

    @SerializedName("name")
    public String name;

}
