/*
 * Gson fills cityName and decodes each element of the branches array as a Branch; a key missing
 * from the reply leaves its field null.
 */
package com.lanlenia.mania.wurfels.ResponseModels.Branches;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * Gson model of one city and its branches.
 */
public class BranchRecord {

    @SerializedName("city_name")
    @Expose
    private String cityName;
    @SerializedName("branches")
    @Expose
    private List<Branch> branches;

    public String getCityName() {
        return cityName;
    }

    public List<Branch> getBranches() {
        return branches;
    }

}
