/*
 * Shows the products of one category in a list. The category comes from the serializable
 * "CATEGORY" argument read in onCreateView, so the fragment must be created with that argument;
 * onViewCreated then hands the whole category to ProductsListViewAdapter.
 */
package com.lanlenia.mania.wurfels.Fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lanlenia.mania.wurfels.Adapters.Products.ProductsListViewAdapter;
import com.lanlenia.mania.wurfels.R;
import com.lanlenia.mania.wurfels.ResponseModels.Categories.Category;
import com.lanlenia.mania.wurfels.ResponseModels.Products.Pizza.Product;

import java.util.ArrayList;
import java.util.List;

public class CategoryFragment extends Fragment
{

    /**
     * Filled from the category in onCreateView; the adapter receives the category itself, not this
     * list.
     */
    List<Product> products = new ArrayList<>();
    Category category;
    ProductsListViewAdapter productsListViewAdapter;
    ListView productsListView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        category = (Category) getArguments().getSerializable("CATEGORY");
        products = category.getProducts();
        return inflater.inflate(R.layout.layout_category, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        productsListView = view.findViewById(R.id.productsListView);

        // The check is case-sensitive: "Hot Deals" gets no adapter and its list stays empty, while
        // "deals" still gets one.
        if(!category.getCatName().contains("Deals")){
            productsListViewAdapter = new ProductsListViewAdapter(getActivity(), R.layout.layout_category_item, category);
            productsListView.setAdapter(productsListViewAdapter);
        }

    }

    void setListeners() {
    }
}
