/*
 * Shows each customizable attribute of a product as a row with a label and a horizontal strip of
 * its values, handing the values to a new AttributesListAdapter on every bind. Attributes whose
 * selection is "single" are labelled choose-one and all others optional, and the same test decides
 * whether the nested adapter gets a starting index or -1. Because the nested adapter is rebuilt on
 * each bind, its selection state is read again from the values' selected flags every time.
 */
package com.lanlenia.mania.wurfels.Adapters.Products;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lanlenia.mania.wurfels.R;
import com.lanlenia.mania.wurfels.ResponseModels.Products.Pizza.Attribute;

import java.util.ArrayList;
import java.util.List;

public class ProductCustomizationListViewAdapter extends ArrayAdapter {

    private Context context;
    private int layoutResourceId;
    private List<Attribute> list = new ArrayList<>();

    public ProductCustomizationListViewAdapter(Context context, int layoutResourceId, List<Attribute> attributes) {
        super(context, layoutResourceId, attributes);
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.list = attributes;
    }




    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        ViewHolder holder;

        if (row == null) {
            // The context must be an Activity for this cast, and must also implement
            // AdapterCallback for the nested adapter created below.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);
            holder = new ViewHolder(row, context);
            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }
        Attribute entity = list.get(position);

        boolean isSingleSelection = false;
        if (entity.getSelection().equals("single")) {
            isSingleSelection = true;
            holder.textViewLabel.setText(entity.getName() + " (" + context.getString(R.string.choose_one) + ")");
        } else
            holder.textViewLabel.setText(entity.getName() + " (" + context.getString(R.string.optional) + ")");


        if (entity.getValues() != null && entity.getValues().size() > 0) {

            int singleSelectedIndex = -1;
            if (isSingleSelection) {
                // single selection defaults to the first value when no value is selected yet
                singleSelectedIndex = 0;
                // The first value flagged "1" wins: for flags "0","1","1" the index is 1.
                for (int z = 0; z < entity.getValues().size(); z++) {
                    if (entity.getValues().get(z).getValueSelected().equals("1")) {
                        singleSelectedIndex = z;
                        break;
                    }
                }
            }
            // Multi-selection attributes pass -1, which lets the nested adapter toggle each value
            // on and off.
            AttributesListAdapter adapter = new AttributesListAdapter(context, entity, singleSelectedIndex);
            holder.recyclerViewAttributes.setAdapter(adapter);

        } else {
            // A recycled row shows none of the previous attribute's values.
            holder.recyclerViewAttributes.setAdapter(null);
        }

        return row;
    }


    static class ViewHolder {
        TextView textViewLabel;
        RecyclerView recyclerViewAttributes;

        public ViewHolder(View itemView, Context context) {
            textViewLabel = (TextView) itemView.findViewById(R.id.textView_label);
            recyclerViewAttributes = (RecyclerView) itemView.findViewById(R.id.product_attributes_recycler_view);
            // Every row's strip scrolls horizontally; setHasFixedSize tells the RecyclerView that
            // its own size does not change with the adapter's contents.
            recyclerViewAttributes.setHasFixedSize(true);
            LinearLayoutManager RecyclerViewLayoutManager = new LinearLayoutManager(context);

            // Setting LayoutManager to Recycler view.
            RecyclerViewLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerViewAttributes.setLayoutManager(RecyclerViewLayoutManager);
        }

    }
}
