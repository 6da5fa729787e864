/*
 * Shows the shopping cart stored in the local database and carries the user from it to the
 * delivery screen with the final bill. getDataFromDB fills cartList, which the adapter shows and
 * SetTotalPrice sums; removeItem and updateItem change the database row first and then the
 * in-memory list. The Place Order button checks for an empty cart, then for a login (opening the
 * sign-in screen for result 102 if needed), then the restaurant hours, and then posts either a
 * general discount request or a coupon request through VolleyUtils. Each Gson-parsed response ends
 * in a discount dialog or goes straight to deliveryActivity, passing totalBill, discountedBill, a
 * JSON item list and the item count. The bill fields are shared state that getTotalBill rewrites
 * on each call, so it must run before they are read.
 */
package com.lanlenia.mania.wurfels.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lanlenia.mania.wurfels.Adapters.cartListViewAdapter;
import com.lanlenia.mania.wurfels.DataBase.db;
import com.lanlenia.mania.wurfels.Interface.VolleyResponseListener;
import com.lanlenia.mania.wurfels.Models.cartModel;
import com.lanlenia.mania.wurfels.R;
import com.lanlenia.mania.wurfels.ResponseModels.Discount.CouponData;
import com.lanlenia.mania.wurfels.ResponseModels.Discount.CouponDiscount;
import com.lanlenia.mania.wurfels.ResponseModels.Discount.Data;
import com.lanlenia.mania.wurfels.ResponseModels.Discount.Discount;
import com.lanlenia.mania.wurfels.helper.Constants;
import com.lanlenia.mania.wurfels.helper.SharedPrefrences;
import com.lanlenia.mania.wurfels.helper.TimeUtils;
import com.lanlenia.mania.wurfels.helper.badgeHelper;
import com.lanlenia.mania.wurfels.utils.VolleyUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CartActivity extends AppCompatActivity {

    SharedPrefrences sharedPref;
    EditText couponEditText;
    TextView txtViewTotalPrice, textViewTotalItems;
    ListView listView;
    cartListViewAdapter adapter;
    RelativeLayout noItemLayout, mainLayout;
    /**
     * Holds the saved cart rows in database order, so a list position matches the adapter row at
     * that index. getDataFromDB only appends to it, so it is filled once, in onCreate.
     */
    List<cartModel> cartList = new ArrayList<>();
    Button btnPlaceOrder;
    Gson gson;
    Dialog discountDialog, couponDiscountDialog;
    /**
     * Percent set by whichever discount dialog was built last, parsed from the server string.
     * checkDiscount declares its own local of the same name, which does not touch this field.
     */
    int discount = 0;
    /**
     * getTotalBill rewrites the last three on every call: items whose type lacks "deal", items
     * whose type has "deal", and items whose type has "drink". totalBill is set by the discount
     * paths just before they go to the delivery screen.
     */
    double totalBill = 0, discountedTotalBill = 0, dealsTotalBill = 0, drinksTotalBill = 0;
    /**
     * Bill after any discount, passed on as the discountedBill extra. It equals totalBill whenever
     * no discount applies.
     */
    double discountedBill = 0;


    private static final String TAG = CartActivity.class.getCanonicalName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStatusBarColor exists only from API 21, so older devices keep the theme's status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().setStatusBarColor(ContextCompat.getColor(CartActivity.this, R.color.colorStatusBar));
        }
        setContentView(R.layout.activity_cart);

        sharedPref = new SharedPrefrences(this);
        btnPlaceOrder = findViewById(R.id.btn_placeOrder);
        couponEditText = findViewById(R.id.couponEditText);
        txtViewTotalPrice = findViewById(R.id.txtView_total_price);
        textViewTotalItems = findViewById(R.id.txtView_total_items);
        listView = findViewById(R.id.listView_cart);
        noItemLayout = findViewById(R.id.layout_noItem);
        mainLayout = findViewById(R.id.layout_main_cart);
        // SetTotalPrice reads cartList, so it must come after popupateList has loaded the rows
        // from the database.
        setListeners();
        popupateList();
        SetTotalPrice();
    }


    /**
     * Takes a View so the layout can bind it as an onClick handler. It behaves exactly like the
     * system back button.
     */
    public void _OnBackPressed(View view) {
        onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The toolbar home arrow closes the screen. super is still called afterwards, and its
        // result is what this method returns.
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    void setListeners() {
        btnPlaceOrder.setOnClickListener(v -> {
            if (cartList.size() == 0) {
                Toast.makeText(CartActivity.this, getString(R.string.add_some_stuf_in_cart), Toast.LENGTH_LONG).show();
            } else if (sharedPref.getUserLogin()) {
                // The order flow goes on only when checkResClosed returns false. Otherwise the
                // click does nothing more here.
                if (!new TimeUtils(this).checkResClosed()) {
                    String couponCode = couponEditText.getText().toString();
                    // Any text at all, even a single space, is sent as a coupon code. Only a truly
                    // empty field uses the branch's general discount.
                    if (couponCode.isEmpty()) {
                        requestForDiscount();
                    } else {
                        requestForCouponDiscount(couponCode);
                    }
                }
            } else {
                Intent intent = new Intent(this, SigninActivity.class);
                // Request code 102 is the one onActivityResult checks to resume the order after
                // sign-in.
                startActivityForResult(intent, 102);
            }
        });
    }

    void popupateList() {
        getDataFromDB();
        // The adapter is created only when there are rows. An empty cart just shows the no-item
        // layout, and the item count still shows 0.
        if (cartList.size() == 0) {
            showNoItemLayout();
        } else {
            adapter = new cartListViewAdapter(CartActivity.this, R.layout.item_cart_listview, cartList);
            listView.setAdapter(adapter);
        }
        textViewTotalItems.setText(cartList.size() + "");
    }

    /**
     * Reads columns by position 0 to 8, so the column order returned by getRecords must match
     * these setters exactly. Column 7 becomes the product id sent as item_id, and column 0 is the
     * local row id used for updates and deletes.
     */
    void getDataFromDB() {
        db dbClass = new db(this);
        Cursor cursor = dbClass.getRecords();
        // The loop runs getCount times and moves the cursor forward at the end of each pass, so
        // every row is read once.
        for (int i = 0; i < cursor.getCount(); i++) {
            cartModel cartObj = new cartModel();
            cartObj.setItemId(cursor.getInt(0));
            cartObj.setItemName(cursor.getString(1));
            cartObj.setItemImage(cursor.getString(2));
            cartObj.setItemQuantity(cursor.getInt(3));
            cartObj.setItemPrice(cursor.getDouble(4));
            cartObj.setItemIndPrice(cursor.getDouble(5));
            cartObj.setItemType(cursor.getString(6));
            cartObj.setItemProductId(cursor.getString(7));
            cartObj.setItemAttributes(cursor.getString(8));
            cartList.add(cartObj);
            cursor.moveToNext();
        }
        // The cursor and the database helper are both closed before returning. The list keeps
        // plain copies of the values.
        cursor.close();
        dbClass.closeDataBase();
    }

    /**
     * Deletes the database row by its stored item id, lowers the badge count, and then drops the
     * list entry at the same position. Reading the id must come first, because removing the entry
     * shifts the later positions.
     */
    public void removeItem(int position) {

        deleteItemFromDB(cartList.get(position).getItemId());
        SetCountToBadge();
        cartList.remove(position);
        adapter.notifyDataSetChanged();
        // finish() only schedules closing the screen, so the count and total below are still
        // updated for the empty list.
        if (cartList.size() == 0) {
            finish();
        }
        textViewTotalItems.setText(cartList.size() + "");
        SetTotalPrice();
        Toast.makeText(getApplicationContext(), "Item removed", Toast.LENGTH_SHORT).show();
    }

    /**
     * Writes the new quantity and price to the row first, then copies them into the list entry so
     * that SetTotalPrice sees the change.
     */
    public void updateItem(int position, cartModel _cartModel) {
        updateItemFromDB(cartList.get(position).getItemId(), _cartModel);
        cartList.get(position).setItemQuantity(_cartModel.getItemQuantity());
        cartList.get(position).setItemPrice(_cartModel.getItemPrice());
        SetTotalPrice();
    }

    /**
     * The numeric item id is converted to a String for the database helper, as in
     * deleteItemFromDB.
     */
    void updateItemFromDB(int id, cartModel _cartModel) {
        db dbClass = new db(this);
        dbClass.updateSavedRecord(id + "", _cartModel);
        dbClass.closeDataBase();
    }

    void deleteItemFromDB(int id) {
        db dbClass = new db(this);
        dbClass.deleteSavedRecord(id + "");
        dbClass.closeDataBase();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from sign-in clicks Place Order again, so the empty-cart, opening-hours and
        // coupon checks all run once more for the user who is now logged in.
        if (requestCode == 102) {
            if (sharedPref.getUserLogin()) {
                btnPlaceOrder.performClick();
            } else {
                Toast.makeText(this, "Please login to place order", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Adds up each item's stored price, which makeJsonOfItems also sends as item_total_price. For
     * example, a sum of 12.345 becomes Math.round(1234.5) = 1235, which is shown as 12.35.
     */
    void SetTotalPrice() {
        double totalPrice = 0;
        for (int i = 0; i < cartList.size(); i++) {
            totalPrice += cartList.get(i).getItemPrice();
        }
        // Rounded to cents, as the customisation screens show their prices.
        String stringTotalPrice = Math.round(totalPrice * 100) / 100.0 + "";
        // A currency position of "right" puts the currency after the amount. Any other value puts
        // it before.
        if (sharedPref.getCurrencyPosition().equalsIgnoreCase("right")) {
            txtViewTotalPrice.setText(stringTotalPrice + " " + sharedPref.getBranchCurrency());
        } else {
            txtViewTotalPrice.setText(sharedPref.getBranchCurrency() + " " + stringTotalPrice);
        }
    }

    /**
     * Lowers the shared badge count by exactly one for each removed row. There is no lower bound
     * here.
     */
    void SetCountToBadge() {
        badgeHelper helper = new badgeHelper();
        int count = helper.getCount();
        count--;
        helper.setCount(count);
    }

    void showNoItemLayout() {
        noItemLayout.setVisibility(View.VISIBLE);
    }


    /**
     * Posts the auth key, branch and user id. The reply goes to extractDicountInformation on
     * success, and a network failure only shows a toast.
     */
    void requestForDiscount() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("authentication_key", Constants.auth_key);
        params.put("branch_id", Constants.branchId);
        params.put("user_id", sharedPref.getUserId());
        String URL_POST = getResources().getString(R.string.url_discount);

        VolleyUtils.POST_METHOD(this, URL_POST, params, new VolleyResponseListener() {
            @Override
            public void onError(String message) {
                Log.i("TAG Error", "VolleyError" + message);
                Toast.makeText(CartActivity.this, getString(R.string.server_connection_failed), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Object response) {
                extractDicountInformation(response.toString());
            }
        });
    }

    /**
     * Same request as requestForDiscount, plus the code the user typed sent as cop_code. The reply
     * goes to extractCouponDiscountInformation.
     */
    void requestForCouponDiscount(final String couponCode) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("authentication_key", Constants.auth_key);
        params.put("branch_id", Constants.branchId);
        params.put("user_id", sharedPref.getUserId());
        params.put("cop_code", couponCode);
        String URL_POST = getResources().getString(R.string.url_copoun_code);

        VolleyUtils.POST_METHOD(this, URL_POST, params, new VolleyResponseListener() {
            @Override
            public void onError(String message) {
                Log.i("TAG Error", "VolleyError" + message);
                Toast.makeText(CartActivity.this, getString(R.string.server_connection_failed), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Object response) {
                extractCouponDiscountInformation(response.toString());
            }
        });
    }

    void extractCouponDiscountInformation(String result) {
        try {
            GsonBuilder gsonBuilder = new GsonBuilder();
            // The pattern applies only to Date fields in the response models. The other fields are
            // parsed as usual.
            gsonBuilder.setDateFormat("M/d/yy hh:mm a");
            gson = gsonBuilder.create();
            CouponDiscount discountObj = gson.fromJson(result, CouponDiscount.class);

            // The status check ignores case. A missing status throws, and the catch below handles
            // it.
            if (discountObj.getStatus().toLowerCase().equals("success")) {
                CouponData discountDataObj = discountObj.getData();
                showMainLayout();
                checkCouponDiscount(discountDataObj);
            } else {
                Toast.makeText(this, discountObj.getMsg(), Toast.LENGTH_SHORT).show();
                Toast.makeText(this, "Invalid Coupon", Toast.LENGTH_LONG).show();
                // A rejected code clears the field. The next Place Order click then falls back to
                // the general discount unless a new code is typed.
                couponEditText.setText("");
                couponEditText.setHint("Try something else");
            }
        } catch (Exception e) {
            Log.i("TagException", e.toString());
            Toast.makeText(this, getString(R.string.server_problem), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Refuses the coupon once the user has reached the per-person limit. For example, a limit of 1
     * with 1 use already made fails the check, while 0 uses opens the dialog.
     */
    void checkCouponDiscount(CouponData discountDataObj) {
        String copounDiscountPercent = discountDataObj.getCopounDiscount();
        int discountPercent = Integer.parseInt(copounDiscountPercent);
        int usagePerPerson = Integer.parseInt(discountDataObj.getUsagePerPerson());
        int useByUser = Integer.parseInt(discountDataObj.getUsedByUser());
        double total = getTotalBill();
        if (useByUser >= usagePerPerson) {
            Toast.makeText(this, "Can't use this coupon anymore", Toast.LENGTH_LONG).show();
            couponEditText.setText("");
            couponEditText.setHint("Try something else");
        } else {
            intializeCouponDiscountedDialog(discountDataObj);
        }
    }

    void intializeCouponDiscountedDialog(CouponData discountDataObj) {
        couponDiscountDialog = new Dialog(this);
        couponDiscountDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        couponDiscountDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        couponDiscountDialog.setContentView(R.layout.dialog_coupon_discount);
        // The dialog cannot be cancelled, so the only way out is the OK button, which leaves for
        // the delivery screen.
        couponDiscountDialog.setCancelable(false);

        discount = Integer.parseInt(discountDataObj.getCopounDiscount());
        TextView txtViewDiscountDetail = couponDiscountDialog.findViewById(R.id.txtView_discountDetail);

        String discountDetail = getString(R.string.discount_copoun, discount + "%");
        txtViewDiscountDetail.setText(discountDetail);

        double remainingBill = 0.0, amountToBeDiscounted;
        double total = getTotalBill();

        // The coupon percent applies to the whole cart, deals and drinks included. For example, a
        // total of 40 at 10% takes off 4.0, leaving 36.0 to pay.
        double totalWithoutDealDrink = total - 0;
        if (totalWithoutDealDrink > 0) {
            totalBill = total;
            amountToBeDiscounted = discount * totalWithoutDealDrink / 100;
        } else amountToBeDiscounted = 0;


        totalBill = total;
        remainingBill = total - amountToBeDiscounted;
        discountedBill = remainingBill;

        TextView txtViewTotalAmount = couponDiscountDialog.findViewById(R.id.txtView_totalAmount);
        TextView txtViewDiscountedAmount = couponDiscountDialog.findViewById(R.id.txtView_discountedAmount);
        TextView txtViewBill = couponDiscountDialog.findViewById(R.id.txtView_bill);

        // The amounts are shown as raw double strings, such as 36.0, without the cent rounding
        // that SetTotalPrice uses.
        if (sharedPref.getCurrencyPosition().equalsIgnoreCase("right")) {
            txtViewTotalAmount.setText(total + " " + sharedPref.getBranchCurrency());
            txtViewDiscountedAmount.setText(amountToBeDiscounted + " " + sharedPref.getBranchCurrency());
            txtViewBill.setText(remainingBill + " " + sharedPref.getBranchCurrency());
        } else {
            txtViewTotalAmount.setText(sharedPref.getBranchCurrency() + " " + total);
            txtViewDiscountedAmount.setText(sharedPref.getBranchCurrency() + " " + amountToBeDiscounted);
            txtViewBill.setText(sharedPref.getBranchCurrency() + " " + remainingBill);

        }

        Button btnOk = couponDiscountDialog.findViewById(R.id.btn_ok);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(CartActivity.this, deliveryActivity.class);
                intent.putExtra("totalBill", totalBill);
                intent.putExtra("discountedBill", discountedBill);
                // This extra carries discountedTotalBill, the sum of items without "deal" in their
                // type, as left by the last getTotalBill call.
                intent.putExtra("dealsTotalBill", discountedTotalBill);
                // Only the coupon path adds copCode. The general discount paths leave it out.
                intent.putExtra("copCode", discountDataObj.getCopounCode());
                intent.putExtra("itemJson", makeJsonOfItems());
                intent.putExtra("totalItems", cartList.size() + "");
                startActivity(intent);
                // The cart is finished before the dialog is dismissed, so the back button from the
                // delivery screen does not return to the cart.
                finish();
                couponDiscountDialog.dismiss();
            }
        });

        couponDiscountDialog.show();

    }

    void extractDicountInformation(String result) {
        try {
            Log.d(TAG, "extractDicountInformation: " + result);
            GsonBuilder gsonBuilder = new GsonBuilder();
            gsonBuilder.setDateFormat("M/d/yy hh:mm a");
            gson = gsonBuilder.create();
            Discount discountObj = gson.fromJson(result, Discount.class);

            if (discountObj.getStatus().toLowerCase().equals("success")) {
                // The data object is read again through org.json and re-parsed into Data, apart
                // from the first Discount parse.
                JSONObject data = new JSONObject(result).getJSONObject("data");
                Data discountDataObj = gson.fromJson(data.toString(), Data.class);
                showMainLayout();
                checkDiscount(discountDataObj);


            } else {
                // A non-success status only shows the server message, and the user stays on the
                // cart.
                Toast.makeText(this, discountObj.getMsg(), Toast.LENGTH_SHORT).show();

            }
        } catch (Exception e) {
            // Parse or number failures are only logged, so the user sees no message and stays on
            // the cart.
            Log.i("TagException", e.toString());
        }
    }

    /**
     * Chooses one of three outcomes. If the total is below the minimum order, it goes straight to
     * delivery with no discount. If a discount exists and the cart holds more than drinks, it
     * shows the dialog. Otherwise it goes to delivery undiscounted.
     */
    void checkDiscount(Data discountDataObj) {
        int discount = Integer.parseInt(discountDataObj.getDiscountPercent());
        double minOrderForDiscount = Double.parseDouble(discountDataObj.getMinOrder());
        int discountDeal = Integer.parseInt(discountDataObj.getDiscountOnDeal());
        // getTotalBill also refreshes drinksTotalBill, which the comparison below depends on.
        double total = getTotalBill();
        // For example, with a minimum of 20 and a total of 15, totalBill and discountedBill are
        // both 15 and no dialog is shown.
        if (total < minOrderForDiscount) {
            totalBill = total;
            discountedBill = total;
            Intent intent = new Intent(this, deliveryActivity.class);
            intent.putExtra("totalBill", totalBill);
            intent.putExtra("discountedBill", discountedBill);
            intent.putExtra("itemJson", makeJsonOfItems());
            intent.putExtra("totalItems", cartList.size() + "");
            startActivity(intent);
            finish();
        } else if (discount > 0 || discountDeal > 0) {
            // A cart made only of drinks has a total equal to drinksTotalBill, so it skips the
            // dialog and pays the full amount.
            if (total > drinksTotalBill) {
                intializeDiscountedDialog(discountDataObj);
                discountDialog.show();
            } else {
                totalBill = total;
                discountedBill = total;
                Intent intent = new Intent(this, deliveryActivity.class);
                intent.putExtra("totalBill", totalBill);
                intent.putExtra("discountedBill", discountedBill);
                intent.putExtra("itemJson", makeJsonOfItems());
                intent.putExtra("totalItems", cartList.size() + "");
                startActivity(intent);
                finish();
            }
        } else {
            totalBill = total;
            discountedBill = total;
            Intent intent = new Intent(this, deliveryActivity.class);
            intent.putExtra("totalBill", totalBill);
            intent.putExtra("discountedBill", discountedBill);
            intent.putExtra("itemJson", makeJsonOfItems());
            intent.putExtra("totalItems", cartList.size() + "");
            startActivity(intent);
            finish();
        }
    }

    void showMainLayout() {
        mainLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Builds the general discount dialog. Regular items get the main percent, deal items get the
     * deal percent, and drink items get no discount.
     */
    void intializeDiscountedDialog(Data discountDataObj) {
        discountDialog = new Dialog(this);
        discountDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        discountDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        discountDialog.setContentView(R.layout.dialog_discount);
        discountDialog.setCancelable(false);
        discount = Integer.parseInt(discountDataObj.getDiscountPercent());
        int dealsDiscount = Integer.parseInt(discountDataObj.getDiscountOnDeal());
        TextView txtViewDiscountDetail = discountDialog.findViewById(R.id.txtView_discountDetail);
        String discountDetail = getString(R.string.discount_except_deals_and_drinks, discount + "%");
        txtViewDiscountDetail.setText(discountDetail);
        TextView txtViewExceptDeals = discountDialog.findViewById(R.id.txtView_exceptDeals);
        String excludeDeals = getString(R.string.discount_on_deals, dealsDiscount + "%");
        txtViewExceptDeals.setText(excludeDeals);
        // The line about the deal discount is hidden when that percent is zero or less.
        if (dealsDiscount <= 0) {
            txtViewExceptDeals.setVisibility(View.GONE);
        }
        double remainingBill = 0.0, amountToBeDiscounted = 0.0;
        double total = getTotalBill();

        // For example, with a total of 50, deals of 20, drinks of 5, 10% and a 5% deal discount:
        // 25 × 10% = 2.5, plus 20 × 5% = 1.0, gives 3.5 off and 46.5 to pay.
        double totalWithoutDealDrink = total - (dealsTotalBill + drinksTotalBill);
        // An item whose type contains both "deal" and "drink" is subtracted twice here, so this
        // base can drop to zero or below. In that case no regular discount applies.
        if (totalWithoutDealDrink > 0) {
            totalBill = total;
            amountToBeDiscounted = discount * totalWithoutDealDrink / 100;
        }
        if (dealsTotalBill > 0) {
            amountToBeDiscounted += (dealsDiscount * dealsTotalBill / 100);
        }
        totalBill = total;
        remainingBill = total - amountToBeDiscounted;
        discountedBill = remainingBill;

        TextView txtViewTotalAmount = discountDialog.findViewById(R.id.txtView_totalAmount);
        TextView txtViewDiscountedAmount = discountDialog.findViewById(R.id.txtView_discountedAmount);
        TextView txtViewBill = discountDialog.findViewById(R.id.txtView_bill);

        if (sharedPref.getCurrencyPosition().equalsIgnoreCase("right")) {
            txtViewTotalAmount.setText(total + " " + sharedPref.getBranchCurrency());
            txtViewDiscountedAmount.setText(amountToBeDiscounted + " " + sharedPref.getBranchCurrency());
            txtViewBill.setText(remainingBill + " " + sharedPref.getBranchCurrency());
        } else {
            txtViewTotalAmount.setText(sharedPref.getBranchCurrency() + " " + total);
            txtViewDiscountedAmount.setText(sharedPref.getBranchCurrency() + " " + amountToBeDiscounted);
            txtViewBill.setText(sharedPref.getBranchCurrency() + " " + remainingBill);

        }

        Button btnOk = discountDialog.findViewById(R.id.btn_ok);
        // Passes the same extras as the coupon OK button, but without copCode.
        btnOk.setOnClickListener(v -> {

            Intent intent = new Intent(CartActivity.this, deliveryActivity.class);
            intent.putExtra("totalBill", totalBill);
            intent.putExtra("discountedBill", discountedBill);
            intent.putExtra("dealsTotalBill", discountedTotalBill);
            intent.putExtra("itemJson", makeJsonOfItems());
            intent.putExtra("totalItems", cartList.size() + "");
            startActivity(intent);
            finish();
            discountDialog.dismiss();
        });
    }


    /**
     * Returns the sum of all item prices and rewrites the three subtotal fields as a side effect.
     * Callers rely on those fields only after this call.
     */
    double getTotalBill() {
        double total = 0;
        discountedTotalBill = 0;
        dealsTotalBill = 0;
        drinksTotalBill = 0;
        for (int i = 0; i < cartList.size(); i++) {
            total += cartList.get(i).getItemPrice();
            // The type checks ignore case and match substrings, so "Deal", "deals" and "Combo
            // deal" all count as deals. A type with both words counts in both the deal and drink
            // subtotals.
            if (!cartList.get(i).getItemType().toLowerCase().contains("deal")) {
                discountedTotalBill += cartList.get(i).getItemPrice();
            }
            if(cartList.get(i).getItemType().toLowerCase().contains("deal")) {
                dealsTotalBill += cartList.get(i).getItemPrice();
            }
            if(cartList.get(i).getItemType().toLowerCase().contains("drink")) {
                drinksTotalBill += cartList.get(i).getItemPrice();
            }


        }
        return total;
    }

    /**
     * Builds the item array sent as the itemJson extra, one object per cart row in list order.
     */
    String makeJsonOfItems() {
        JSONArray jsonArrayItem = new JSONArray();
        for (int i = 0; i < cartList.size(); i++) {
            JSONObject jsonObjAttributes = new JSONObject();
            try {
                jsonObjAttributes.put("item_type", cartList.get(i).getItemType());
                jsonObjAttributes.put("item_id", cartList.get(i).getItemProductId());
                jsonObjAttributes.put("item_name", cartList.get(i).getItemName());
                jsonObjAttributes.put("item_image", cartList.get(i).getItemImage());
                jsonObjAttributes.put("item_ind_price", cartList.get(i).getItemIndPrice());
                jsonObjAttributes.put("item_total_price", cartList.get(i).getItemPrice());
                jsonObjAttributes.put("item_qty", cartList.get(i).getItemQuantity());
                // Non-empty attributes are stored as a JSON array string and are sent as a nested
                // array. Empty attributes are sent as an empty string.
                if (!cartList.get(i).getItemAttributes().equals("")) {
                    JSONArray jsonObjectAtt = new JSONArray(cartList.get(i).getItemAttributes());
                    jsonObjAttributes.put("item_attribute", jsonObjectAtt);
                } else {
                    jsonObjAttributes.put("item_attribute", cartList.get(i).getItemAttributes());
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            jsonArrayItem.put(jsonObjAttributes);
        }
        return jsonArrayItem.toString();
    }
}
