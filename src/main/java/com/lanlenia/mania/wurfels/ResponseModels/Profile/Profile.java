/*
 * Holds the customer's name, phone and email. The JSON keys carry a cust_ prefix that the field
 * names drop, so renaming a field keeps parsing intact, while changing a SerializedName value
 * breaks it.
 */
package com.lanlenia.mania.wurfels.ResponseModels.Profile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the customer's profile.
 */
public class Profile {

    @SerializedName("cust_name")
    @Expose
    private String name;
    @SerializedName("cust_phone")
    @Expose
    private String phone;
    @SerializedName("cust_email")
    @Expose
    private String email;

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getEmail() {
        return email;
    }

}
