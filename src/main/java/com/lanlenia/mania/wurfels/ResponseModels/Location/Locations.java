/*
 * Holds the status, msg and locations list that Gson fills from a delivery-area answer. The class
 * has only getters, so each value comes from the parsed JSON, and any key missing from it stays
 * null.
 */
package com.lanlenia.mania.wurfels.ResponseModels.Location;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * Gson model of the branch's delivery areas.
 */
public class Locations {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("msg")
    @Expose
    private String msg;
    @SerializedName("locations")
    @Expose
    private List<Location> locations;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public List<Location> getLocations() {
        return locations;
    }

}
