/*
 * Fetches the branch menu when created, decodes it into categoriesList and lists the category
 * names, and sends a tapped row on to the deals or menu screen. Data goes from requestForMenu
 * through the Volley callback to extractMenuInformation, which fills both categoriesList and the
 * adapter in the same order, so openCategory can use a row position as an index. onResume runs on
 * each return and re-reads the cart count from the database and the sign-in flag from preferences.
 * Both reflect what other screens changed. The account and orders buttons lead to sign-in while
 * that flag is false.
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
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nex3z.notificationbadge.NotificationBadge;
import com.lanlenia.mania.wurfels.DataBase.db;
import com.lanlenia.mania.wurfels.Interface.VolleyResponseListener;
import com.lanlenia.mania.wurfels.R;
import com.lanlenia.mania.wurfels.ResponseModels.Categories.Category;
import com.lanlenia.mania.wurfels.ResponseModels.Products.Pizza.Product;
import com.lanlenia.mania.wurfels.helper.Constants;
import com.lanlenia.mania.wurfels.helper.SharedPrefrences;
import com.lanlenia.mania.wurfels.utils.VolleyUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Home: the chosen branch's menu categories, and the ways to the cart, the account, the order
 * history and the notifications. Opened from an order notification it shows that message.
 */
public class MainActivity extends AppCompatActivity {

    ListView listView;
    NotificationBadge mBadge;
    Button btnAccount;
    SharedPrefrences sharedPref;
    /**
     * Empty until the menu arrives, and replaced as a whole by extractMenuInformation; list rows
     * exist only after that, so a tapped position always falls inside it.
     */
    List<Category> categoriesList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Setting the status bar colour needs API 21 or later. The translucent flag is cleared
        // first so that the colour is drawn.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorStatusBar));
        }
        setContentView(R.layout.activity_main);
        sharedPref = new SharedPrefrences(this);
        ((TextView) findViewById(R.id.txtView_title)).setText(getString(R.string.menu));
        listView = findViewById(R.id.listView_categories);
        mBadge = findViewById(R.id.badge);
        btnAccount = findViewById(R.id.btn_account);

        // The menu arrives asynchronously, so the list stays empty until the callback fills it;
        // the listeners are already in place by then.
        setListeners();
        requestForMenu();
        // Defaults to false, so a normal launch shows no dialog; the title and message come from
        // the same intent.
        if (getIntent().getBooleanExtra("fromnotification", false)) {
            new MaterialDialog.Builder(this)
                    .title(getIntent().getStringExtra("titleOrder"))
                    .content(getIntent().getStringExtra("messageOrder"))
                    .positiveText(getString(R.string.ok))
                    .show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The database is opened just for the count and closed again on each resume.
        db dbClass = new db(this);
        mBadge.setNumber(dbClass.getItemsCount());
        dbClass.closeDataBase();
        btnAccount.setText(sharedPref.getUserLogin() ? R.string.profile : R.string.sign_in);
    }

    void setListeners() {
        listView.setOnItemClickListener((parent, view, position, id) -> openCategory(position));
        // The sign-in flag is read at click time, not when the listener is set, so signing in
        // later changes where the button leads.
        btnAccount.setOnClickListener(v -> startActivity(new Intent(this,
                sharedPref.getUserLogin() ? ProfileActivity.class : SigninActivity.class)));
        findViewById(R.id.btn_orders).setOnClickListener(v -> startActivity(new Intent(this,
                sharedPref.getUserLogin() ? OrderHistoryActivity.class : SigninActivity.class)));
        findViewById(R.id.btn_notifications).setOnClickListener(v ->
                startActivity(new Intent(this, NotificationsActivity.class)));
    }

    /**
     * The deals category opens the deals screen with its deal groups; any other opens the menu
     * at that category.
     */
    void openCategory(int position) {
        Category category = categoriesList.get(position);
        Intent intent;
        // A case-sensitive substring test: "Hot Deals" matches, "deals" does not. The casts rely
        // on Gson building List values as ArrayList, which can go into a Serializable extra.
        if (category.getCatName().contains("Deals")) {
            intent = new Intent(this, DealsMenuActivity.class);
            intent.putExtra("DEALS", (ArrayList<Product>) category.getProducts());
        } else {
            intent = new Intent(this, MenuActivity.class);
            // The whole list goes with the position, so MenuActivity can build every tab and open
            // on this one.
            intent.putExtra("CATEGORIES", (ArrayList<Category>) categoriesList);
            intent.putExtra("CATEGORY_POS", position);
        }
        startActivity(intent);
    }

    void requestForMenu() {
        HashMap<String, String> params = new HashMap<>();
        params.put("authentication_key", Constants.auth_key);
        params.put("branch_id", Constants.branchId);

        // On error the failure is only logged and the list stays empty.
        VolleyUtils.POST_METHOD(this, getString(R.string.url_menu), params, new VolleyResponseListener() {
            @Override
            public void onError(String message) {
                Log.i("TAG Error", "VolleyError" + message);
            }

            @Override
            public void onResponse(Object response) {
                extractMenuInformation(response.toString());
            }
        });
    }

    void extractMenuInformation(String result) {
        try {
            // If parsing throws, categoriesList keeps its earlier value and the adapter is left
            // unchanged.
            categoriesList = new Gson().fromJson(result, new TypeToken<List<Category>>() {
            }.getType());
            // Names are added in list order, so row i shows categoriesList.get(i).
            List<String> names = new ArrayList<>();
            for (Category category : categoriesList) {
                names.add(category.getCatName());
            }
            listView.setAdapter(new ArrayAdapter<>(this, R.layout.spinner_item_selected, names));
        } catch (Exception e) {
            Log.i("TagException", e.toString());
        }
    }

    public void goToCart(View view) {
        startActivity(new Intent(this, CartActivity.class));
    }

    public void _OnBackPressed(View view) {
        onBackPressed();
    }
}
