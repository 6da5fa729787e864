package com.lanlenia.mania.wurfels.ResponseModels.Categories;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lanlenia.mania.wurfels.ResponseModels.Products.Pizza.Product;
import java.io.Serializable;
import java.util.List;

/**
 * Gson model of one menu category with its products; Serializable, as it travels in a Bundle.
 */
public class Category implements Serializable {

    @SerializedName("cat_id")
    @Expose
    private String catId;
    @SerializedName("cat_name")
    @Expose
    private String catName;
    @SerializedName("products")
    @Expose
    private List<Product> products;

    public String getCatId() {
        return catId;
    }

    public String getCatName() {
        return catName;
    }

    public List<Product> getProducts() {
        return products;
    }

}
