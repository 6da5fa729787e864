/*
 * Lists past orders, one row per OrderDatum, showing the upper-cased product summary, the order
 * date and the bill with the branch currency. getView inflates a new row for each call and fills
 * it from the item at that position. The amount shown is the discounted bill when it is not zero,
 * otherwise the total bill. SharedPrefrences supplies the currency symbol and which side of the
 * amount it goes on.
 */
package com.lanlenia.mania.wurfels.Adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lanlenia.mania.wurfels.R;
import com.lanlenia.mania.wurfels.ResponseModels.OrderHistory.OrderDatum;
import com.lanlenia.mania.wurfels.helper.SharedPrefrences;

import java.util.ArrayList;
import java.util.List;

public class orderHistoryListViewAdapter extends ArrayAdapter {
    List<OrderDatum> orderData = new ArrayList<>();
    SharedPrefrences sharedPref;
    private Context context;
    private int layoutResourceId;

    public orderHistoryListViewAdapter(Context context, int layoutResourceId,
                                       List<OrderDatum> data) {
        super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.orderData = data;
        this.sharedPref=new SharedPrefrences(context);
    }

    /**
     * Counts orderData, the same list handed to super.
     */
    public int getCount() {
        return orderData.size();

    }

    public View getView(int position, View convertView, ViewGroup parent) {

        // Context must be an Activity for this cast to succeed.
        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
        View row = inflater.inflate(layoutResourceId, parent, false);

        ViewHolder holder = new ViewHolder(row);

        row.setTag(holder);
        holder.txtViewProducts.setText(orderData.get(position).getProductsSummary().toUpperCase());
        holder.txtViewDateTime.setText(orderData.get(position).getOrderDate());
        String amount;
        // Both bills are strings parsed as doubles, so a non-numeric value throws
        // NumberFormatException. With discounted "0" and total "25" the text is "25.0"; with
        // discounted "20" it is "20.0", because a double is printed with its decimal.
        if (Double.parseDouble(orderData.get(position).getDiscountedBill())!=0)
             amount= Double.parseDouble(orderData.get(position).getDiscountedBill())+"";
        else
            amount= Double.parseDouble(orderData.get(position).getTotalBill())+"";

        // "right" in any case puts the currency after the amount, otherwise before it.
        if (sharedPref.getCurrencyPosition().equalsIgnoreCase("right"))
            holder.txtViewAmount.setText(amount + " " + sharedPref.getBranchCurrency());
        else
            holder.txtViewAmount.setText(sharedPref.getBranchCurrency() + " " + amount);
        return row;
    }


    /**
     * Looks up the row's four text views; each id must exist in the layout passed in.
     */
    public class ViewHolder {
        public TextView txtViewProducts;
        public TextView txtViewDateTime;
        public TextView txtViewAmount;
        public TextView txtViewViewOrder;

        public ViewHolder(View row) {
            this.txtViewProducts =  row.findViewById(R.id.textView_products);
            this.txtViewAmount =  row.findViewById(R.id.textView_price);
            this.txtViewDateTime =  row.findViewById(R.id.textView_date_and_time);
            this.txtViewViewOrder =  row.findViewById(R.id.textView_view_order);
        }


    }
}
