/*
 * Shows one deal group's Product in a list. DealsFragment creates one instance per tab and passes
 * the Product as the serializable "dealData" argument, which onViewCreated reads and hands to
 * NewDealsListViewAdapter. getAttributes builds a JSON text for the drink chosen by drinksList and
 * drinksPos.
 */
package com.lanlenia.mania.wurfels.Fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lanlenia.mania.wurfels.Adapters.Products.Deals.NewDealsListViewAdapter;
import com.lanlenia.mania.wurfels.R;
import com.lanlenia.mania.wurfels.ResponseModels.Products.Pizza.Product;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DealsTabFragment extends Fragment
{

    NewDealsListViewAdapter adapter;
    Product dataObj;
    ListView listView;

    List<String> drinksList = new ArrayList<>();
    int drinksPos=0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.layout_deals_tabs,container,false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        Bundle extras = getArguments();
        // Without arguments dataObj stays null and reaches the adapter as null.
        if(extras != null)
        {dataObj = (Product) getArguments().getSerializable("dealData");}

        listView = (ListView) view.findViewById(R.id.listView_deals);
        setDataInListViews();
    }

    void setDataInListViews()
    {

        // Rows reuse the category item layout, with the whole Product given to the adapter.
        adapter = new NewDealsListViewAdapter(getActivity(),R.layout.layout_category_item, dataObj);
        listView.setAdapter(adapter);

    }

    /**
     * Returns {"drink":["Cola"]} for drinksList ["Cola"] and drinksPos 0. drinksList starts empty
     * and nothing in this class fills it, so it must hold more than drinksPos entries first;
     * otherwise get throws IndexOutOfBoundsException, which the JSONException catch does not
     * handle.
     */
    String getAttributes() {
        JSONObject jsonObjAttributes = new JSONObject();
        JSONArray jsonArrayDrink = new JSONArray();
        try {
            jsonArrayDrink.put(drinksList.get(drinksPos));
            jsonObjAttributes.put("drink", jsonArrayDrink);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObjAttributes.toString();
    }

}
