/*
 * Gson model for one selectable option inside a pizza deal, holding value_desc, value, value_price
 * and value_selected as Strings. Unlike the Products.Pizza Value class, it has no value_icon field
 * and does not implement Serializable.
 */
package com.lanlenia.mania.wurfels.ResponseModels.Products.Deal.PizzaDeal;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Value {
    @SerializedName("value_desc")
    @Expose
    private String valueDesc;
    @SerializedName("value")
    @Expose
    private String value;
    /**
     * The price is text, so totals need it parsed first.
     */
    @SerializedName("value_price")
    @Expose
    private String valuePrice;
    /**
     * Selection state is kept as a String, not a boolean, so checks must compare the text as the
     * server sends it.
     */
    @SerializedName("value_selected")
    @Expose
    private String valueSelected;

    /**
     * 
     * @return
     *     The valueDesc
     */
    public String getValueDesc() {
        return valueDesc;
    }

    /**
     * 
     * @param valueDesc
     *     The value_desc
     */
    public void setValueDesc(String valueDesc) {
        this.valueDesc = valueDesc;
    }

    /**
     * 
     * @return
     *     The value
     */
    public String getValue() {
        return value;
    }

    /**
     * 
     * @param value
     *     The value
     */
    public void setValue(String value) {
        this.value = value;
    }

    /**
     * 
     * @return
     *     The valuePrice
     */
    public String getValuePrice() {
        return valuePrice;
    }

    /**
     * 
     * @param valuePrice
     *     The value_price
     */
    public void setValuePrice(String valuePrice) {
        this.valuePrice = valuePrice;
    }

    /**
     * 
     * @return
     *     The valueSelected
     */
    public String getValueSelected() {
        return valueSelected;
    }

    /**
     * 
     * @param valueSelected
     *     The value_selected
     */
    public void setValueSelected(String valueSelected) {
        this.valueSelected = valueSelected;
    }

}
