/*
 * Holds one line of a past order: name, quantity and total price, all as strings straight from the
 * JSON, so quantity and price need parsing before any use as numbers.
 */
package com.lanlenia.mania.wurfels.ResponseModels.OrderHistory;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * Gson model of one item of a past order.
 */
public class OrderItem implements Serializable {

    @SerializedName("item_name")
    @Expose
    private String itemName;
    @SerializedName("item_qty")
    @Expose
    private String itemQty;
    @SerializedName("item_total_price")
    @Expose
    private String itemTotalPrice;

    public String getItemName() {
        return itemName;
    }

    public String getItemQty() {
        return itemQty;
    }

    public String getItemTotalPrice() {
        return itemTotalPrice;
    }

}
