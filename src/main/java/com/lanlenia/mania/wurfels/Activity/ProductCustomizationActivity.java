/*
 * Lets the user set a quantity and pick attribute values for one product of a category passed in
 * the launching intent, shows the running price, and stores the result as a cart row. onCreate
 * reads the product index and the Category from the extras, binds the views, then wires listeners
 * and fills the attribute list; later steps index dataList by productPos, so that read has to come
 * first. getTotalPrice and getAttributes read the choices from the Value objects, where a
 * valueSelected of "1" marks a selection, and onMethodCallback recomputes the shown price when an
 * AttributesListAdapter reports back. Adding to the cart writes a database row, raises the badge
 * count and closes the screen.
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
import com.lanlenia.mania.wurfels.Adapters.Products.ProductCustomizationListViewAdapter;
import com.lanlenia.mania.wurfels.DataBase.db;
import com.lanlenia.mania.wurfels.R;
import com.lanlenia.mania.wurfels.ResponseModels.Categories.Category;
import com.lanlenia.mania.wurfels.ResponseModels.Products.Pizza.Attribute;
import com.lanlenia.mania.wurfels.ResponseModels.Products.Pizza.Product;
import com.lanlenia.mania.wurfels.ResponseModels.Products.Pizza.Value;
import com.lanlenia.mania.wurfels.helper.SharedPrefrences;
import com.lanlenia.mania.wurfels.helper.badgeHelper;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductCustomizationActivity extends AppCompatActivity implements AttributesListAdapter.AdapterCallback {
    TextView textViewQuantity, textViewPrice, textViewProductName;
    Button btnAddToCart;
    ImageButton btnIncreaseQuantity, btnDecreaseQuantity;
    /**
     * quantity starts at 1, and the decrease button never takes it below 1.
     */
    int quantity = 1, price = 200;
    /**
     * Index into dataList of the product being customized, taken from the "ProductPos" extra; it
     * stays 0 when the intent carries no extras.
     */
    int productPos = 0;
    int pos = 0;
    ProductCustomizationListViewAdapter adapter;
    ListView listView;
    Dialog checkoutDialog;
    List<Product> dataList;
    SharedPrefrences sharedPref;
    NotificationBadge mBadge;
    Category category;
    Gson gson;

    @Override
    public void onMethodCallback() {
        setValuesInTextViews();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorStatusBar));
        }
        setContentView(R.layout.activity_product_customization);

        sharedPref = new SharedPrefrences(this);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {

            // Both extras work together: dataList comes from the serialized Category and
            // productPos picks one product in it, and the list and price code below indexes one by
            // the other.
            productPos = extras.getInt("ProductPos");
            category = (Category) extras.getSerializable("CATEGORY");
            dataList = category.getProducts();
        }

        btnIncreaseQuantity = (ImageButton) findViewById(R.id.btn_addQuantityPizza);
        btnDecreaseQuantity = (ImageButton) findViewById(R.id.btn_minusQuantityPizza);
        textViewQuantity = (TextView) findViewById(R.id.textView_quantity);
        textViewPrice = (TextView) findViewById(R.id.textView_price);
        textViewProductName = (TextView) findViewById(R.id.textView_pizzaSize);
        listView = (ListView) findViewById(R.id.listView);

        btnAddToCart = (Button) findViewById(R.id.btn_addToCart);

        // setValuesInTextViews goes last because it calls notifyDataSetChanged on the adapter that
        // setDataInListViews creates.
        setListeners();
        setDataInListViews();
        setValuesInTextViews();


    }

    void setListeners() {

        // Quantity has no upper bound. The price is shown as setValuesInTextViews shows it, with
        // the currency.
        btnIncreaseQuantity.setOnClickListener(v -> {
            quantity++;
            textViewQuantity.setText("" + quantity);
            setValuesInTextViews();


        });
        btnDecreaseQuantity.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A press while quantity is 1 does nothing, so the minimum is 1.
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

                // The row is written before finish(), and the toast uses the application context
                // because this activity is closing.
                insertItemInCart();
                SetCountToBadge();
                finish();
                Toast.makeText(getApplicationContext(), "Item added to cart", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Public with a single View parameter, the form Android requires for a handler named by a
     * layout's onClick attribute.
     */
    public void _OnBackPressed(View view) {
        onBackPressed();
    }

    void setDataInListViews() {

        // The adapter is given the selected product's Attribute list, the same list that
        // getTotalPrice and getAttributes read.
        adapter = new ProductCustomizationListViewAdapter(this, R.layout.item_pizza_customization_listview, dataList.get(productPos).getAttributes());

        listView.setAdapter(adapter);

    }

    public void setValuesInTextViews() {
        textViewQuantity.setText("" + quantity);
        // Line total is unit price times quantity. For example, a unit price of 10.5 with quantity
        // 3 gives "31.5". It is rounded to cents, so 1.1 times 3 shows 3.3 and not 3.3000000000000003.
        String stringTotalPrice = "" + Math.round(getTotalPrice() * quantity * 100) / 100.0;

        // A currency position of "right", in any case, puts the currency after the amount, as in
        // 31.5 followed by the currency; any other value puts it before.
        if (sharedPref.getCurrencyPosition().equalsIgnoreCase("right")) {
            textViewPrice.setText(stringTotalPrice + " " + sharedPref.getBranchCurrency());
        } else {
            textViewPrice.setText(sharedPref.getBranchCurrency() + " " + stringTotalPrice);
        }

        textViewProductName.setText(dataList.get(productPos).getProductName());

        // Redraws the attribute rows so they match the current selection state.
        adapter.notifyDataSetChanged();
    }

    double getTotalPrice() {
        // Unit price is the product's base price plus the valuePrice of each Value whose
        // valueSelected is "1". For example, a base of "8" with selected values priced "1.5" and
        // "0.5" gives 10.0; quantity is not applied here. A non-numeric price string throws
        // NumberFormatException.
        double price = Double.parseDouble(dataList.get(productPos).getProductPrice());
        for (Attribute attObj : dataList.get(productPos).getAttributes()) {
            for (Value valueObj : attObj.getValues()) {
                if (valueObj.getValueSelected().equals("1")) {
                    price += Double.parseDouble(valueObj.getValuePrice());
                }
            }
        }

        return price;
    }

    void insertItemInCart() {
        db dbClass = new db(this);
        // The stored line total is unit price times quantity without the display rounding, and the
        // unit price is stored beside it.
        double cal = getTotalPrice() * quantity;
        dbClass.insertRecord(dataList.get(productPos).getProductName(), dataList.get(productPos).getProductImage(),
                quantity, cal,
                getTotalPrice(), category.getCatName(), dataList.get(productPos).getProductId(), getAttributes());
        // Each insert opens its own db instance and closes it afterwards.
        dbClass.closeDataBase();
    }

    void SetCountToBadge() {
        badgeHelper helper = new badgeHelper();

        // The badge counts adds, not units: adding with quantity 3 raises it by 1.
        int count = helper.getCount();
        helper.setCount(count + 1);
    }

    /**
     * Builds a JSON array holding the selected attribute values (joined with ":") and the product name.
     */
    String getAttributes() {
        JSONArray jsonArrayFinal = new JSONArray();
        JSONArray jsonArrayAtts = new JSONArray();
        JSONObject jsonObjAttributes = new JSONObject();
        JSONObject jsonObjectAttributes = new JSONObject();
        String value = "";

        // Each attribute name maps to its selected values joined with ":", or to "" when none is
        // selected; a later attribute with the same name replaces an earlier one. All names share
        // one object, so the result looks like
        // [{"atts":[{"Size":"Large","Extras":"Olives:Onion"}],"item":"Margherita"}].
        for (Attribute attObj : dataList.get(productPos).getAttributes()) {
            value = "";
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

        jsonArrayAtts.put(jsonObjAttributes);

        try {
            jsonObjectAttributes.put("atts", jsonArrayAtts);
            jsonObjectAttributes.put("item", dataList.get(productPos).getProductName());
            jsonArrayFinal.put(jsonObjectAttributes);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return jsonArrayFinal.toString();
    }

    void showCheckoutDialog() {
        checkoutDialog = new Dialog(this);
        checkoutDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        checkoutDialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        checkoutDialog.setContentView(R.layout.dialog_checkout_or_shoping);
        // The dialog cannot be cancelled, so it closes only through one of its two buttons; both
        // buttons also finish this activity, and checkout opens CartActivity first.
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
                Intent intent = new Intent(ProductCustomizationActivity.this, CartActivity.class);
                startActivity(intent);
                checkoutDialog.dismiss();
                finish();


            }
        });


        checkoutDialog.show();
    }


}
