/*
 * Holds the views of one attribute row in a RecyclerView list (title, thumbnail image, price and
 * the row's root layout) so an adapter can bind data without looking them up again.
 */
package com.lanlenia.mania.wurfels.CustomControls;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanlenia.mania.wurfels.R;

public class AttributeItemViewHolder extends RecyclerView.ViewHolder {

    public TextView titleTextView;
    public ImageView coverImageView;
    public View itemParentView;
    public TextView priceTextView;

    /**
     * Each child is looked up once when the holder is made; if the layout lacks one of the four
     * ids, findViewById returns null and that field stays null.
     */
    public AttributeItemViewHolder(View v) {
        super(v);
        this.titleTextView = (TextView) v.findViewById(R.id.attribute_title);
        this.coverImageView = (ImageView)v.findViewById(R.id.attribute_thumbnail);
        this.itemParentView = v.findViewById(R.id.attribute_item_layout);
        this.priceTextView = (TextView)v.findViewById(R.id.attribute_price);
    }

}
