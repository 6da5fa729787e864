package com.lanlenia.mania.wurfels.ResponseModels.Products.Deal;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lanlenia.mania.wurfels.ResponseModels.Products.Pizza.Attribute;
import java.io.Serializable;
import java.util.List;

/**
 * Gson model of one item of a deal with its quantity and attributes; position numbers the unit that a page customises.
 */
public class NewDealItem implements Serializable {

    @SerializedName("item_name")
    @Expose
    private String itemName;
    @SerializedName("item_quantity")
    @Expose
    private String itemQuantity;
    @SerializedName("attributes")
    @Expose
    private List<Attribute> attributes;

    public String getItemName() {
        return itemName;
    }

    public String getItemQuantity() {
        return itemQuantity;
    }

    public List<Attribute> getAttributes() {
        return attributes;
    }

    private int position;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

}
