/*
 * Carries a list of pizza Product objects across a Parcel in one entry. The Parcel constructor
 * must read exactly what writeToParcel writes, and CREATOR is what the platform calls to rebuild
 * instances and arrays.
 */
package com.lanlenia.mania.wurfels.Parcelable;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanlenia.mania.wurfels.ResponseModels.Products.Pizza.Product;

import java.util.ArrayList;
import java.util.List;

public class pizzaProduct implements Parcelable {


    public List<Product> productList ;

    public pizzaProduct(Parcel in){
        productList = new ArrayList<Product>();
        in.readList(productList,pizzaProduct.class.getClassLoader());

    }

    public pizzaProduct(List<Product> mData) {
        // Keeps the caller's list itself, not a copy, so later changes to that list are also seen
        // here and are what gets written.
        productList = mData;
    }

    public static final Parcelable.Creator CREATOR  =
            new Parcelable.Creator(){

                @Override
                public Object createFromParcel(Parcel source) {

                    return new pizzaProduct(source) ;
                }

                @Override
                public Object[] newArray(int size) {
                    return new pizzaProduct[size];
                }
            };
    @Override
    public int describeContents() {
        // No file descriptors: the flags must stay clear.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(productList);
    }
}
