/*
 * Shows the details of one past order chosen from a list passed in by the launching screen.
 * onCreate reads the parcelled order list and the chosen index from the intent extras. setData
 * then fills the product ListView through popupateList and writes the date, address, discount,
 * subtotal, service charges and total into text views. Every amount is printed with the branch
 * currency before or after it, according to the stored currency position.
 */
package com.lanlenia.mania.wurfels.Activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.lanlenia.mania.wurfels.Adapters.singleOrderHistoryListViewAdapter;
import com.lanlenia.mania.wurfels.Parcelable.orderHistoryData;
import com.lanlenia.mania.wurfels.R;
import com.lanlenia.mania.wurfels.ResponseModels.OrderHistory.OrderDatum;
import com.lanlenia.mania.wurfels.helper.SharedPrefrences;

import java.util.ArrayList;
import java.util.List;

public class SingleOrderHistoryActivity extends AppCompatActivity {

    SharedPrefrences sharedPref;
    TextView txtViewTotalPrice,textViewDateAndTime,textViewAddress,textViewServiceCharges,textViewDiscount,textViewSubTotal;
    ListView listView;
    singleOrderHistoryListViewAdapter adapter;
    Button btnReorder;
    /**
     * Replaced by the parcelled list when extras are present; orderPos must be a valid index into
     * it, or every dataList.get in setData throws.
     */
    List<OrderDatum> dataList = new ArrayList<>();
    int orderPos = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().clearFlags( WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS );
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorStatusBar));
        }
        setContentView(R.layout.activity_single_order_history);
        sharedPref = new SharedPrefrences(this);
        this.txtViewTotalPrice = (TextView)findViewById(R.id.txtView_total_price);
        this.textViewDateAndTime = (TextView)findViewById(R.id.textView_date_and_time);
        this.textViewAddress = (TextView)findViewById(R.id.textView_address);
        this.textViewServiceCharges = (TextView)findViewById(R.id.txtView_service_charges);
        this.textViewDiscount = (TextView)findViewById(R.id.txtView_discount);
        this.textViewSubTotal = (TextView)findViewById(R.id.txtView_subTotal);
        this.listView = (ListView)findViewById(R.id.listView_products);

        // Without extras, the list stays empty and orderPos stays 0, so the first get(0) in
        // setData throws IndexOutOfBoundsException; callers must pass both "dataList" and
        // "orderPos".
        Bundle extras = getIntent().getExtras();
        if(extras!=null){
            orderHistoryData historyParceableObj = extras.getParcelable("dataList");
            this.dataList = historyParceableObj.orderList;
            this.orderPos = extras.getInt("orderPos");
        }

        setData();

    }
    public void _OnBackPressed(View v) {
        onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    void popupateList(){
        // The adapter receives the chosen order's item list, with one row layout used for each
        // product.
        adapter = new singleOrderHistoryListViewAdapter(this,R.layout.item_order_product_listview,dataList.get(orderPos).getOrderItems());
        if(adapter!=null){
            listView.setAdapter(adapter);
        }
    }

    void setData(){
        popupateList();
        textViewDateAndTime.setText(getString(R.string.delivered_on)+": "+dataList.get(orderPos).getOrderDate());
        textViewAddress.setText(getString(R.string.address)+": "+dataList.get(orderPos).getUserAddress());
        double disPrice = 0.0;
        double totalBill;
        // A discounted bill of 0 means no discount: the total starts from the full bill and the
        // discount stays 0.0. Otherwise, with a full bill of 25 and a discounted bill of 20, the
        // total starts at 20.0 and the discount shown is 5.0. Any bill string that is not a number
        // makes parseDouble throw NumberFormatException.
        if(Double.parseDouble(dataList.get(orderPos).getDiscountedBill()) != 0){
            totalBill = Double.parseDouble(dataList.get(orderPos).getDiscountedBill());
            disPrice = Double.parseDouble(dataList.get(orderPos).getTotalBill()) - Double.parseDouble(dataList.get(orderPos).getDiscountedBill());
        }else{
            totalBill = Double.parseDouble(dataList.get(orderPos).getTotalBill());
        }
        // Rounded to cents, so 10.1 less 9.9 shows 0.2 and not the double's 0.1999999999999993.
        String stringDiscountPrice = ""+Math.round(disPrice * 100) / 100.0;
        // Only a stored position of "right", in any letter case, puts the currency after the
        // amount; any other value puts it before.
        if(sharedPref.getCurrencyPosition().equalsIgnoreCase("right")) {
            textViewDiscount.setText("- " + stringDiscountPrice + " " + sharedPref.getBranchCurrency());
        }else {
            textViewDiscount.setText("- " + sharedPref.getBranchCurrency() + " " + stringDiscountPrice);
        }

        // The full bill, before discount and charges, is reprinted through double, so "25" shows
        // as "25.0", and it is not rounded.
        String subTotal = ""+ Double.parseDouble(dataList.get(orderPos).getTotalBill());
        if(sharedPref.getCurrencyPosition().equalsIgnoreCase("right")) {
            textViewSubTotal.setText(subTotal +" "+ sharedPref.getBranchCurrency());
        }else{
            textViewSubTotal.setText(sharedPref.getBranchCurrency() +" "+ subTotal);
        }

        double serviceCharges = 0;
        // A non-empty service charge string is parsed and added to the running total; the charge
        // itself is shown unrounded.
        if (!dataList.get(orderPos).getServiceCharges().isEmpty() || dataList.get(orderPos).equals("")){
            totalBill = totalBill + Double.parseDouble(dataList.get(orderPos).getServiceCharges());
            serviceCharges = Double.parseDouble(dataList.get(orderPos).getServiceCharges());
        }
        // Rounded once, after the service charge is added, so the printed total keeps at most two
        // decimals; for example, 20.0 plus 2.5 prints 22.5.
        totalBill = Math.round(totalBill * 100) / 100.0;
        if(sharedPref.getCurrencyPosition().equalsIgnoreCase("right")) {
            txtViewTotalPrice.setText(totalBill + " " + sharedPref.getBranchCurrency());
            textViewServiceCharges.setText("+ " + serviceCharges + " " + sharedPref.getBranchCurrency());
        }else{
            txtViewTotalPrice.setText(sharedPref.getBranchCurrency() +" "+totalBill);
            textViewServiceCharges.setText("+ " + sharedPref.getBranchCurrency() + " " + serviceCharges);
        }
    }
}
