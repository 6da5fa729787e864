/*
 * Runs the delivery step of checkout. It takes the bill totals, the cart item JSON and an optional
 * coupon from the launching intent, and fills the form with saved user details. It then asks the
 * server for the branch's delivery areas and shows the form once they arrive. Choosing an area
 * checks the bill against that area's minimum order and shows its delivery charge. Confirm
 * validates the fields and posts the order. On success it empties the local cart, resets the
 * badge, saves the user details and shows the order number before closing.
 */
package com.lanlenia.mania.wurfels.Activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lanlenia.mania.wurfels.DataBase.db;
import com.lanlenia.mania.wurfels.Interface.VolleyResponseListener;
import com.lanlenia.mania.wurfels.R;
import com.lanlenia.mania.wurfels.ResponseModels.Location.Location;
import com.lanlenia.mania.wurfels.ResponseModels.Location.Locations;
import com.lanlenia.mania.wurfels.helper.Constants;
import com.lanlenia.mania.wurfels.helper.SharedPrefrences;
import com.lanlenia.mania.wurfels.helper.badgeHelper;
import com.lanlenia.mania.wurfels.utils.FieldShakerAnimation;
import com.lanlenia.mania.wurfels.utils.VolleyUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class deliveryActivity extends AppCompatActivity {

    Spinner spinner;
    View layoutBody;
    TextView textViewDeliveryRate, textViewMinimumOrder ;

    ScrollView mainLayout;
    EditText  mEditTextAreaName,editTextName, editTextNum, editTextEmail, editTextAddress;
    Button btnConfirm;
    SharedPrefrences sharedPref;
    Gson gson;

    String TAG = "TAG_location";

    //Location Values
    List<String> listLocationName = new ArrayList<String>();
    /**
     * Replaced wholesale by the parsed areas response; its index is always one less than the
     * spinner position, because spinner entry 0 is the extra 'Add other Area' item.
     */
    List<Location> locationList = new ArrayList<Location>();

    //Variables
    int spinnerPos = -1;
    /**
     * totalBill is compared with each area's minimum order; serviceCharges holds the charge of the
     * last accepted area, and all three are sent to checkout as strings.
     */
    double totalBill, discountedBill, serviceCharges;
    String itemJson;
    String totalItems = "";
    /**
     * Read with an empty default so it is empty rather than missing when no coupon is passed;
     * checkout only sends it when non-empty.
     */
    String copounCode = "";
    //Animations
    FieldShakerAnimation shakerObj = new FieldShakerAnimation();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //for statusBar
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorStatusBar));
        }


        setContentView(R.layout.activity_delivery);
        sharedPref = new SharedPrefrences(this);

        //Initilaze Values
        Bundle bundle = getIntent().getExtras();
        // Without extras the totals stay 0.0 and itemJson stays null, so any area with a positive
        // minimum triggers the less-order dialog.
        if (bundle!=null){
            totalBill = bundle.getDouble("totalBill");
            discountedBill = bundle.getDouble("discountedBill");
            totalItems = bundle.getString("totalItems");
            itemJson = bundle.getString("itemJson");
            copounCode = bundle.getString("copCode","");
        }
        //set values into views
        spinner = (Spinner) findViewById(R.id.spinner_location);
        mainLayout = (ScrollView) findViewById(R.id.layout_main_delivery);

        mEditTextAreaName = (EditText) findViewById(R.id.etAreaName);


        btnConfirm = (Button) findViewById(R.id.btn_confirm);
        editTextName = (EditText) findViewById(R.id.editText_name);
        editTextNum = (EditText) findViewById(R.id.editText_contactNo);
        editTextEmail = (EditText) findViewById(R.id.editText_email);
        editTextAddress = (EditText) findViewById(R.id.editText_address);
        textViewDeliveryRate = (TextView) findViewById(R.id.delivery_rate);
        textViewMinimumOrder = (TextView) findViewById(R.id.minimum_order_price);
        layoutBody = findViewById(R.id.layout_body);

        // The main layout stays invisible until the areas request succeeds, because the spinner
        // has no entries before setDataInSpinner runs.
        getUserInformation();
        hideMainLayout();
        setListeners();
        requestForLocations();

        // The custom area field starts hidden and empty, and only shows once 'Add other Area' is
        // selected.
        toggleView(false);
    }

    // Shows the custom area name field, or hides and clears it.
    private void toggleView(boolean show) {
        if (show) {
            mEditTextAreaName.setVisibility(View.VISIBLE);
        } else {
            mEditTextAreaName.setVisibility(View.GONE);
            mEditTextAreaName.setText("");
        }
    }

    /**
     * Takes a View so it matches the signature an XML onClick handler needs; it just defers to the
     * normal back behaviour.
     */
    public void _OnBackPressed(View _view) {
        onBackPressed();

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            // The toolbar's home/up arrow closes this screen instead of navigating up.
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
    // Pre-fills the form with the saved user details, if any.
    void getUserInformation(){
        // The saved name is the marker that details exist; phone and address are filled without
        // their own null checks, while email is checked separately because saveUserInformation
        // never stores it.
        if (sharedPref.getUserName() != null){
            editTextName.setText(sharedPref.getUserName());
            editTextNum.setText(sharedPref.getUserPhone());
            editTextAddress.setText(sharedPref.getUserAddress());
            if (sharedPref.getUserEmail()!= null){
                editTextEmail.setText(sharedPref.getUserEmail());
            }
        }

    }
    // Requests the delivery areas of the branch.
    void requestForLocations(){
        // The branch and key come from Constants, so the areas are per branch and not per user.
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("authentication_key", Constants.auth_key);
        param.put("branch_id", Constants.branchId);
        VolleyUtils.POST_METHOD(this, getResources().getString(R.string.url_location), param, new VolleyResponseListener() {
            @Override
            public void onError(String message) {
                Log.i("TAG Error", "VolleyError" + message);
                Toast.makeText(deliveryActivity.this, getString(R.string.server_connection_failed), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Object response) {

                extractLocationChargesInformation(response.toString());
            }
        });
    }
    // Parses the delivery areas response and fills the spinner on success.
    void extractLocationChargesInformation(String response){
        try{
            GsonBuilder builder = new GsonBuilder();
            builder.setDateFormat("M/d/yy hh:mm a");
            gson = builder.create();
            Locations location = gson.fromJson(response, Locations.class);
            // Status is lowercased before comparing, so any casing of "success" is accepted; a
            // null status or malformed JSON throws into the catch, which only logs, leaving the
            // form hidden.
            if (location.getStatus().toLowerCase().equals("success")){
                locationList = location.getLocations();
                showMainLayout();
                setDataInSpinner();
            }else {
                // On a non-success status the server's msg is shown and the form stays hidden, so
                // the user cannot continue on this screen.
                Toast.makeText(deliveryActivity.this, location.getMsg(), Toast.LENGTH_SHORT).show();

            }
        } catch (Exception e){
            Log.i("TagException", e.toString());
        }

    }
    void showMainLayout(){
        mainLayout.setVisibility(View.VISIBLE);
    }
    void hideMainLayout(){
        // INVISIBLE keeps the layout's space, unlike GONE, so the screen does not reflow when it
        // appears.
        mainLayout.setVisibility(View.INVISIBLE);
    }
    // Fills the location spinner; the first entry lets the user enter another area.
    void setDataInSpinner(){
        // For areas A and B the entries become ["Add other Area", "A", "B"], so spinner position 2
        // maps to locationList index 1.
        listLocationName.add("Add other Area");
        for (int i = 0; i < locationList.size(); i++){
            listLocationName.add(locationList.get(i).getLocationName());
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, listLocationName);
        spinner.setAdapter(adapter);
        // Takes the first entry as selected before the listener is set, so that opening the
        // screen doesn't pick 'Add other Area' and its 500 minimum for the user.
        spinner.setSelection(0, false);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The match is by label text, so the literal must stay the same as the one added
                // in setDataInSpinner.
                if (parent.getItemAtPosition(position).equals("Add other Area")) {
                    Log.d("Pos", position + "");
                    Toast.makeText(getApplicationContext(), "Add other location", Toast.LENGTH_SHORT).show();
                    toggleView(true);

                } else {
                    toggleView(false);
                }
                if (position != -1){
                    // Spinner entries are shifted by one because of the 'Add other Area' entry
                    double minOrderValue = position == 0 ? 500 : Double.parseDouble(locationList.get(position - 1).getMinOrderAmount());
                    // With totalBill 250 and minimum 300, the area is rejected: spinnerPos goes
                    // back to -1, the body is hidden and the dialog closes the screen on OK.
                    if (totalBill < minOrderValue){
                            spinnerPos = -1;
                            showLessOrderDialog(minOrderValue);
                            layoutBody.setVisibility(View.GONE);
                    }else{
                        // String concatenation of a double keeps the decimal, so 300 shows as
                        // "300.0".
                        String min = minOrderValue + "";
                        // When the 'Add other Area' Spinner Item is selected, 0 is passed as charge in location
                        double deliveryCharge = position == 0 ? 0.0 : Double.parseDouble(locationList.get(position - 1).getLocationCharges());
                        String deliveryChargeText = deliveryCharge + "";

                        // A "right" currency position gives "300.0 $"; any other value puts the
                        // symbol first, as "$ 300.0".
                        if (sharedPref.getCurrencyPosition().equalsIgnoreCase("right")){
                            min  = min + " " + sharedPref.getBranchCurrency();
                            deliveryChargeText = deliveryChargeText + " "+ sharedPref.getBranchCurrency();
                        }else{
                            min = sharedPref.getBranchCurrency() + " " + min;
                            deliveryChargeText = sharedPref.getBranchCurrency() + " " + deliveryChargeText;
                        }


                        textViewDeliveryRate.setText(deliveryChargeText);
                        textViewMinimumOrder.setText(min);
                        layoutBody.setVisibility(View.VISIBLE);
                        // spinnerPos is only set once the bill meets the area's minimum, so
                        // Confirm cannot pass with a rejected area.
                        spinnerPos = position;
                        serviceCharges = deliveryCharge;
                    }
                }else {
                    layoutBody.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }
    // Validates the form on confirm and places the order.
    void setListeners(){
        // Each tap re-runs the checks against the current field text, so fixing one field lets the
        // next check run on the following tap.
        btnConfirm.setOnClickListener(v -> {
            // Fields are checked in the order name, phone, address, location, then the typed name
            // of 'Add other Area'. Only the first failing one shakes and takes focus, and email is
            // never checked.
            if (editTextName.getText().toString().equals("")){
                FieldShakerAnimation.startShaking(this, editTextName);
                editTextName.requestFocus();
            }else if (editTextNum.getText().toString().equals("")){
                FieldShakerAnimation.startShaking(this, editTextNum);
                editTextNum.requestFocus();
            }else if (editTextAddress.getText().toString().equals("")){
                FieldShakerAnimation.startShaking(this, editTextAddress);
                editTextAddress.requestFocus();
            }else if (spinnerPos==-1){
                Animation shake = AnimationUtils.loadAnimation(deliveryActivity.this, R.anim.shake);
                spinner.startAnimation(shake);
                Toast.makeText(this, getString(R.string.choose_delivery_location), Toast.LENGTH_SHORT).show();
            }else if (spinnerPos==0 && mEditTextAreaName.getText().toString().equals("")){
                FieldShakerAnimation.startShaking(this, mEditTextAreaName);
                mEditTextAreaName.requestFocus();
            }else{
                // Confirm stays off until the answer comes, so a second tap places no second order.
                btnConfirm.setEnabled(false);
                requestForPlacingOrder();
            }
        });
    }
    // Tells the user the order is below the minimum amount and closes the screen on OK.
    void showLessOrderDialog(double price){
        // Uses the same currency placement as the spinner labels, so the dialog amount matches the
        // shown minimum.
        String show = price + "";
        if (sharedPref.getCurrencyPosition().equalsIgnoreCase("right")){
            show = show + " " + sharedPref.getBranchCurrency();
        }else{
            show = sharedPref.getBranchCurrency() + " " + show;
        }
        new MaterialDialog.Builder(this)
                .title(getString(R.string.order_is_less_than,show))
                .content(getString(R.string.sorry_less_order,show))
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        // The screen is then closed whatever the selection, sending the user back
                        // to add more items.
                        spinner.setSelection(-1);
                        deliveryActivity.this.finish();
                    }
                })
                .cancelable(false)
                .positiveText(getString(R.string.ok))
                .positiveColorRes(R.color.colorSecondary)
                .titleColorRes(R.color.colorSecondary)
                .show();
    }
    // Shows the given delivery charge in a dialog with an OK button.
    void showDeliveryChargesDialog(double price){
        // Formats the amount with the same currency placement rule as the other dialogs.
        String show = price + "";
        if (sharedPref.getCurrencyPosition().equalsIgnoreCase("right")){
            show = show + " " + sharedPref.getBranchCurrency();
        }else{
            show = sharedPref.getBranchCurrency() + " " + show;
        }

        new MaterialDialog.Builder(this)
                .title(getString(R.string.delivery_charges))
                .content(getString(R.string.deliver_charges_message,show))
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        // OK only dismisses the dialog; unlike the other dialogs it leaves the
                        // screen open.
                        super.onPositive(dialog);

                    }
                })
                .cancelable(false)
                .positiveText(getString(R.string.ok))
                .positiveColorRes(R.color.colorSecondary)
                .titleColorRes(R.color.colorSecondary)
                .show();
    }


    // Sends the order with the user details and cart items to the checkout URL.
    void requestForPlacingOrder(){
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("authentication_key", Constants.auth_key);
        param.put("branch_id", Constants.branchId);
        param.put("platform", Constants.platformCheckOut);
        // A missing token is sent as an empty string, so the fcm_token key is always present in
        // the request.
        if (sharedPref.getToken() == null){
            param.put("fcm_token", "");
        }else {
            param.put("fcm_token", sharedPref.getToken());
        }
        param.put("cust_id", sharedPref.getUserId());
        param.put("user_name", editTextName.getText().toString());
        param.put("user_phone", editTextNum.getText().toString());
        param.put("user_address", editTextAddress.getText().toString());
        param.put("user_email", editTextEmail.getText().toString());
        // For 'Add other Area' the typed name is sent; otherwise the name comes from locationList
        // at spinnerPos - 1, keeping the one-entry shift.
        param.put("user_area", spinnerPos == 0 ? mEditTextAreaName.getText().toString() : locationList.get(spinnerPos - 1).getLocationName());
        // Doubles become text by concatenation, e.g. 1250.5 is sent as "1250.5" and 0 as "0.0".
        param.put("total_bill", totalBill + "");
        param.put("discounted_bill", discountedBill + "");
        param.put("service_charges", serviceCharges + "");
        param.put("total_items", totalItems);
        param.put("items_list", itemJson);
        if (!copounCode.equals("")){
            param.put("cop_code", copounCode);
        }
        VolleyUtils.POST_METHOD(this, getResources().getString(R.string.url_checkout), param, new VolleyResponseListener() {
            @Override
            public void onError(String message) {
                Log.i("TAG Error", "VolleyError" + message);
                Toast.makeText(deliveryActivity.this, getString(R.string.server_connection_failed), Toast.LENGTH_SHORT).show();
                // Re-enables Confirm so the user can retry after a network error.
                btnConfirm.setEnabled(true);
            }

            @Override
            public void onResponse(Object response) {
                // The raw response is printed to standard output before parsing.
                System.out.println("SUCCESS" + response);
                extractInformation(response.toString());
            }
        });
    }
    // Handles the checkout response: on success clears the cart, saves the user details and shows the order number.
    void extractInformation(String response) {
        try {
            JSONObject jsonRootObject = new JSONObject(response);
            // Success runs in a fixed order: the cart table is emptied, the badge reset and the
            // details saved, all before the order number dialog appears.
            if (jsonRootObject.getString("status").toLowerCase().equals("success")){
                clearCart();
                SetCountToBadge();
                saveUserInformation();
                showOrderPlacedSuccessfullyDialog(jsonRootObject.getString("order_no"));
            }else{
                // A non-success reply shows the server's msg and re-enables Confirm for another
                // try.
                Toast.makeText(deliveryActivity.this, jsonRootObject.getString("msg"), Toast.LENGTH_SHORT).show();
                btnConfirm.setEnabled(true);
            }

        }catch (Exception e){
            Log.i("TagException", e.toString());
            // A parse failure, such as a missing status or order_no key, also re-enables Confirm
            // so the user is not stuck with a disabled button.
            btnConfirm.setEnabled(true);
        }
    }
    // Shows the order number and closes the screen on OK.
    void showOrderPlacedSuccessfullyDialog(String orderNo){
        // The dialog cannot be cancelled, so OK is the only way out and it always closes the
        // screen after a placed order.
        new MaterialDialog.Builder(this)
                .title(getString(R.string.thank_you))
                .content(getString(R.string.order_recieved,orderNo))
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        deliveryActivity.this.finish();
                    }
                })
                .cancelable(false)
                .positiveText(getString(R.string.ok))
                .positiveColorRes(R.color.colorSecondary)
                .titleColorRes(R.color.colorSecondary)
                .show();


    }
    // Empties the cart in the local database.
    void clearCart(){
        // Opens a new database helper for each call and closes it right after the delete, so no
        // handle is kept by the activity.
        db myDB = new db(deliveryActivity.this);
        //Delete all records from the cart
        myDB.deleteAllRecords();
        myDB.closeDataBase();
    }
    // Resets the cart badge count.
    void SetCountToBadge(){
        // Sets the shared badge count straight to 0 to match the emptied cart.
        badgeHelper.setCount(0);
    }
    // Saves the entered user details for the next order.
    void saveUserInformation() {
        // Email is not saved here, so later visits prefill name, phone and address and leave email
        // to the user.
        sharedPref.setUserName(editTextName.getText().toString());
        sharedPref.setUserPhone(editTextNum.getText().toString());
        sharedPref.setUserAddress(editTextAddress.getText().toString());
    }
}
