/*
 * Gson model for one coupon, holding its cop_code, cop_discount, cop_valid, res_id,
 * usage_per_person and used_by_user values. Every field is a String, so numeric or flag-like
 * values arrive unparsed and callers must convert them. Any key absent from the JSON leaves its
 * field null, so each getter can return null.
 */
package com.lanlenia.mania.wurfels.ResponseModels.Discount;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CouponData {

    @SerializedName("cop_code")
    @Expose
    private String copounCode;

    /**
     * Kept as text, so a value such as "10" must be parsed before it is used in arithmetic.
     */
    @SerializedName("cop_discount")
    @Expose
    private String copounDiscount;

    @SerializedName("cop_valid")
    @Expose
    private String copounValid;

    /**
     * The JSON key res_id fills branchId; the key read is fixed by the annotation, so the Java
     * name can change freely.
     */
    @SerializedName("res_id")
    @Expose
    private String branchId;

    @SerializedName("usage_per_person")
    @Expose
    private String usagePerPerson;

    @SerializedName("used_by_user")
    @Expose
    private String usedByUser;


    /**
     *
     * @return
     *     The copounCode
     */
    public String getCopounCode() {
        return copounCode;
    }

    /**
     *
     * @param copounCode
     *     The cop_code
     */
    public void setCopounCode(String copounCode) {
        this.copounCode = copounCode;
    }

    /**
     *
     * @return
     *     The copounDiscount
     */
    public String getCopounDiscount() {
        return copounDiscount;
    }

    /**
     *
     * @param copounDiscount
     *     The cop_discount
     */
    public void setCopounDiscount(String copounDiscount) {
        this.copounDiscount = copounDiscount;
    }

    /**
     *
     * @return
     *     The copounValid
     */
    public String getCopounValid() {
        return copounValid;
    }

    /**
     *
     * @param copounValid
     *     The cop_valid
     */
    public void setCopounValid(String copounValid) {
        this.copounValid = copounValid;
    }

    public String getBranchId() {
        return branchId;
    }

    public void setBranchId(String branchId) {
        this.branchId = branchId;
    }

    public String getUsagePerPerson() {
        return usagePerPerson;
    }

    public void setUsagePerPerson(String usagePerPerson) {
        this.usagePerPerson = usagePerPerson;
    }

    public String getUsedByUser() {
        return usedByUser;
    }

    public void setUsedByUser(String usedByUser) {
        this.usedByUser = usedByUser;
    }
}
