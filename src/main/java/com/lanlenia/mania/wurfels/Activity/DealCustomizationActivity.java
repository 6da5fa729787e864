/*
 * Lets the user customize a deal taken from a serialized Product, one page per unit of each deal
 * item, and then saves the deal to the local cart database. setOrganizedDataList expands the
 * deal's items into organizedDataList, which is shared state: the pager builds its fragments from
 * it, getTotalPrice reads the selection flags on its copies, and getAttributesNew walks it in step
 * with dataList to build the stored JSON. The bottom button moves through the pages and saves on
 * the last one. setOrganizedDataList has to run before setupViewPager and before any price is
 * computed, since both read organizedDataList.
 */
package com.lanlenia.mania.wurfels.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.nex3z.notificationbadge.NotificationBadge;
import com.lanlenia.mania.wurfels.Adapters.Products.AttributesListAdapter;
import com.lanlenia.mania.wurfels.Adapters.Products.Deals.ViewPagerAdapter;
import com.lanlenia.mania.wurfels.Adapters.Products.ProductCustomizationListViewAdapter;
import com.lanlenia.mania.wurfels.CustomControls.NonSwipeableViewPager;
import com.lanlenia.mania.wurfels.DataBase.db;
import com.lanlenia.mania.wurfels.Fragments.DealItemsFragment;
import com.lanlenia.mania.wurfels.R;
import com.lanlenia.mania.wurfels.ResponseModels.Products.Deal.DealItem;
import com.lanlenia.mania.wurfels.ResponseModels.Products.Deal.NewDealItem;
import com.lanlenia.mania.wurfels.ResponseModels.Products.Pizza.Attribute;
import com.lanlenia.mania.wurfels.ResponseModels.Products.Pizza.Product;
import com.lanlenia.mania.wurfels.ResponseModels.Products.Pizza.Value;
import com.lanlenia.mania.wurfels.helper.SharedPrefrences;
import com.lanlenia.mania.wurfels.helper.badgeHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.SerializationUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DealCustomizationActivity extends AppCompatActivity implements AttributesListAdapter.AdapterCallback {


    /**
     * Reached through AttributesListAdapter.AdapterCallback, so selection changes made through
     * that adapter redraw the quantity, price and name at once.
     */
    @Override
    public void onMethodCallback() {
        setValuesInTextViews();
    }

//data
    Product category;
    ListView listView;
    /**
     * The deal at index productPos of category's deal list; it supplies the name, image, id and
     * base price.
     */
    DealItem dealItem;
    /**
     * Items as the deal lists them, one entry per item kind with its quantity held as a string;
     * getAttributesNew walks this list.
     */
    List<NewDealItem> dataList;
    /**
     * One cloned copy per unit of each item in dataList; pages, pricing and the button state all
     * read this list.
     */
    ArrayList<NewDealItem> organizedDataList;
    ProductCustomizationListViewAdapter adapter;
    //buttons
    ImageButton btnIncreaseQuantity, btnDecreaseQuantity;
    Button btnAddToCart;

    //textviews
    TextView textViewQuantity, textViewPrice, textViewProductName;
    //misc
    int quantity = 1, currentPage = 0;
    double price = 200;
    Dialog checkoutDialog;
    /**
     * productPos is the index of the deal within category.getDealItems(), read from the
     * "ProductPos" extra.
     */
    int productPos = 0, pos = 0;

    NotificationBadge mBadge;
    Gson gson;


    SharedPrefrences sharedPref;
    private NonSwipeableViewPager viewPager;
    ViewPagerAdapter viewPagerAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setStatusBarColor needs API 21, so older devices keep the theme's status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(ContextCompat.getColor(this,R.color.colorStatusBar));
        }
        setContentView(R.layout.activity_deal_customization);

        Bundle extras = getIntent().getExtras();
        sharedPref = new SharedPrefrences(this);
        // Expects "ProductPos" and a serialized Product under "CATEGORY"; dataList comes from the
        // chosen deal.
        if (extras != null) {
                   productPos = extras.getInt("ProductPos");
            category = (Product) extras.getSerializable("CATEGORY");
                    dealItem = category.getDealItems().get(productPos);

                    dataList = dealItem.getDealItem();
                   }

        btnIncreaseQuantity = (ImageButton) findViewById(R.id.btn_addQuantityPizza);
        btnDecreaseQuantity = (ImageButton) findViewById(R.id.btn_minusQuantityPizza);

        textViewQuantity = (TextView) findViewById(R.id.textView_quantity);
        textViewPrice = (TextView) findViewById(R.id.textView_price);
        textViewProductName = (TextView) findViewById(R.id.textView_pizzaSize);
        viewPager = (NonSwipeableViewPager) findViewById(R.id.deal_items_viewpager);

        btnAddToCart = (Button) findViewById(R.id.btn_addToCart);
        setListeners();
        // Must come before setupViewPager and the button label check below, which both read
        // organizedDataList.
        setOrganizedDataList(dataList);
        setupViewPager(viewPager);
        // With pages to walk, the button starts as Next. With one or none it adds straight to the
        // cart.
        if (organizedDataList.size() > 1) {
            btnAddToCart.setText(getString(R.string.next));
        } else {
            btnAddToCart.setText(getString(R.string.add_to_cart));
        }
        setValuesInTextViews();

    }

    /**
     * Builds one DealItemsFragment per organized copy, passed under "dealData" and titled by item
     * name, so an item with quantity 3 gives three pages with the same title.
     */
    private void setupViewPager(NonSwipeableViewPager viewPager) {
        viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        for (NewDealItem dealObj : organizedDataList) {
            DealItemsFragment fragment = new DealItemsFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("dealData", dealObj);
            fragment.setArguments(bundle);
            String fragmentName = dealObj.getItemName();
            viewPagerAdapter.addFrag(fragment, fragmentName);
        }
        viewPager.setAdapter(viewPagerAdapter);
    }

    /**
     * Items with null attributes are skipped. Quantity "1" gives one copy at position 0, while "3"
     * gives copies at positions 1, 2 and 3. Integer.parseInt throws on a non-numeric quantity, and
     * "0" adds no copy.
     */
    public void setOrganizedDataList(List<NewDealItem> originalDataList) {
        {
            organizedDataList = new ArrayList<>();

            for (NewDealItem newDealItem : originalDataList) {

                if (newDealItem.getAttributes() != null) {
                    if (newDealItem.getAttributes().size() >= 0) {
                        if (newDealItem.getItemQuantity().equals("1")) {
                            // SerializationUtils.clone makes a separate copy through
                            // serialization, so the units of one item do not share attribute
                            // objects.
                            NewDealItem newDealItem1 = SerializationUtils.clone(newDealItem);
                            newDealItem1.setPosition(0);
                            organizedDataList.add(newDealItem1);
                        } else {
                            // one copy per unit, positions starting at 1
                            for (int i = 0; i < Integer.parseInt(newDealItem.getItemQuantity()); i++) {
                                NewDealItem newDealItem1 = SerializationUtils.clone(newDealItem);
                                newDealItem1.setPosition(i+1);
                                organizedDataList.add(newDealItem1);
                            }
                        }
                    }
                }


            }


        }

    }

    /**
     * Price shown is (base price plus selected extras) times quantity; for example base 10.0,
     * extras 1.5 and quantity 2 show 23.0. A currency position of "right" puts the currency after
     * the number, and any other value puts it before.
     */
    public void setValuesInTextViews() {
        textViewQuantity.setText("" + quantity);
        // Rounded to cents, so sums of prices such as 0.1 and 0.2 show 0.3.
        String stringTotalPrice = "" + Math.round(getTotalPrice() * quantity * 100) / 100.0;

        if (sharedPref.getCurrencyPosition().equalsIgnoreCase("right")) {
            textViewPrice.setText(stringTotalPrice + " " + sharedPref.getBranchCurrency());
        } else {
            textViewPrice.setText(sharedPref.getBranchCurrency() + " " + stringTotalPrice);
        }
        textViewProductName.setText(dealItem.getDealName());
    }

    /**
     * Starts from the deal price and adds valuePrice for every value flagged "1" across all
     * copies, so an extra of 0.5 chosen on two copies adds 1.0. Both the local price and the loop
     * variable dealItem hide the fields of the same name.
     */
    double getTotalPrice() {
        double price = Double.parseDouble(dealItem.getDealPrice());
        for (NewDealItem dealItem : organizedDataList) {
            Log.e("DealAttribute", dealItem.getItemName());
            for (Attribute attObj : dealItem.getAttributes()) {
                for (Value valueObj : attObj.getValues()) {
                    if (valueObj.getValueSelected().equals("1")) {
                        price += Double.parseDouble(valueObj.getValuePrice());
                    }
                }
            }
        }
        return price;
    }

    void setListeners() {

        btnIncreaseQuantity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quantity++;
                textViewQuantity.setText("" + quantity);
                setValuesInTextViews();
            }
        });

        btnDecreaseQuantity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Quantity never drops below 1.
                if (quantity != 1) {
                    quantity--;
                    textViewQuantity.setText("" + quantity);
                    setValuesInTextViews();
                }
            }
        });

        btnAddToCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Moves on one page unless already on the last.
                if ((viewPager.getCurrentItem() + 1) != organizedDataList.size()) {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                }
                // Tested after the page move, against the label set by the previous click. With
                // two pages, the first click moves to page 1 and only relabels to Add to cart; the
                // second click, already on the last page, saves and finishes. With one page the
                // label starts as Add to cart and the first click saves.
                if (btnAddToCart.getText().toString().equalsIgnoreCase(getString(R.string.add_to_cart))) {
                    insertItemInCart();
                    SetCountToBadge();
                    Toast.makeText(getApplicationContext(), "Item added to cart", Toast.LENGTH_SHORT).show();
                    finish();
                }
                // Relabels from the page now showing.
                if ((viewPager.getCurrentItem() + 1) != organizedDataList.size()) {
                    btnAddToCart.setText(getString(R.string.next));
                } else {
                    btnAddToCart.setText(getString(R.string.add_to_cart));
                }
            }
        });

    }

    /**
     * Binds the attributes of the dataList entry at productPos to listView through
     * ProductCustomizationListViewAdapter.
     */
    void setDataInListViews() {
        adapter = new ProductCustomizationListViewAdapter(this, R.layout.item_pizza_customization_listview
                , dataList.get(productPos).getAttributes());
        listView.setAdapter(adapter);
    }

    /**
     * Writes one cart row holding the line total (unit price times quantity), the unit price, a
     * type tag made from the deal category plus "_deal", the deal id and the JSON of choices, then
     * closes the database.
     */
    void insertItemInCart() {
        db dbClass = new db(this);
        double price = getTotalPrice() * quantity;
        dbClass.insertRecord(dealItem.getDealName(), dealItem.getDealImage(), quantity, price, getTotalPrice(),
                category.getDealCat()+"_deal",dealItem.getDealId(),getAttributesNew());
        dbClass.closeDataBase();
    }

    /**
     * Raises the badge count by one per add, whatever the quantity.
     */
    void SetCountToBadge() {
        badgeHelper helper = new badgeHelper();
        int count = helper.getCount();
        helper.setCount(count + 1);

    }

    /**
     * Cursor j runs through organizedDataList while dataList is walked with the same skip and
     * expand rules as setOrganizedDataList, so the two must stay in step or j points at the wrong
     * copy. For item A with quantity 1 and B with quantity 2 the result is
     * [{"atts":[{..}],"item":"A"},{"atts":[{..},{..}],"item":"B"}].
     */
    public String getAttributesNew() {

        // array stored in db looks like
//        [{"atts": [{
//            "Sauce": "GardenFresh",
//                    "size": "extra:regular",
//                    "sauce": "sauce:extra sauce"
//        }],
//            "item": "item1"
//        }]

        int j=0;
        JSONArray jsonArrayFinal = new JSONArray();

        for (NewDealItem newDealItem : dataList) {
            if (newDealItem.getAttributes() != null) {
                if (newDealItem.getAttributes().size() >= 0) {
                    if (newDealItem.getItemQuantity().equals("1")) {
                        jsonArrayFinal.put(getAttributes(organizedDataList.get(j).getAttributes(),organizedDataList.get(j).getItemName()));
                        j++;
                    } else {
                        JSONArray jsonArrayAtts = new JSONArray();
                        // The item name is read from the first copy before j moves on.
                        String itemName = organizedDataList.get(j).getItemName();
                        for (int i = 0; i < Integer.parseInt(newDealItem.getItemQuantity()); i++) {
                            jsonArrayAtts.put(getAttributesMultiple(organizedDataList.get(j).getAttributes()));
                            j++;
                        }

                        JSONObject jsonObjectAttributes = new JSONObject();
                        try {
                            jsonObjectAttributes.put("atts", jsonArrayAtts);
                            jsonObjectAttributes.put("item", itemName);
                            jsonArrayFinal.put(jsonObjectAttributes);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                    }
                }
            }
        }
        return jsonArrayFinal.toString();
    }

    /**
     * Maps each attribute name to its selected values joined by ":", so "extra" and "regular" both
     * selected give "extra:regular" and none selected gives "". The map is wrapped as
     * {"atts":[map],"item":itemName}.
     */
    JSONObject getAttributes(List<Attribute> attributeList,String itemName) {
        JSONObject jsonObjAttributes = new JSONObject();
        for (Attribute attObj : attributeList) {
            String value = "";
            for (Value valueObj : attObj.getValues()) {
                if (valueObj.getValueSelected().equals("1")) {
                    if (value.equals("")) {
                        value += valueObj.getValue();
                    } else {
                        value += ":" + valueObj.getValue();
                    }
                }
            }
            try {
                jsonObjAttributes.put(attObj.getName(), value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        JSONArray jsonArrayAtts = new JSONArray();
        jsonArrayAtts.put(jsonObjAttributes);
        JSONObject jsonObjectAttributes = new JSONObject();
        try {
            jsonObjectAttributes.put("atts", jsonArrayAtts);
            jsonObjectAttributes.put("item", itemName);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return jsonObjectAttributes;
    }

    /**
     * Same joining as getAttributes but without the wrapper, so the caller can collect one map per
     * copy into a single "atts" array.
     */
    JSONObject getAttributesMultiple(List<Attribute> attributeList) {
        JSONObject jsonObjAttributes = new JSONObject();
        for (Attribute attObj : attributeList) {
            String value = "";
            for (Value valueObj : attObj.getValues()) {
                if (valueObj.getValueSelected().equals("1")) {
                    if (value.equals("")) {
                        value += valueObj.getValue();
                    } else {
                        value += ":" + valueObj.getValue();
                    }
                }
            }
            try {
                jsonObjAttributes.put(attObj.getName(), value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonObjAttributes;
    }


    /**
     * Shows a dialog that cannot be cancelled. Continue shopping closes it and this activity;
     * checkout opens CartActivity first, then closes both.
     */
    void showCheckoutDialog() {

        checkoutDialog = new Dialog(this);
        checkoutDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        checkoutDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        checkoutDialog.setContentView(R.layout.dialog_checkout_or_shoping);
        checkoutDialog.setCancelable(false);

        TextView btnShopping = (TextView) checkoutDialog.findViewById(R.id.btn_continueShopping);
        TextView btnCheckout = (TextView) checkoutDialog.findViewById(R.id.btn_checkOut);
        btnShopping.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                checkoutDialog.dismiss();
                finish();
            }
        });

        btnCheckout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DealCustomizationActivity.this, CartActivity.class);
                startActivity(intent);
                checkoutDialog.dismiss();
                finish();
            }
        });

        checkoutDialog.show();

    }






    /**
     * Takes a View so a layout click attribute can bind to it; it runs the default back behaviour.
     */
    public void _OnBackPressed(View view) {
        onBackPressed();
    }


}
