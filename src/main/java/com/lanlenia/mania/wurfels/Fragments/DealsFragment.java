/*
 * Fetches the deals of one category from the server and lays them out as swipeable tabs.
 * onViewCreated reads catId and catName from the arguments, sets the activity toolbar's title,
 * hides the content and starts a Volley POST. The JSON answer is parsed into Product objects in
 * extractProductInformation, one DealsTabFragment page is built per Product, and only then is the
 * content shown. If the request fails or parsing throws, the error is only logged and the content
 * stays invisible. A separate dialog lets the user keep shopping or open CartActivity.
 */
package com.lanlenia.mania.wurfels.Fragments;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.nex3z.notificationbadge.NotificationBadge;
import com.lanlenia.mania.wurfels.Activity.CartActivity;
import com.lanlenia.mania.wurfels.Adapters.Products.Deals.ViewPagerAdapter;
import com.lanlenia.mania.wurfels.Interface.VolleyResponseListener;
import com.lanlenia.mania.wurfels.R;
import com.lanlenia.mania.wurfels.ResponseModels.Products.Pizza.Product;
import com.lanlenia.mania.wurfels.helper.Constants;
import com.lanlenia.mania.wurfels.utils.VolleyUtils;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

/**
 * Loads the deals for one category and shows each deal group (a Product) as a tab. The tab title comes from
 * getDealCat().
 */
public class DealsFragment extends Fragment
{

    /**
     * Category id read from the "catId" argument and sent as cat_id in the request.
     */
    String catId;
    String catName;
    Gson gson;
    List<Product> dataList;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    RelativeLayout dealsFragmentLayout;
    Dialog checkoutDialog;
    NotificationBadge mBadge;
    int pos = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_deals, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The arguments must carry "catId" and "catName"; with no arguments this line throws.
        catId = getArguments().getString("catId");
        catName = getArguments().getString("catName");

        // Runs after catName is read so the toolbar shows this category's name.
        changeToolbarTitle();
        dealsFragmentLayout = view.findViewById(R.id.deals_fragment_layout);
        // The badge belongs to the hosting activity's layout, not this fragment's view, so it is
        // looked up through getActivity().
        mBadge = (NotificationBadge) getActivity().findViewById(R.id.badge);
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        tabLayout = (TabLayout) view.findViewById(R.id.tabs);
        // INVISIBLE keeps the layout's space while the empty tabs stay hidden until data arrives.
        hideMainLayout();
        setListeners();
        requestForProduct();

    }

    void showMainLayout() {
        dealsFragmentLayout.setVisibility(View.VISIBLE);
    }


    void hideMainLayout() {
        dealsFragmentLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * Needs the activity to have a Toolbar with id toolbar containing txtView_title; otherwise
     * findViewById returns null and this throws.
     */
    void changeToolbarTitle() {
        Toolbar toolbar = (Toolbar) getActivity().findViewById(R.id.toolbar);
        TextView textViewTitle = (TextView) toolbar.findViewById(R.id.txtView_title);
        textViewTitle.setText(catName);
    }

    void setListeners() {

    }

    void requestForProduct() {
        HashMap<String, String> params = new HashMap<String, String>();
        // Authentication key and branch come from the shared Constants; cat_id selects which
        // category's deals the server returns.
        params.put("authentication_key", Constants.auth_key);
        params.put("branch_id", Constants.branchId);
        params.put("cat_id", catId);


        String URL_POST = getActivity().getResources().getString(R.string.url_product);

        VolleyUtils.POST_METHOD(getActivity(), URL_POST, params, new VolleyResponseListener() {
            @Override
            public void onError(String message)
            {
                // Failure is only printed, so the content stays hidden and the user sees no
                // message.
                System.out.println("Error" + message);
            }

            @Override
            public void onResponse(Object response)
            {
                System.out.println("TAGResponseProduct Deals Service" + response);
                // The response's text form is parsed as a JSON array of products.
                extractProductInformation(response.toString());
            }
        });
    }

    void extractProductInformation(String result) {

        try {
            GsonBuilder gsonBuilder = new GsonBuilder();
            // The pattern applies only to Date-typed fields that Gson fills in Product.
            gsonBuilder.setDateFormat("M/d/yy hh:mm a");
            gson = gsonBuilder.create();
            // The anonymous TypeToken subclass keeps the generic List<Product> type, which
            // List.class alone would lose at runtime.
            Type listType = new TypeToken<List<Product>>() {
            }.getType();
            dataList = gson.fromJson(result, listType);
            setupViewPager(viewPager);
            // Tabs are created from the adapter's pages and titles, so the adapter is set in
            // setupViewPager first.
            tabLayout.setupWithViewPager(viewPager);

            showMainLayout();
        } catch (Exception e) {
            // Any exception from parsing or from building the pages is logged here and leaves the
            // content hidden.
            Log.i("TagException", e.toString());
        }
    }

    private void setupViewPager(ViewPager viewPager)
    {
        // The child fragment manager is used because the tab fragments live inside this fragment.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());

        // Each page gets its own Product as the "dealData" argument that DealsTabFragment reads;
        // tabs keep the order of the server list, e.g. three products give three tabs.
        for (Product dealObj : dataList)
        {
            DealsTabFragment fragment = new DealsTabFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("dealData", dealObj);
            fragment.setArguments(bundle);
            String fragmentName = dealObj.getDealCat();
            adapter.addFrag(fragment,fragmentName);
        }
        viewPager.setAdapter(adapter);
    }

    void showCheckoutDialog() {
        checkoutDialog = new Dialog(getActivity());
        checkoutDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background lets the custom layout draw its own background.
        checkoutDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        checkoutDialog.setContentView(R.layout.dialog_checkout_or_shoping);
        // Not cancelable, so back presses and outside taps don't close it; the user must pick
        // continue shopping, which only dismisses, or checkout, which opens CartActivity and then
        // dismisses.
        checkoutDialog.setCancelable(false);
        TextView btnShopping = (TextView) checkoutDialog.findViewById(R.id.btn_continueShopping);
        TextView btnCheckout = (TextView) checkoutDialog.findViewById(R.id.btn_checkOut);

        btnShopping.setOnClickListener(v -> checkoutDialog.dismiss());
        btnCheckout.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), CartActivity.class);
            startActivity(intent);
            checkoutDialog.dismiss();
        });

        checkoutDialog.show();
    }
}
