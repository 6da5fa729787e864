/*
 * Posts the authentication key and the stored user id, and fills the list from the reply only when
 * its status is "success"; otherwise it shows the server's msg. dataList is shared by the reply
 * handler and the row click listener: a tap sends the whole list, wrapped in orderHistoryData,
 * plus the tapped position to SingleOrderHistoryActivity.
 */
package com.lanlenia.mania.wurfels.Activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanlenia.mania.wurfels.Adapters.orderHistoryListViewAdapter;
import com.lanlenia.mania.wurfels.Interface.VolleyResponseListener;
import com.lanlenia.mania.wurfels.Parcelable.orderHistoryData;
import com.lanlenia.mania.wurfels.R;
import com.lanlenia.mania.wurfels.ResponseModels.OrderHistory.OrderDatum;
import com.lanlenia.mania.wurfels.helper.Constants;
import com.lanlenia.mania.wurfels.helper.SharedPrefrences;
import com.lanlenia.mania.wurfels.utils.VolleyUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * The signed-in customer's orders; a row opens that order.
 */
public class OrderHistoryActivity extends AppCompatActivity {

    ListView listView;
    SharedPrefrences sharedPref;
    /**
     * Empty until a successful reply replaces it. Rows exist only after that, so a click position
     * is always a valid index.
     */
    List<OrderDatum> dataList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorStatusBar));
        }
        setContentView(R.layout.activity_order_history);
        sharedPref = new SharedPrefrences(this);
        ((TextView) findViewById(R.id.txtView_title)).setText(getString(R.string.order_history));
        listView = findViewById(R.id.listView_orders);
        // Registered before any data exists; it can fire only once rows are shown.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent(this, SingleOrderHistoryActivity.class);
            // The whole list goes with the index: tapping the third row sends orderPos 2.
            intent.putExtra("dataList", new orderHistoryData(dataList));
            intent.putExtra("orderPos", position);
            startActivity(intent);
        });
        requestForOrderHistory();
    }

    public void _OnBackPressed(View v) {
        onBackPressed();
    }

    void requestForOrderHistory() {
        HashMap<String, String> params = new HashMap<>();
        params.put("authentication_key", Constants.auth_key);
        // The user id comes from preferences; MainActivity opens this screen only while the
        // sign-in flag is set.
        params.put("user_id", sharedPref.getUserId());

        VolleyUtils.POST_METHOD(this, getString(R.string.url_order_history), params, new VolleyResponseListener() {
            @Override
            public void onError(String message) {
                Log.i("TAG Error", "VolleyError" + message);
            }

            @Override
            public void onResponse(Object response) {
                extractOrderHistory(response.toString());
            }
        });
    }

    void extractOrderHistory(String result) {
        try {
            JSONObject root = new JSONObject(result);
            // Status must equal "success" exactly; any other value shows the msg from the reply.
            if (root.getString("status").equals("success")) {
                // The array is turned back into a string so that Gson can decode it into a typed
                // list.
                dataList = new Gson().fromJson(root.getJSONArray("order_data").toString(),
                        new TypeToken<List<OrderDatum>>() {
                        }.getType());
                listView.setAdapter(new orderHistoryListViewAdapter(this, R.layout.item_order_history_listview, dataList));
            } else {
                Toast.makeText(this, root.getString("msg"), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Log.i("TagException", e.toString());
        }
    }
}
