/*
 * Gson model for a delivery location: its name, its charges and the minimum order amount, read
 * from location_name, location_charges and min_order_amount. The amounts are Strings, so any
 * numeric use needs parsing first, and a missing key leaves its field null.
 */
package com.lanlenia.mania.wurfels.ResponseModels.Location;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Location {

    @SerializedName("location_name")
    @Expose
    private String locationName;
    @SerializedName("location_charges")
    @Expose
    private String locationCharges;

    /**
     * Its getter and setter carry no Javadoc, unlike the two fields above, but they work the same
     * way.
     */
    @SerializedName("min_order_amount")
    @Expose
    private String minOrderAmount;

    /**
     * 
     * @return
     *     The locationName
     */
    public String getLocationName() {
        return locationName;
    }

    /**
     * 
     * @param locationName
     *     The location_name
     */
    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    /**
     * 
     * @return
     *     The locationCharges
     */
    public String getLocationCharges() {
        return locationCharges;
    }

    /**
     * 
     * @param locationCharges
     *     The location_charges
     */
    public void setLocationCharges(String locationCharges) {
        this.locationCharges = locationCharges;
    }

    public String getMinOrderAmount() {
        return minOrderAmount;
    }

    public void setMinOrderAmount(String minOrderAmount) {
        this.minOrderAmount = minOrderAmount;
    }
}
