/*
 * Gson fills the private fields from the JSON keys named in SerializedName. Only getters exist, so
 * a Branch is read-only once parsed. Every value, the times and phone included, stays a String,
 * and a key missing from the reply leaves its field null.
 */
package com.lanlenia.mania.wurfels.ResponseModels.Branches;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one branch of a city, with its currency and opening hours.
 */
public class Branch {

    @SerializedName("branch_id")
    @Expose
    private String branchId;
    @SerializedName("branch_name")
    @Expose
    private String branchName;
    @SerializedName("branch_phone")
    @Expose
    private String branchPhone;
    @SerializedName("branch_currency")
    @Expose
    private String branchCurrency;
    @SerializedName("currency_position")
    @Expose
    private String currencyPosition;
    @SerializedName("emergency_status")
    @Expose
    private String emergencyStatus;
    /**
     * Kept as raw strings; nothing here parses or compares them as times.
     */
    @SerializedName("opening_time")
    @Expose
    private String openingTime;
    @SerializedName("closing_time")
    @Expose
    private String closingTime;

    public String getBranchId() {
        return branchId;
    }

    public String getBranchName() {
        return branchName;
    }

    public String getBranchPhone() {
        return branchPhone;
    }

    public String getBranchCurrency() {
        return branchCurrency;
    }

    public String getCurrencyPosition() {
        return currencyPosition;
    }

    public String getEmergencyStatus() {
        return emergencyStatus;
    }

    public String getOpeningTime() {
        return openingTime;
    }

    public String getClosingTime() {
        return closingTime;
    }

}
