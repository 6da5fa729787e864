/*
 * Wraps the answer's status beside the nested profile object, which Gson parses into a Profile;
 * profile stays null when that key is absent.
 */
package com.lanlenia.mania.wurfels.ResponseModels.Profile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the profile answer.
 */
public class ProfileData {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("profile")
    @Expose
    private Profile profile;

    public String getStatus() {
        return status;
    }

    public Profile getProfile() {
        return profile;
    }

}
