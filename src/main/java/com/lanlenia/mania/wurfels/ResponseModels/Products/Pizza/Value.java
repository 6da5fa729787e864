/*
 * Gson model for one option of a pizza product, holding value_desc, value, value_price,
 * value_selected and value_icon as Strings. It implements Serializable, so it can go through Java
 * serialization, for example as an Intent extra, with all five fields written by default. A
 * missing JSON key leaves its field null.
 */
package com.lanlenia.mania.wurfels.ResponseModels.Products.Pizza;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Value  implements Serializable{

    @SerializedName("value_desc")
    @Expose
    private String valueDesc;
    @SerializedName("value")
    @Expose
    private String value;
    /**
     * Stored as text, so the price must be parsed before it is added to any total.
     */
    @SerializedName("value_price")
    @Expose
    private String valuePrice;
    /**
     * A String flag, not a boolean: comparisons must match the server's exact text.
     */
    @SerializedName("value_selected")
    @Expose
    private String valueSelected;
    /**
     * Read from value_icon; this is the only field that the deal-option Value class lacks.
     */
    @SerializedName("value_icon")
    @Expose
    private String valueIcon;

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

    public String getValueIcon() {
        return valueIcon;
    }

    public void setValueIcon(String valueIcon) {
        this.valueIcon = valueIcon;
    }


}
