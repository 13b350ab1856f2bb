/*
 * Serializable, Gson-mapped contact with a client object id, a name and an msisdn phone number.
 */
package com.ixvitor.numberfinderapp.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NFContact implements Serializable {
    @SerializedName("client_obj_id")
    public String client_obj_id;

    @SerializedName("name")
    public String name;

    @SerializedName("msisdn")
    public String msisdn;

}
