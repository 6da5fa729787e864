/*
 * Turns the category list passed by MainActivity into tabs, one fragment per category, in list
 * order, through ViewPagerAdapter. A deals category's fragment gets only its id and name; every
 * other fragment gets the whole Category. The cart bar comes from CartBarActivity: its four view
 * and preference fields must be assigned here, because its onResume calls RefreshCountToBadge
 * right after onCreate.
 */
package com.lanlenia.mania.wurfels.Activity;

import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.nex3z.notificationbadge.NotificationBadge;
import com.lanlenia.mania.wurfels.Adapters.Products.Deals.ViewPagerAdapter;
import com.lanlenia.mania.wurfels.Fragments.CategoryFragment;
import com.lanlenia.mania.wurfels.Fragments.DealsFragment;
import com.lanlenia.mania.wurfels.R;
import com.lanlenia.mania.wurfels.ResponseModels.Categories.Category;
import com.lanlenia.mania.wurfels.helper.SharedPrefrences;

import java.util.ArrayList;
import java.util.List;

/**
 * The branch's menu as tabs, one a category from the "CATEGORIES" extra, opened at
 * "CATEGORY_POS"; the deals category is fetched by its id.
 */
public class MenuActivity extends CartBarActivity {

    List<Category> categoriesList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorStatusBar));
        }
        setContentView(R.layout.activity_menu);
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        // Assigned before onCreate returns, because CartBarActivity's onResume reads these fields
        // straight away.
        cartLayout = findViewById(R.id.cartLayout);
        mBadge = (NotificationBadge) findViewById(R.id.viewCartbadge);
        textViewTotalPrice = (TextView) findViewById(R.id.totalPrice);
        sharedPref = new SharedPrefrences(this);
        ((TextView) findViewById(R.id.txtView_title)).setText(getString(R.string.menu));
        // Reads the ArrayList that MainActivity.openCategory put under this key.
        categoriesList = (ArrayList<Category>) getIntent().getExtras().getSerializable("CATEGORIES");

        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        for (Category category : categoriesList) {
            Fragment fragment;
            Bundle bundle = new Bundle();
            // The same case-sensitive "Deals" test as MainActivity, so both screens pick the same
            // deals category.
            if (category.getCatName().contains("Deals")) {
                fragment = new DealsFragment();
                bundle.putString("catId", category.getCatId());
                bundle.putString("catName", category.getCatName());
            } else {
                fragment = new CategoryFragment();
                bundle.putSerializable("CATEGORY", category);
            }
            fragment.setArguments(bundle);
            adapter.addFrag(fragment, category.getCatName());
        }
        // All pages are added before the adapter is attached, and setupWithViewPager takes the tab
        // titles from getPageTitle.
        viewPager.setAdapter(adapter);
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(viewPager);
        // With no position extra, the first tab (index 0) opens.
        viewPager.setCurrentItem(getIntent().getIntExtra("CATEGORY_POS", 0));
    }
}
