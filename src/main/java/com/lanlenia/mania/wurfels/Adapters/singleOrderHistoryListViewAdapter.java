/*
 * Lists the items of one order, one row per OrderItem. Each row shows the upper-cased item name,
 * the quantity followed by "x" and the item's total price. getView inflates a new row for each
 * call, and SharedPrefrences decides the currency symbol and whether it goes before or after the
 * price. The context must be an Activity, since getView casts it to get a layout inflater.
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
import com.lanlenia.mania.wurfels.ResponseModels.OrderHistory.OrderItem;
import com.lanlenia.mania.wurfels.helper.SharedPrefrences;

import java.util.ArrayList;
import java.util.List;

public class singleOrderHistoryListViewAdapter extends ArrayAdapter {
    List<OrderItem> dataList = new ArrayList<>();
    SharedPrefrences sharedPref;
    private Context context;
    private int layoutResourceId;

    public singleOrderHistoryListViewAdapter(Context context, int layoutResourceId,
                                             List<OrderItem> data) {
        super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.dataList = data;
        this.sharedPref=new SharedPrefrences(context);
    }

    /**
     * Counts dataList, the same list given to super.
     */
    public int getCount() {
        return dataList.size();

    }

    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
        View row = inflater.inflate(layoutResourceId, parent, false);

        ViewHolder holder = new ViewHolder(row);

        row.setTag(holder);
        // getItemName() must not be null, since it is upper-cased here.
        holder.txtViewName.setText(dataList.get(position).getItemName().toUpperCase());
        // A quantity of 2 shows as "2x".
        holder.txtViewQty.setText(dataList.get(position).getItemQty()+"x");
        // "right" in any case gives, e.g., "9.5 EUR"; any other setting gives "EUR 9.5".
        if (sharedPref.getCurrencyPosition().equalsIgnoreCase("right"))
            holder.txtViewPrice.setText(dataList.get(position).getItemTotalPrice()+ " " + sharedPref.getBranchCurrency());
        else
            holder.txtViewPrice.setText(sharedPref.getBranchCurrency() + " " + dataList.get(position).getItemTotalPrice());
        return row;
    }


    /**
     * Looks up the name, quantity and amount views once per inflated row; the ids must be present
     * in the layout passed as layoutResourceId.
     */
    public class ViewHolder {
        public TextView txtViewName;
        public TextView txtViewQty;
        public TextView txtViewPrice;

        public ViewHolder(View row) {
            this.txtViewName =  row.findViewById(R.id.textView_product);
            this.txtViewQty =  row.findViewById(R.id.textView_quantity);
            this.txtViewPrice =  row.findViewById(R.id.textView_amount);
        }


    }
}
