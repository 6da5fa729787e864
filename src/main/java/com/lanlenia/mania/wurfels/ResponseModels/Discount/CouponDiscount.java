/*
 * Gson decodes status, msg and the nested data object, which becomes a CouponData; data is null
 * when the reply has no data key, and the fields can only be read through getters.
 */
package com.lanlenia.mania.wurfels.ResponseModels.Discount;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the coupon answer.
 */
public class CouponDiscount {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("msg")
    @Expose
    private String msg;
    @SerializedName("data")
    @Expose
    private CouponData data;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public CouponData getData() {
        return data;
    }

}
