/*
 * Serves two answers with one shape: a plain product fills the product_* fields and attributes, a
 * deal group fills deal_cat and deal_items, and whichever side the JSON lacks stays null. Prices
 * stay strings. Nested Attribute and DealItem are both Serializable, which putting the whole
 * object graph in a Bundle needs.
 */
package com.lanlenia.mania.wurfels.ResponseModels.Products.Pizza;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lanlenia.mania.wurfels.ResponseModels.Products.Deal.DealItem;
import java.io.Serializable;
import java.util.List;

/**
 * Gson model of a product, or of a deal group (deal_cat with its deal_items); Serializable, as it travels in a Bundle.
 */
public class Product implements Serializable {

    @SerializedName("product_id")
    @Expose
    private String productId;
    @SerializedName("product_name")
    @Expose
    private String productName;
    @SerializedName("product_desc")
    @Expose
    private String productDesc;
    @SerializedName("product_image")
    @Expose
    private String productImage;
    @SerializedName("product_price")
    @Expose
    private String productPrice;
    /**
     * Null when the JSON has no attributes key, so readers check before iterating.
     */
    @SerializedName("attributes")
    @Expose
    private List<Attribute> attributes;
    /**
     * Names the deal group; a test reads "Family Deals" from the first group.
     */
    @SerializedName("deal_cat")
    @Expose
    private String dealCat;
    @SerializedName("deal_items")
    @Expose
    private List<DealItem> dealItems;

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public String getProductImage() {
        return productImage;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public List<Attribute> getAttributes() {
        return attributes;
    }

    public String getDealCat() {
        return dealCat;
    }

    public List<DealItem> getDealItems() {
        return dealItems;
    }

}
