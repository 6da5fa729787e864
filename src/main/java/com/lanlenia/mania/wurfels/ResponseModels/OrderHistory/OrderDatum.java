/*
 * Holds one order from the history answer as Gson reads it, with its nested order_items list. The
 * date and every amount stay strings as the JSON gives them, so callers parse them before any
 * arithmetic.
 */
package com.lanlenia.mania.wurfels.ResponseModels.OrderHistory;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

/**
 * Gson model of one past order; Serializable, as it travels in a Parcel.
 */
public class OrderDatum implements Serializable {

    @SerializedName("order_id")
    @Expose
    private String orderId;
    @SerializedName("order_date")
    @Expose
    private String orderDate;
    @SerializedName("user_address")
    @Expose
    private String userAddress;
    /**
     * total_bill and discounted_bill are kept side by side, and this class computes nothing from
     * them.
     */
    @SerializedName("total_bill")
    @Expose
    private String totalBill;
    @SerializedName("discounted_bill")
    @Expose
    private String discountedBill;
    @SerializedName("service_charges")
    @Expose
    private String serviceCharges;
    @SerializedName("products_summary")
    @Expose
    private String productsSummary;
    /**
     * Java serialization of an order also walks this list, which works because OrderItem
     * implements Serializable; the list is null if order_items is missing.
     */
    @SerializedName("order_items")
    @Expose
    private List<OrderItem> orderItems;

    public String getOrderId() {
        return orderId;
    }

    public String getOrderDate() {
        return orderDate;
    }

    public String getUserAddress() {
        return userAddress;
    }

    public String getTotalBill() {
        return totalBill;
    }

    public String getDiscountedBill() {
        return discountedBill;
    }

    public String getServiceCharges() {
        return serviceCharges;
    }

    public String getProductsSummary() {
        return productsSummary;
    }

    public List<OrderItem> getOrderItems() {
        return orderItems;
    }

}
