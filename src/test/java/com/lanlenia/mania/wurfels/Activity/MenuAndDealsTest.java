/*
 * Checks the menu and deal screens. It covers adding, stepping and removing plain products,
 * pricing and storing choices on the customisation screens, timed and customisable deals, and rows
 * reused by the list adapters. Its static helpers serve the other test classes too: openCategory
 * taps a home category and returns the started intent, row binds a view from a list's adapter, and
 * text reads a TextView. cartAttributes and quantityInCart read the cart's db directly. Because
 * row passes no convertView, each call gives a view bound to the current state, which is why tests
 * fetch a row again after a tap changes it.
 */
package com.lanlenia.mania.wurfels.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.Cursor;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lanlenia.mania.wurfels.Adapters.Products.Deals.NewDealsListViewAdapter;
import com.lanlenia.mania.wurfels.CustomControls.AttributeItemViewHolder;
import com.lanlenia.mania.wurfels.DataBase.db;
import com.lanlenia.mania.wurfels.Fragments.DealsFragment;
import com.lanlenia.mania.wurfels.R;
import com.lanlenia.mania.wurfels.ResponseModels.Products.Pizza.Product;
import com.lanlenia.mania.wurfels.StandIn;
import com.lanlenia.mania.wurfels.helper.badgeHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Menu rows, product customisation, deals and deal customisation. */
@RunWith(RobolectricTestRunner.class)
public class MenuAndDealsTest {

    @Before
    public void setUp() throws Exception {
        StandIn.start();
    }

    /**
     * Taps the category at position on the home list and returns the intent it started for screen,
     * so the test can build that activity.
     */
    static Intent openCategory(MainActivity home, int position, Class<?> screen) {
        StandIn.clickRow(home.findViewById(R.id.listView_categories), position);
        return StandIn.started(home, screen);
    }

    /**
     * With null as convertView the adapter binds a new view, so the row reflects the cart as it is
     * now.
     */
    static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /** Taps value position of the attribute row's horizontal list, as the list binds it. */
    static void tapValue(View attributeRow, int position) {
        // The holder is created and bound by hand at position, so the click reaches the listener
        // the adapter attaches without the RecyclerView laying out its children.
        RecyclerView values = attributeRow.findViewById(R.id.product_attributes_recycler_view);
        RecyclerView.Adapter<AttributeItemViewHolder> adapter = values.getAdapter();
        AttributeItemViewHolder holder = adapter.onCreateViewHolder(values, 0);
        adapter.onBindViewHolder(holder, position);
        holder.itemParentView.performClick();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(android.app.Activity activity, int id) {
        // The id is looked up from the window's decor view, so any view on the screen is found.
        return text(activity.getWindow().getDecorView(), id);
    }

    static String text(android.app.Dialog dialog, int id) {
        return text(dialog.getWindow().getDecorView(), id);
    }

    static String cartAttributes() {
        db dbClass = new db(org.robolectric.RuntimeEnvironment.getApplication());
        Cursor cursor = dbClass.getRecords();
        // Formats the first record from getRecords as the attributes string, "x" and quantity,
        // price, and type, for example "... x2 27.0 Pizza"; the db is closed before returning.
        String attributes = cursor.getString(8) + " x" + cursor.getInt(3) + " " + cursor.getDouble(4) + " " + cursor.getString(6);
        cursor.close();
        dbClass.closeDataBase();
        return attributes;
    }

    @Test
    public void plainProductsAddStepAndLeaveTheCartWithTheBar() {
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class,
                openCategory(StandIn.home(), 0, MenuActivity.class)).setup().get();
        ListView products = menu.findViewById(R.id.productsListView);
        View burger = row(products, 0);
        assertEquals("Classic Burger", text(burger, R.id.product_name));
        // The row shows two decimals (8.50), while the bar total below prints the double as is
        // (8.5).
        assertEquals("8.50 EUR", text(burger, R.id.product_price));
        // The cart bar stays hidden until something is in the cart.
        assertEquals(View.GONE, menu.findViewById(R.id.cartLayout).getVisibility());

        burger.findViewById(R.id.addToCart).performClick();
        assertEquals(View.VISIBLE, menu.findViewById(R.id.cartLayout).getVisibility());
        assertEquals("8.5 EUR", text(menu, R.id.totalPrice));
        // The row is fetched again to see its in-cart state: stepper shown, add hidden.
        burger = row(products, 0);
        assertEquals(View.VISIBLE, burger.findViewById(R.id.plus_minus_quantity_layout).getVisibility());
        assertEquals(View.GONE, burger.findViewById(R.id.addToCart).getVisibility());

        burger.findViewById(R.id.btn_addQuantityPizza).performClick();
        assertEquals("2", text(burger, R.id.textView_quantity));
        assertEquals("17.0 EUR", text(menu, R.id.totalPrice));
        burger.findViewById(R.id.btn_minusQuantityPizza).performClick();
        assertEquals("8.5 EUR", text(menu, R.id.totalPrice));
        // A minus at quantity 1 removes the item: badge 0, bar hidden and the add button back.
        burger.findViewById(R.id.btn_minusQuantityPizza).performClick();
        assertEquals(0, badgeHelper.getCount());
        assertEquals(View.GONE, menu.findViewById(R.id.cartLayout).getVisibility());
        assertEquals(View.VISIBLE, row(products, 0).findViewById(R.id.addToCart).getVisibility());
    }

    @Test
    public void customisedProductPricesItsChoicesAndStoresThem() {
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class,
                openCategory(StandIn.home(), 1, MenuActivity.class)).setup().get();
        ListView products = menu.findViewById(R.id.productsListView);
        // Category 1 products have attributes, so add opens ProductCustomizationActivity instead
        // of adding at once.
        row(products, 0).findViewById(R.id.addToCart).performClick();
        ProductCustomizationActivity custom = Robolectric.buildActivity(ProductCustomizationActivity.class,
                StandIn.started(menu, ProductCustomizationActivity.class)).setup().get();
        ListView attributes = custom.findViewById(R.id.listView);
        assertEquals("Size (Choose one)", text(row(attributes, 0), R.id.textView_label));
        assertEquals("Toppings (Optional)", text(row(attributes, 1), R.id.textView_label));
        // Base price 10.0 with the default choices.
        assertEquals("10.0 EUR", text(custom, R.id.textView_price));

        // Large adds 3.0 to make 13.0, and tapping it again keeps it chosen.
        tapValue(row(attributes, 0), 1);        // Large replaces Regular
        tapValue(row(attributes, 0), 1);        // a single choice stays chosen
        assertEquals("13.0 EUR", text(custom, R.id.textView_price));
        // Olives on and then off again leaves only Onion's 0.5, making 13.5.
        tapValue(row(attributes, 1), 0);        // Olives
        tapValue(row(attributes, 1), 1);        // and Onion
        tapValue(row(attributes, 1), 0);        // Olives off again
        assertEquals("13.5 EUR", text(custom, R.id.textView_price));
        // Quantity 2 doubles the price to 27.0.
        custom.findViewById(R.id.btn_addQuantityPizza).performClick();
        assertEquals("27.0 EUR", text(custom, R.id.textView_price));

        custom.findViewById(R.id.btn_addToCart).performClick();
        assertTrue(custom.isFinishing());
        assertEquals(1, badgeHelper.getCount());
        // The stored attributes name the item with its chosen Size and Toppings, followed by
        // quantity 2, price 27.0 and type Pizza.
        assertEquals("[{\"atts\":[{\"Size\":\"Large\",\"Toppings\":\"Onion\"}],\"item\":\"Margherita\"}] x2 27.0 Pizza",
                cartAttributes());
    }

    @Test
    public void plainDealAddsFromItsRowAndTimedDealsShowWhen() {
        DealsMenuActivity deals = Robolectric.buildActivity(DealsMenuActivity.class,
                openCategory(StandIn.home(), 3, DealsMenuActivity.class)).setup().get();
        ViewPager pager = deals.findViewById(R.id.viewpager);
        // Page 1 of the deals pager is titled Special Deals.
        assertEquals("Special Deals", pager.getAdapter().getPageTitle(1));
        ListView family = deals.findViewById(R.id.listView_deals);
        View meal = row(family, 0);
        assertEquals("Burger Meal", text(meal, R.id.product_name));
        // The Burger Meal has no expiry line and adds straight to the cart at 12.0.
        assertEquals(View.GONE, meal.findViewById(R.id.expiry_info).getVisibility());
        meal.findViewById(R.id.addToCart).performClick();
        assertEquals("12.0 EUR", text(deals, R.id.totalPrice));
        assertEquals(View.VISIBLE, row(family, 0).findViewById(R.id.plus_minus_quantity_layout).getVisibility());
        // Row 2 carries an expiry line.
        assertTrue(text(row(family, 2), R.id.expiry_info).startsWith("Expires in "));

        // Row 1 is customisable, so add opens DealCustomizationActivity with its position as
        // ProductPos.
        row(family, 1).findViewById(R.id.addToCart).performClick();
        Intent customise = StandIn.started(deals, DealCustomizationActivity.class);
        assertEquals(1, customise.getIntExtra("ProductPos", -1));
    }

    static int quantityInCart(String productId) {
        db dbClass = new db(org.robolectric.RuntimeEnvironment.getApplication());
        Cursor cursor = dbClass.checkIfRecordExists(productId);
        // Column 1 of the record for productId is the quantity the tests compare.
        int quantity = cursor.getInt(1);
        cursor.close();
        dbClass.closeDataBase();
        return quantity;
    }

    /** Puts the first row in the cart three times over and returns that row, as a list recycles it. */
    static View threeInCart(ListView list) {
        row(list, 0).findViewById(R.id.addToCart).performClick();
        // The row is fetched again after the add so its plus button is bound to the in-cart item;
        // two taps bring it to 3.
        View inCart = row(list, 0);
        inCart.findViewById(R.id.btn_addQuantityPizza).performClick();
        inCart.findViewById(R.id.btn_addQuantityPizza).performClick();
        return row(list, 0);
    }

    @Test
    public void recycledRowsShowTheirOwnAddAndAddOne() {
        MainActivity home = StandIn.home();
        MenuActivity burgers = Robolectric.buildActivity(MenuActivity.class, openCategory(home, 0, MenuActivity.class)).setup().get();
        ListView products = burgers.findViewById(R.id.productsListView);
        // The row holding product 101 at quantity 3 is passed as convertView for position 1; its
        // add button must act for 102, leaving 101 at 3 and adding one 102.
        products.getAdapter().getView(1, threeInCart(products), products).findViewById(R.id.addToCart).performClick();
        assertEquals(3, quantityInCart("101"));
        assertEquals(1, quantityInCart("102"));
        MenuActivity pizza = Robolectric.buildActivity(MenuActivity.class, openCategory(home, 1, MenuActivity.class)).setup().get();
        ListView withAttributes = pizza.findViewById(R.id.productsListView);
        // A burger row reused by the pizza adapter shows the add button, not the stepper of the
        // burger it held.
        View margherita = withAttributes.getAdapter().getView(0, row(products, 0), withAttributes);
        assertEquals(View.VISIBLE, margherita.findViewById(R.id.addToCart).getVisibility());

        DealsMenuActivity deals = Robolectric.buildActivity(DealsMenuActivity.class, openCategory(home, 3, DealsMenuActivity.class)).setup().get();
        ListView family = deals.findViewById(R.id.listView_deals);
        // Deals behave the same way: the in-cart row reused for position 1 shows add, and when
        // reused for position 2 it adds deal 403 once while 401 stays at 3.
        View duo = family.getAdapter().getView(1, threeInCart(family), family);
        assertEquals(View.VISIBLE, duo.findViewById(R.id.addToCart).getVisibility());
        family.getAdapter().getView(2, row(family, 0), family).findViewById(R.id.addToCart).performClick();
        assertEquals(3, quantityInCart("401"));
        assertEquals(1, quantityInCart("403"));
    }

    /**
     * Builds one non-customisable timer deal whose start and end are the current time shifted by
     * fromHours and toHours, formatted as HH:mm:ss.
     */
    static Product timerDeal(int fromHours, int toHours) {
        SimpleDateFormat hours = new SimpleDateFormat("HH:mm:ss", Locale.US);
        Calendar from = Calendar.getInstance();
        from.add(Calendar.HOUR_OF_DAY, fromHours);
        Calendar to = Calendar.getInstance();
        to.add(Calendar.HOUR_OF_DAY, toHours);
        return new Gson().fromJson("{\"deal_cat\":\"Deals\",\"deal_items\":[{\"deal_id\":\"9\",\"deal_name\":\"T\","
                + "\"deal_price\":\"5\",\"deal_customizable\":\"0\",\"deal_type\":\"timer\",\"deal_start_time\":\""
                + hours.format(from.getTime()) + "\",\"deal_end_time\":\"" + hours.format(to.getTime()) + "\"}]}", Product.class);
    }

    @Test
    public void timerDealIsEnabledOnlyWithinItsHours() {
        DealsMenuActivity deals = Robolectric.buildActivity(DealsMenuActivity.class,
                openCategory(StandIn.home(), 3, DealsMenuActivity.class)).setup().get();
        ListView list = deals.findViewById(R.id.listView_deals);
        // A window from an hour ago to an hour ahead contains now, so add is enabled and the row
        // reads "Available Only..."; a window starting an hour ahead leaves add disabled.
        View open = new NewDealsListViewAdapter(deals, R.layout.layout_category_item, timerDeal(-1, 1)).getView(0, null, list);
        assertTrue(open.findViewById(R.id.addToCart).isEnabled());
        assertTrue(text(open, R.id.expiry_info).startsWith("Available Only"));
        View later = new NewDealsListViewAdapter(deals, R.layout.layout_category_item, timerDeal(1, 2)).getView(0, null, list);
        assertFalse(later.findViewById(R.id.addToCart).isEnabled());
    }

    @Test
    public void dealsTabOfTheMenuFetchesItsGroups() {
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class,
                openCategory(StandIn.home(), 2, MenuActivity.class).putExtra("CATEGORY_POS", 3)).setup().get();
        DealsFragment fragment = null;
        // If several DealsFragments are attached, the last one in the list is used.
        for (Fragment f : menu.getSupportFragmentManager().getFragments()) {
            if (f instanceof DealsFragment) {
                fragment = (DealsFragment) f;
            }
        }
        ViewPager groups = fragment.getView().findViewById(R.id.viewpager);
        // The group pager gets its adapter only after idling, hence the wait.
        StandIn.idleUntil(() -> groups.getAdapter() != null);
        assertEquals(2, groups.getAdapter().getCount());
        assertEquals("Family Deals", groups.getAdapter().getPageTitle(0));
        assertEquals(View.VISIBLE, fragment.getView().getVisibility());
    }

    @Test
    public void customisedDealWalksOnePageAUnitAndStoresNestedAttributes() {
        Intent intent = openCategory(StandIn.home(), 3, DealsMenuActivity.class);
        DealsMenuActivity deals = Robolectric.buildActivity(DealsMenuActivity.class, intent).setup().get();
        // Deal row 1 is Pizza Duo; its customisation pager has one page per unit: two pizzas and a
        // drink.
        row(deals.findViewById(R.id.listView_deals), 1).findViewById(R.id.addToCart).performClick();
        DealCustomizationActivity custom = Robolectric.buildActivity(DealCustomizationActivity.class,
                StandIn.started(deals, DealCustomizationActivity.class)).setup().get();
        ViewPager pages = custom.findViewById(R.id.deal_items_viewpager);
        assertEquals(3, pages.getAdapter().getCount());
        assertEquals("Next", text(custom, R.id.btn_addToCart));
        assertEquals("Pizza Duo", text(custom, R.id.textView_pizzaSize));

        View page = custom.getSupportFragmentManager().getFragments().get(0).getView();
        assertEquals("Pizza 1", text(page, R.id.textView_dealName));
        // Choosing Large on the first pizza makes the price 21.0.
        tapValue(row(page.findViewById(R.id.dealItemlistView), 0), 1);
        assertEquals("21.0 EUR", text(custom, R.id.textView_price));

        // Each tap moves one page on; the button reads Next until the last page, where it reads
        // Add to cart, and a tap there stores the deal and finishes.
        custom.findViewById(R.id.btn_addToCart).performClick();
        assertEquals(1, pages.getCurrentItem());
        assertEquals("Next", text(custom, R.id.btn_addToCart));
        custom.findViewById(R.id.btn_addToCart).performClick();
        assertEquals("Add to cart", text(custom, R.id.btn_addToCart));
        custom.findViewById(R.id.btn_addToCart).performClick();
        assertTrue(custom.isFinishing());
        // Attributes are nested by item: each pizza's Size with empty Toppings, then the drink;
        // the type is the group name with a _deal suffix.
        assertEquals("[{\"atts\":[{\"Size\":\"Large\",\"Toppings\":\"\"},{\"Size\":\"Regular\",\"Toppings\":\"\"}],\"item\":\"Pizza\"},"
                + "{\"atts\":[{\"Drink\":\"Cola\"}],\"item\":\"Drink\"}] x1 21.0 Family Deals_deal", cartAttributes());
    }
}
