package com.lanlenia.mania.wurfels.ResponseModels.Products.Pizza;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

/**
 * Gson model of one attribute of a product: "single" or optional selection of its values.
 */
public class Attribute implements Serializable {

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("selection")
    @Expose
    private String selection;
    @SerializedName("values")
    @Expose
    private List<Value> values;

    public String getName() {
        return name;
    }

    public String getSelection() {
        return selection;
    }

    public List<Value> getValues() {
        return values;
    }

}
