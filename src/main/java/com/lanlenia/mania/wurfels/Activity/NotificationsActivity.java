/*
 * Posts the authentication key and branch id to the notifications URL, and passes Gson's single
 * Notifications object from the reply to NotificationListViewAdapter, which builds the rows.
 * Network and parsing failures are only logged, which leaves the list empty.
 */
package com.lanlenia.mania.wurfels.Activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lanlenia.mania.wurfels.Adapters.NotificationListViewAdapter;
import com.lanlenia.mania.wurfels.Interface.VolleyResponseListener;
import com.lanlenia.mania.wurfels.R;
import com.lanlenia.mania.wurfels.ResponseModels.Notifications.Notifications;
import com.lanlenia.mania.wurfels.helper.Constants;
import com.lanlenia.mania.wurfels.utils.VolleyUtils;

import java.util.HashMap;

/**
 * The branch's notifications: promo codes to copy and outreach links to open.
 */
public class NotificationsActivity extends AppCompatActivity {

    ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorStatusBar));
        }
        setContentView(R.layout.activity_notifications);
        ((TextView) findViewById(R.id.txtView_title)).setText(getString(R.string.notifications));
        listView = findViewById(R.id.listView_notifications);
        // Called after listView is assigned, because the callback sets the adapter on it.
        requestForNotifications();
    }

    public void _OnBackPressed(View v) {
        onBackPressed();
    }

    void requestForNotifications() {
        HashMap<String, String> params = new HashMap<>();
        params.put("authentication_key", Constants.auth_key);
        params.put("branch_id", Constants.branchId);

        VolleyUtils.POST_METHOD(this, getString(R.string.url_notifications), params, new VolleyResponseListener() {
            @Override
            public void onError(String message) {
                Log.i("TAG Error", "VolleyError" + message);
            }

            @Override
            public void onResponse(Object response) {
                // A reply that does not parse into Notifications is caught here, so the screen
                // stays open with no rows.
                try {
                    Notifications notifications = new Gson().fromJson(response.toString(), Notifications.class);
                    listView.setAdapter(new NotificationListViewAdapter(NotificationsActivity.this,
                            R.layout.item_notification, notifications));
                } catch (Exception e) {
                    Log.i("TagException", e.toString());
                }
            }
        });
    }
}
