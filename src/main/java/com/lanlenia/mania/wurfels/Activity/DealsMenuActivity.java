package com.lanlenia.mania.wurfels.Activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.nex3z.notificationbadge.NotificationBadge;
import com.lanlenia.mania.wurfels.DataBase.db;
import com.lanlenia.mania.wurfels.Fragments.DealsTabFragment;
import com.lanlenia.mania.wurfels.R;
import com.lanlenia.mania.wurfels.ResponseModels.Products.Pizza.Product;
import com.lanlenia.mania.wurfels.helper.SharedPrefrences;
import com.lanlenia.mania.wurfels.helper.badgeHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists deal categories as tabs from the "DEALS" extra, with a cart bar showing item count and
 * total.
 */
public class DealsMenuActivity extends AppCompatActivity {


    private ViewPager viewPager;
    List<Product> categoriesList = new ArrayList<>();
    NotificationBadge mBadge;
    int currentPage;
    View cartLayout;
    SharedPrefrences sharedPref;
    TextView textViewTotalPrice;
    private TabLayout tabLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(ContextCompat.getColor(this,R.color.colorStatusBar));
        }
        setContentView(R.layout.activity_deals_menu);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        cartLayout = findViewById(R.id.cartLayout);
        mBadge = (NotificationBadge) findViewById(R.id.viewCartbadge);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        // The "DEALS" extra is required here, and its list order sets the tab order.
        categoriesList = (ArrayList<Product>) getIntent().getExtras().getSerializable("DEALS");
        textViewTotalPrice = (TextView) findViewById(R.id.totalPrice);
        currentPage = 0;
      setupViewPager(viewPager);
        // Runs after the adapter is set, so the tabs take their titles from getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setCurrentItem(currentPage, true);
        // Created before onResume, which needs it through RefreshCountToBadge.
        sharedPref = new SharedPrefrences(this);

        setListeners();
    }


    void setListeners(){

        }
    public void goToCart(View view) {
        Intent intent = new Intent(getApplicationContext(), CartActivity.class);
        startActivity(intent);
    }

    /**
     * Keeps the badge view and badgeHelper's count in step. The cart bar hides at zero or below.
     */
    public void setCountOfBadgeAndHelper(int itemCount) {
        mBadge.setNumber(itemCount);
        badgeHelper helper = new badgeHelper();

        helper.setCount(itemCount);
        if (itemCount <= 0) {
            cartLayout.setVisibility(View.GONE);
        } else {
            setTextViewTotalPrice();
            cartLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A nonzero cached count is used as is. At zero the count is read from the database, so items
     * already stored still show after a restart.
     */
    public void RefreshCountToBadge() {

        badgeHelper helper = new badgeHelper();
        int Count = helper.getCount();
        if (Count != 0) {
            setTextViewTotalPrice();
            mBadge.setNumber(Count);
            cartLayout.setVisibility(View.VISIBLE);
        } else {
            setCountOfBadgeAndHelper(getItemsInCart());
        }
    }

    public void setTextViewTotalPrice() {
        db dbClass = new db(this);
        double totalPrice = dbClass.getTotalPrice();
        String stringTotalPrice = "" + totalPrice;
        if (sharedPref.getCurrencyPosition().equalsIgnoreCase("right")) {
            textViewTotalPrice.setText(stringTotalPrice + " " + sharedPref.getBranchCurrency());
        } else {
            textViewTotalPrice.setText(sharedPref.getBranchCurrency() + " " + stringTotalPrice);
        }
    }

    /**
     * Opens the database only for the count and closes it before returning.
     */
    int getItemsInCart() {
        db dbClass = new db(this);
        int c = dbClass.getItemsCount();
        dbClass.closeDataBase();
        return c;
    }


    /**
     * One tab per category, titled with its deal category name.
     */
    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        for(Product dealObj:categoriesList){
            DealsTabFragment fragment = new DealsTabFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("dealData",dealObj);
            fragment.setArguments(bundle);
            String fragmentName = dealObj.getDealCat();
            adapter.addFrag(fragment,fragmentName);
        }

        viewPager.setAdapter(adapter);
    }

    public void _OnBackPressed(View view) {
        onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes on every return, so items added in the customization screen show up
        // immediately.
        RefreshCountToBadge();
    }

    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFrag(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }
}
