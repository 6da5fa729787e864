/*
 * Shows one item of a deal: its name as a heading and its attributes in a list through
 * ProductCustomizationListViewAdapter. The NewDealItem comes from the serializable "dealData"
 * argument, and the name and list are filled once in onViewCreated.
 */
package com.lanlenia.mania.wurfels.Fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lanlenia.mania.wurfels.Adapters.Products.ProductCustomizationListViewAdapter;
import com.lanlenia.mania.wurfels.R;
import com.lanlenia.mania.wurfels.ResponseModels.Products.Deal.NewDealItem;

public class DealItemsFragment extends Fragment
{

    NewDealItem dataObj;
    ListView listView;
    ProductCustomizationListViewAdapter adapter;
    TextView dealItemName;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.deal_item_fragment,container,false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        Bundle extras = getArguments();
        // Without arguments dataObj stays null and the getPosition call below throws, so the
        // fragment must be created with a "dealData" argument.
        if(extras != null)
        { dataObj = (NewDealItem) getArguments().getSerializable("dealData");}

        listView = (ListView)view.findViewById(R.id.dealItemlistView);
        dealItemName = (TextView)view.findViewById(R.id.textView_dealName);

        // A non-zero position is appended to the name, e.g. "Pizza" with position 2 shows "Pizza
        // 2", while position 0 shows just "Pizza".
        if (dataObj.getPosition()!=0)
        {dealItemName.setText(dataObj.getItemName()+" "+dataObj.getPosition());
        }
        else{dealItemName.setText(dataObj.getItemName());}

        setDataInListViews();
        setListeners();
    }

    void setListeners()
    {

    }

    void setDataInListViews()
    {

        // The adapter gets the item's attribute list, one row per attribute.
        adapter = new ProductCustomizationListViewAdapter(getActivity(),R.layout.item_pizza_customization_listview,dataObj.getAttributes());
        listView.setAdapter(adapter);

    }
}
