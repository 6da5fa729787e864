/*
 * Wraps a list of OrderDatum so it can travel through an Android Parcel. writeToParcel writes the
 * whole list as one entry, and the Parcel constructor reads that entry back into a fresh
 * ArrayList, so the two must stay mirror images. CREATOR is what the platform calls to rebuild an
 * instance, or an array of them, from a Parcel.
 */
package com.lanlenia.mania.wurfels.Parcelable;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanlenia.mania.wurfels.ResponseModels.OrderHistory.OrderDatum;

import java.util.ArrayList;
import java.util.List;

public class orderHistoryData implements Parcelable {


    public List<OrderDatum> orderList ;

    public orderHistoryData(Parcel in){
        orderList = new ArrayList<OrderDatum>();
        // The class loader passed here is used to load the element classes while unmarshalling.
        in.readList(orderList,orderHistoryData.class.getClassLoader());

    }

    public orderHistoryData(List<OrderDatum> mData) {

        orderList = mData;
    }

    public static final Parcelable.Creator CREATOR  =
            new Parcelable.Creator(){

                @Override
                public Object createFromParcel(Parcel source) {

                    return new orderHistoryData(source) ;
                }

                @Override
                public Object[] newArray(int size) {
                    return new orderHistoryData[size];
                }
            };
    @Override
    public int describeContents() {
        // No file descriptors: the flags must stay clear.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(orderList);
    }
}
