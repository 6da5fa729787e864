/*
 * Shows the cart's entries and lets the user change each quantity in place. getView inflates a
 * fresh row for every position and fills it from the cartModel at that position. Prices carry the
 * branch currency, placed left or right as SharedPrefrences says. The plus and minus buttons
 * change that same cartModel object, recompute its line price from the unit price and, when the
 * context is a CartActivity, report the change to it. A minus press at quantity 1 asks
 * CartActivity to remove the entry instead.
 */
package com.lanlenia.mania.wurfels.Adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lanlenia.mania.wurfels.Activity.CartActivity;
import com.lanlenia.mania.wurfels.Models.cartModel;
import com.lanlenia.mania.wurfels.R;
import com.lanlenia.mania.wurfels.helper.SharedPrefrences;

import java.util.ArrayList;
import java.util.List;

public class cartListViewAdapter extends ArrayAdapter {
    /**
     * Same List passed to super, so getCount and the adapter's items agree.
     */
    List<cartModel> cartList = new ArrayList<>();
    private Context context;
    private int layoutResourceId;
    /**
     * Created once in the constructor and read on every bind and click for the currency symbol and
     * its side.
     */
    SharedPrefrences sharedPref;

    public cartListViewAdapter(Context context, int layoutResourceId,
                              List<cartModel> data) {
        super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.sharedPref = new SharedPrefrences(context);
        this.cartList = data;
    }


    /**
     * Groups the row's views for the click listeners; a new row and holder are built on every
     * call, so convertView is not reused.
     */
    static class ViewHolder {
        TextView txtViewQty;
        TextView txtViewName;
        TextView txtViewPrice;
        ImageButton btnIncreaseQuantity;
        ImageButton btnDecreaseQuantity;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Context must be an Activity or this cast throws ClassCastException.
        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
        View row = inflater.inflate(layoutResourceId, parent, false);


        final ViewHolder holder = new ViewHolder();

        holder.txtViewName = (TextView) row.findViewById(R.id.txtView_item_name);
        holder.txtViewQty = (TextView) row.findViewById(R.id.textView_quantity);
        holder.txtViewPrice = (TextView) row.findViewById(R.id.textView_price);

        holder.btnIncreaseQuantity = (ImageButton) row.findViewById(R.id.btn_addQuantityPizza);
        holder.btnDecreaseQuantity = (ImageButton) row.findViewById(R.id.btn_minusQuantityPizza);


        row.setTag(holder);
        final cartModel _cartModel = cartList.get(position);


        holder.txtViewName.setText(_cartModel.getItemName().toUpperCase());
        // The shown quantity is what both click handlers parse back, so this text and the model's
        // quantity must stay in step.
        holder.txtViewQty.setText(_cartModel.getItemQuantity() + "");
        holder.txtViewPrice.setText(_cartModel.getItemPrice() + "");

        // "right" (any case) puts the currency after the price, e.g. 12.5 and EUR give "12.5 EUR";
        // any other value gives "EUR 12.5".
        if (sharedPref.getCurrencyPosition().equalsIgnoreCase("right"))
            holder.txtViewPrice.setText(_cartModel.getItemPrice() + " " + sharedPref.getBranchCurrency());
        else
            holder.txtViewPrice.setText(sharedPref.getBranchCurrency() + " " + _cartModel.getItemPrice());


        holder.btnIncreaseQuantity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Parses the current count from the TextView rather than the model, so a
                // non-numeric text would throw here.
                int qty = Integer.parseInt(holder.txtViewQty.getText().toString());
                qty++;
                _cartModel.setItemQuantity(qty);
                // Line price is unit price times quantity, e.g. unit 4.5 with quantity going from
                // 2 to 3 gives 13.5.
                _cartModel.setItemPrice(_cartModel.getItemIndPrice() * qty);

                holder.txtViewQty.setText(qty + "");

                if (sharedPref.getCurrencyPosition().equalsIgnoreCase("right"))
                    holder.txtViewPrice.setText(_cartModel.getItemPrice() + " " + sharedPref.getBranchCurrency());
                else
                    holder.txtViewPrice.setText(sharedPref.getBranchCurrency() + " " + _cartModel.getItemPrice());

                // Without a CartActivity the row still updates but nothing else learns of the
                // change.
                if (context instanceof CartActivity) {
                    ((CartActivity) context).updateItem(position, _cartModel);
                }

            }
        });

        holder.btnDecreaseQuantity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int qty = Integer.parseInt(holder.txtViewQty.getText().toString());

                // Quantity never drops below 1 here; at 1 the press goes to
                // CartActivity.removeItem instead, and with any other context it does nothing.
                if (qty != 1) {
                    qty--;
                    holder.txtViewQty.setText(qty + "");
                    _cartModel.setItemQuantity(qty);
                    _cartModel.setItemPrice(_cartModel.getItemIndPrice() * qty);

                    if (sharedPref.getCurrencyPosition().equalsIgnoreCase("right"))
                        holder.txtViewPrice.setText(_cartModel.getItemPrice() + " " + sharedPref.getBranchCurrency());
                    else
                        holder.txtViewPrice.setText(sharedPref.getBranchCurrency() + " " + _cartModel.getItemPrice());


                    if (context instanceof CartActivity) {
                        ((CartActivity) context).updateItem(position, _cartModel);
                    }


                } else {
                    if (context instanceof CartActivity) {
                        ((CartActivity) context).removeItem(position);
                    }

                }

            }
        });


        return row;
    }

    @Override
    public int getCount() {
        return cartList.size();

    }
}
