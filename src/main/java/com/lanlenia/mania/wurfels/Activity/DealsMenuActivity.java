/*
 * Shows deal categories as tabs: each Product in the "DEALS" extra becomes a DealsTabFragment page
 * titled with its deal category, and the TabLayout follows the pager. cartLayout, mBadge,
 * textViewTotalPrice and sharedPref are not declared here, so they come from CartBarActivity, and
 * this activity fills them in.
 */
package com.lanlenia.mania.wurfels.Activity;

import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.nex3z.notificationbadge.NotificationBadge;
import com.lanlenia.mania.wurfels.Adapters.Products.Deals.ViewPagerAdapter;
import com.lanlenia.mania.wurfels.Fragments.DealsTabFragment;
import com.lanlenia.mania.wurfels.R;
import com.lanlenia.mania.wurfels.ResponseModels.Products.Pizza.Product;
import com.lanlenia.mania.wurfels.helper.SharedPrefrences;

import java.util.ArrayList;
import java.util.List;

public class DealsMenuActivity extends CartBarActivity {


    private ViewPager viewPager;
    List<Product> categoriesList = new ArrayList<>();
    int currentPage;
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
        // Expects an ArrayList of Product serialized under "DEALS"; the cast is unchecked.
        categoriesList = (ArrayList<Product>) getIntent().getExtras().getSerializable("DEALS");
        textViewTotalPrice = (TextView) findViewById(R.id.totalPrice);
        currentPage = 0;
      setupViewPager(viewPager);
        // Runs after the adapter is set so the tabs are built from its pages.
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setCurrentItem(currentPage, true);
        sharedPref = new SharedPrefrences(this);

        setListeners();
    }


    void setListeners(){

        }


    /**
     * Adds one page per product in the order of categoriesList, so the tab order matches the
     * extra's list order.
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

}
