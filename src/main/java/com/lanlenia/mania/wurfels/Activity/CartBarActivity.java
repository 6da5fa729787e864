/*
 * Keeps a cart bar in step with the cart. onResume calls RefreshCountToBadge, which shows the
 * count kept in badgeHelper, or recounts with getItemsInCart when that is zero.
 * setCountOfBadgeAndHelper then stores the count and shows or hides the bar. The subclass must
 * assign mBadge, cartLayout, sharedPref and textViewTotalPrice before onResume.
 */
package com.lanlenia.mania.wurfels.Activity;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.nex3z.notificationbadge.NotificationBadge;
import com.lanlenia.mania.wurfels.DataBase.db;
import com.lanlenia.mania.wurfels.helper.SharedPrefrences;
import com.lanlenia.mania.wurfels.helper.badgeHelper;

/**
 * A menu screen with a cart bar showing item count and total; the subclass finds its views in
 * onCreate.
 */
public class CartBarActivity extends AppCompatActivity {

    NotificationBadge mBadge;
    View cartLayout;
    SharedPrefrences sharedPref;
    TextView textViewTotalPrice;

    public void goToCart(View view) {
        Intent intent = new Intent(getApplicationContext(), CartActivity.class);
        startActivity(intent);
    }

    public void setCountOfBadgeAndHelper(int itemCount) {
        mBadge.setNumber(itemCount);
        badgeHelper helper = new badgeHelper();

        helper.setCount(itemCount);
        // A zero or negative count hides the bar, and the total is left unchanged.
        if (itemCount <= 0) {
            cartLayout.setVisibility(View.GONE);
        } else {
            setTextViewTotalPrice();
            cartLayout.setVisibility(View.VISIBLE);
        }
    }

    public void RefreshCountToBadge() {

        badgeHelper helper = new badgeHelper();
        int count = helper.getCount();
        // Zero is also the value of an empty cart, so an empty cart is recounted on every resume.
        if (count != 0) {
            setTextViewTotalPrice();
            mBadge.setNumber(count);
            cartLayout.setVisibility(View.VISIBLE);
        } else {
            setCountOfBadgeAndHelper(getItemsInCart());
        }
    }

    public void setTextViewTotalPrice() {
        db dbClass = new db(this);
        double totalPrice = dbClass.getTotalPrice();
        // Rounded to cents, as the customisation screens show their prices.
        String stringTotalPrice = "" + Math.round(totalPrice * 100) / 100.0;
        // Any position other than "right", in any letter case, puts the currency before the
        // amount.
        if (sharedPref.getCurrencyPosition().equalsIgnoreCase("right")) {
            textViewTotalPrice.setText(stringTotalPrice + " " + sharedPref.getBranchCurrency());
        } else {
            textViewTotalPrice.setText(sharedPref.getBranchCurrency() + " " + stringTotalPrice);
        }
    }

    int getItemsInCart() {
        db dbClass = new db(this);
        int c = dbClass.getItemsCount();
        dbClass.closeDataBase();
        return c;
    }

    public void _OnBackPressed(View view) {
        onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        // The superclass still gets the item after finish, including for the home button.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        RefreshCountToBadge();
    }
}
