/*
 * Gson model for a discount rule with three values: discount_percent, min_order and
 * discount_on_deal. All three stay Strings, so callers must parse them before comparing an order
 * total to min_order or applying the percentage, and must allow for null when a key is missing.
 */
package com.lanlenia.mania.wurfels.ResponseModels.Discount;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Data {

    @SerializedName("discount_percent")
    @Expose
    private String discountPercent;
    @SerializedName("min_order")
    @Expose
    private String minOrder;
    /**
     * Mapped only from discount_on_deal; a different key name in the JSON leaves this null.
     */
    @SerializedName("discount_on_deal")
    @Expose
    private String discountOnDeal;

    /**
     * 
     * @return
     *     The discountPercent
     */
    public String getDiscountPercent() {
        return discountPercent;
    }

    /**
     * 
     * @param discountPercent
     *     The discount_percent
     */
    public void setDiscountPercent(String discountPercent) {
        this.discountPercent = discountPercent;
    }

    /**
     * 
     * @return
     *     The minOrder
     */
    public String getMinOrder() {
        return minOrder;
    }

    /**
     * 
     * @param minOrder
     *     The min_order
     */
    public void setMinOrder(String minOrder) {
        this.minOrder = minOrder;
    }

    /**
     * 
     * @return
     *     The discountOnDeal
     */
    public String getDiscountOnDeal() {
        return discountOnDeal;
    }

    /**
     * 
     * @param discountOnDeal
     *     The discount_on_deal
     */
    public void setDiscountOnDeal(String discountOnDeal) {
        this.discountOnDeal = discountOnDeal;
    }

}
