/*
 * Shows one product attribute's values as tappable items with a name, an optional extra price and
 * an icon, and keeps each value's "1"/"0" selected flag in step with taps. A tap changes the flags
 * on the Value objects, tells the host through AdapterCallback and redraws every item with
 * notifyDataSetChanged, so the red or grey styling is always re-derived from the flags. The
 * singleSelectedIndex given at construction picks the mode: -1 lets values toggle freely, and any
 * other index moves the selection from that value to the tapped one.
 */
package com.lanlenia.mania.wurfels.Adapters.Products;

import android.content.Context;
import android.graphics.PorterDuff;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanlenia.mania.wurfels.CustomControls.AttributeItemViewHolder;
import com.lanlenia.mania.wurfels.R;
import com.lanlenia.mania.wurfels.ResponseModels.Products.Pizza.Attribute;
import com.lanlenia.mania.wurfels.ResponseModels.Products.Pizza.Value;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.List;

public class AttributesListAdapter extends RecyclerView.Adapter<AttributeItemViewHolder> {

    private AdapterCallback mAdapterCallback;
    private List<Value> list;
    Context context;
    Attribute attribute;
    /**
     * Index of the selected value in single-selection mode, or -1 for multi-selection; taps update
     * it so the next tap knows which value to clear.
     */
    int singleSelectedIndex;

    public AttributesListAdapter(Context context,Attribute attribute, int singleSelectedIndex) {

        this.attribute = attribute;
        list = attribute.getValues();
        this.context = context;
        this.singleSelectedIndex = singleSelectedIndex;
        try {
            // The context doubles as the listener, so a context that does not implement
            // AdapterCallback fails here rather than on the first tap.
            this.mAdapterCallback = ((AdapterCallback) context);
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity must implement AdapterCallback.");
        }
    }

    @Override
    public AttributeItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.product_attribute_item_layout, parent, false);
        AttributeItemViewHolder holder = new AttributeItemViewHolder(view);
        return holder;

    }


    @Override
    public void onBindViewHolder(final AttributeItemViewHolder holder, final int position) {
        final Value valueItem = list.get(position);
        holder.titleTextView.setText(valueItem.getValue());
        holder.priceTextView.setText(valueItem.getValuePrice());
        // A price of "0.00" or blank after trimming adds nothing, so its text is hidden; the else
        // branch restores visibility on a reused holder.
        if (valueItem.getValuePrice().trim().equals("0.00") || valueItem.getValuePrice().trim().isEmpty())
        {
            holder.priceTextView.setVisibility(View.GONE);
        }else{
            holder.priceTextView.setVisibility(View.VISIBLE);
        }
        Picasso.get().load(valueItem.getValueIcon()).fit().centerInside().placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher).into(holder.coverImageView, new Callback() {
            @Override
            public void onSuccess() {
                // The tint waits for a successful load so it lands on the drawable Picasso has
                // just set; selected values get a red SRC_ATOP overlay, and others lose any filter
                // left from earlier binds.
                if (valueItem.getValueSelected().equals("1"))
                    holder.coverImageView.getDrawable().setColorFilter(context.getResources().getColor(R.color.red), PorterDuff.Mode.SRC_ATOP);
                else
                    holder.coverImageView.getDrawable().setColorFilter(null);
            }

            @Override
            public void onError(Exception e) {

            }
        });

        if (valueItem.getValueSelected().equals("1"))
            holder.titleTextView.setTextColor(context.getResources().getColor(R.color.red));
        else
            holder.titleTextView.setTextColor(context.getResources().getColor(R.color.dark_grey));

        holder.itemParentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (valueItem.getValueSelected().equals("0")) {
                    valueItem.setValueSelected("1");
                    // In single mode the previous choice is cleared and the index moves. For
                    // example, with index 0 a tap on position 2 sets value 2 to "1", value 0 to
                    // "0" and the index to 2.
                    if (singleSelectedIndex != -1 && singleSelectedIndex!=position)
                    {
                        list.get(singleSelectedIndex).setValueSelected("0");
                        singleSelectedIndex=position;
                    }
                    try {
                        mAdapterCallback.onMethodCallback();
                    } catch (ClassCastException e) {

                    }
                    notifyDataSetChanged();
                }else if(valueItem.getValueSelected().equals("1") && singleSelectedIndex == -1) {
                    list.get(position).setValueSelected("0");
                    try {
                        mAdapterCallback.onMethodCallback();
                    } catch (ClassCastException e) {

                    }
                    notifyDataSetChanged();
                }



            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public interface AdapterCallback {
        void onMethodCallback();
    }
}
