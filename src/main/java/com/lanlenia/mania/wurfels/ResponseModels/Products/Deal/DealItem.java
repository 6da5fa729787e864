/*
 * Holds one deal as Gson reads it: identity, text, image, price, type, its time window and
 * validity, plus the deal_item list of the items that make it up. Times and flags stay strings;
 * this class parses or checks none of them. It is Serializable so that a deal and its nested items
 * can be written with Java serialization.
 */
package com.lanlenia.mania.wurfels.ResponseModels.Products.Deal;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

/**
 * Gson model of one deal; deal_item lists the items that a customisable deal is made of.
 */
public class DealItem implements Serializable {

    @SerializedName("deal_id")
    @Expose
    private String dealId;
    @SerializedName("deal_name")
    @Expose
    private String dealName;
    @SerializedName("deal_desc")
    @Expose
    private String dealDesc;
    @SerializedName("deal_image")
    @Expose
    private String dealImage;
    @SerializedName("deal_price")
    @Expose
    private String dealPrice;
    /**
     * deal_customizable is a string flag, not a boolean, so readers compare its text.
     */
    @SerializedName("deal_customizable")
    @Expose
    private String dealCustomizable;
    @SerializedName("deal_type")
    @Expose
    private String dealType;
    @SerializedName("deal_start_time")
    @Expose
    private String dealStartTime;
    @SerializedName("deal_end_time")
    @Expose
    private String dealEndTime;
    @SerializedName("deal_valid_till")
    @Expose
    private String dealValidTill;
    /**
     * Each NewDealItem is itself Serializable, so serializing a deal carries this list too; the
     * list is null when deal_item is absent.
     */
    @SerializedName("deal_item")
    @Expose
    private List<NewDealItem> dealItem;

    public String getDealId() {
        return dealId;
    }

    public String getDealName() {
        return dealName;
    }

    public String getDealDesc() {
        return dealDesc;
    }

    public String getDealImage() {
        return dealImage;
    }

    public String getDealPrice() {
        return dealPrice;
    }

    public String getDealCustomizable() {
        return dealCustomizable;
    }

    public String getDealType() {
        return dealType;
    }

    public String getDealStartTime() {
        return dealStartTime;
    }

    public String getDealEndTime() {
        return dealEndTime;
    }

    public String getDealValidTill() {
        return dealValidTill;
    }

    public List<NewDealItem> getDealItem() {
        return dealItem;
    }

}
