/*
 * Places orders through the CheckoutTest helpers and checks three screens: how
 * OrderHistoryActivity lists them, how SingleOrderHistoryActivity shows one order's items and
 * bill, and how NotificationsActivity renders and handles its rows. In the history test the list
 * travels between screens as an orderHistoryData parcelable and is round-tripped through a Parcel.
 * The single-order test instead builds that parcelable from Gson-parsed JSON, so each bill field
 * can be set directly. Every test starts from StandIn.start(), and a home screen is built only
 * where a test needs one.
 */
package com.lanlenia.mania.wurfels.Activity;

import static com.lanlenia.mania.wurfels.Activity.CheckoutTest.add;
import static com.lanlenia.mania.wurfels.Activity.CheckoutTest.cart;
import static com.lanlenia.mania.wurfels.Activity.CheckoutTest.chooseArea;
import static com.lanlenia.mania.wurfels.Activity.CheckoutTest.confirm;
import static com.lanlenia.mania.wurfels.Activity.CheckoutTest.delivery;
import static com.lanlenia.mania.wurfels.Activity.CheckoutTest.placeOrder;
import static com.lanlenia.mania.wurfels.Activity.MenuAndDealsTest.row;
import static com.lanlenia.mania.wurfels.Activity.MenuAndDealsTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Parcel;
import android.view.View;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanlenia.mania.wurfels.Parcelable.orderHistoryData;
import com.lanlenia.mania.wurfels.R;
import com.lanlenia.mania.wurfels.ResponseModels.OrderHistory.OrderDatum;
import com.lanlenia.mania.wurfels.StandIn;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The order history with a single order, and the notifications. */
@RunWith(RobolectricTestRunner.class)
public class HistoryAndNotificationsTest {

    @Before
    public void setUp() throws Exception {
        StandIn.start();
    }

    /**
     * Runs one order from cart to confirmation. placeOrder returns null when no discount dialog
     * appears, so OK is pressed only if one exists; then delivery goes to area 1 with a fixed
     * address.
     */
    static void order(CartActivity cart) {
        Dialog discount = placeOrder(cart, "");
        if (discount != null) {
            discount.findViewById(R.id.btn_ok).performClick();
        }
        deliveryActivity delivery = delivery(StandIn.started(cart, deliveryActivity.class));
        chooseArea(delivery, 1);
        StandIn.type(delivery, R.id.editText_address, "Torstrasse 1");
        confirm(delivery);
    }

    @Test
    public void placedOrdersShowInTheHistoryAndOpenWithTheirItems() {
        MainActivity home = StandIn.home();
        StandIn.signUp();
        // First order: three Classic Burgers at 25.5, taken with 10% off.
        add(home, 0, 0, 3);
        order(cart());
        // Second order: one Cheese Burger and one Cola, listed at 11.5.
        add(home, 0, 1, 1);
        add(home, 2, 0, 1);
        order(cart());

        // The orders button starts OrderHistoryActivity, which is built from that intent; its list
        // gets an adapter only after idling.
        home.findViewById(R.id.btn_orders).performClick();
        OrderHistoryActivity history = Robolectric.buildActivity(OrderHistoryActivity.class,
                StandIn.started(home, OrderHistoryActivity.class)).setup().get();
        ListView orders = history.findViewById(R.id.listView_orders);
        StandIn.idleUntil(() -> orders.getAdapter() != null);
        assertEquals(2, orders.getAdapter().getCount());
        // Row 0 is the later order, so the list runs newest first, and product names are joined
        // upper-cased with commas.
        assertEquals("CHEESE BURGER, COLA", text(row(orders, 0), R.id.textView_products));
        assertEquals("11.5 EUR", text(row(orders, 0), R.id.textView_price));
        // Row 1 shows 25.5 - 2.55 = 22.95, computed with the same double arithmetic so the string
        // matches.
        assertEquals((25.5 - 10 * 25.5 / 100) + " EUR", text(row(orders, 1), R.id.textView_price));

        // Tapping row 1 passes its position and the whole list.
        StandIn.clickRow(orders, 1);
        Intent intent = StandIn.started(history, SingleOrderHistoryActivity.class);
        assertEquals(1, intent.getIntExtra("orderPos", -1));
        assertEquals(0, ((orderHistoryData) intent.getParcelableExtra("dataList")).describeContents());
        // Writing and reading back through a Parcel checks that the creator keeps item names:
        // order 0, the newer one, has Cola as its second item.
        Parcel parcel = Parcel.obtain();
        ((orderHistoryData) intent.getParcelableExtra("dataList")).writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        orderHistoryData back = (orderHistoryData) orderHistoryData.CREATOR.createFromParcel(parcel);
        assertEquals("Cola", back.orderList.get(0).getOrderItems().get(1).getItemName());

        // The single screen shows order 1's only line: 3x Classic Burger at 25.5, subtotal 25.5,
        // +2.0 charges and 22.95 + 2.0 = 24.95.
        SingleOrderHistoryActivity single = Robolectric.buildActivity(SingleOrderHistoryActivity.class, intent).setup().get();
        ListView items = single.findViewById(R.id.listView_products);
        assertEquals(1, items.getAdapter().getCount());
        assertEquals("3x", text(row(items, 0), R.id.textView_quantity));
        assertEquals("CLASSIC BURGER", text(row(items, 0), R.id.textView_product));
        assertEquals("25.5 EUR", text(row(items, 0), R.id.textView_amount));
        assertEquals("25.5 EUR", text(single, R.id.txtView_subTotal));
        assertEquals("+ 2.0 EUR", text(single, R.id.txtView_service_charges));
        assertEquals(((25.5 - 10 * 25.5 / 100) + 2.0) + " EUR", text(single, R.id.txtView_total_price));
    }

    /**
     * Builds the single-order screen the way the history list would feed it: JSON parsed into
     * OrderDatum objects, wrapped in orderHistoryData, plus the position to show.
     */
    static SingleOrderHistoryActivity single(String json, int position) {
        List<OrderDatum> orders = new Gson().fromJson(json, new TypeToken<List<OrderDatum>>() {
        }.getType());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SingleOrderHistoryActivity.class)
                .putExtra("dataList", new orderHistoryData(orders)).putExtra("orderPos", position);
        return Robolectric.buildActivity(SingleOrderHistoryActivity.class, intent).setup().get();
    }

    @Test
    public void singleOrderShowsDiscountOnlyWhenGivenAndAddsCharges() {
        // Four orders: one discounted, one undiscounted with empty charges, and two whose sums
        // fall between tenths in binary floating point.
        String json = "[{\"order_date\":\"d\",\"user_address\":\"a\",\"total_bill\":\"20\",\"discounted_bill\":\"15\","
                + "\"service_charges\":\"2\",\"order_items\":[]},{\"order_date\":\"d\",\"user_address\":\"a\","
                + "\"total_bill\":\"20\",\"discounted_bill\":\"0\",\"service_charges\":\"\",\"order_items\":[]},"
                + "{\"total_bill\":\"10.1\",\"discounted_bill\":\"9.9\",\"service_charges\":\"0.4\",\"order_items\":[]},"
                + "{\"total_bill\":\"0.1\",\"discounted_bill\":\"0\",\"service_charges\":\"0.2\",\"order_items\":[]}]";
        // 20 - 15 gives a 5.0 discount; the total is the discounted 15 plus 2 of charges, 17.0.
        SingleOrderHistoryActivity discounted = single(json, 0);
        assertEquals("- Rs. 5.0", text(discounted, R.id.txtView_discount));
        assertEquals("Rs. 17.0", text(discounted, R.id.txtView_total_price));
        assertEquals("+ Rs. 2.0", text(discounted, R.id.txtView_service_charges));
        // A discounted bill of 0 shows a 0.0 discount and falls back to the 20 total; empty
        // charges add nothing.
        SingleOrderHistoryActivity plain = single(json, 1);
        assertEquals("- Rs. 0.0", text(plain, R.id.txtView_discount));
        assertEquals("Rs. 20.0", text(plain, R.id.txtView_total_price));
        assertEquals("Rs. 20.0", text(plain, R.id.txtView_subTotal));
        // 10.1 - 9.9 and 9.9 + 0.4 are shown rounded, as 0.2 and 10.3.
        SingleOrderHistoryActivity cents = single(json, 2);
        assertEquals("- Rs. 0.2", text(cents, R.id.txtView_discount));
        assertEquals("Rs. 10.3", text(cents, R.id.txtView_total_price));
        // With discounted 0 the total bill 0.1 is used, and 0.1 + 0.2 shows as 0.3.
        assertEquals("Rs. 0.3", text(single(json, 3), R.id.txtView_total_price));
    }

    @Test
    public void notificationsListPromoOutreachAndPlainRows() {
        MainActivity home = StandIn.home();
        home.findViewById(R.id.btn_notifications).performClick();
        NotificationsActivity screen = Robolectric.buildActivity(NotificationsActivity.class,
                StandIn.started(home, NotificationsActivity.class)).setup().get();
        ListView list = screen.findViewById(R.id.listView_notifications);
        StandIn.idleUntil(() -> list.getAdapter() != null);
        // Three rows: a promo, one with a link, and a plain one.
        assertEquals(3, list.getAdapter().getCount());

        View promo = row(list, 0);
        assertEquals("Weekend promo", text(promo, R.id.notification_title));
        // The promo row shows its code and hides the image; its copy button puts just the code on
        // the clipboard.
        assertEquals("PROMO CODE | WELCOME20", text(promo, R.id.promo_description));
        assertEquals(View.GONE, promo.findViewById(R.id.notification_image).getVisibility());
        promo.findViewById(R.id.copy_promo).performClick();
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("WELCOME20", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // An activity is registered for the link's view intent so that Robolectric's package
        // manager can resolve it when the row is tapped.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("http://localhost:8765/news"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(screen.getPackageManager()).addResolveInfoForIntent(view, browser);
        View outreach = row(list, 1);
        assertEquals(View.GONE, outreach.findViewById(R.id.promo_layout).getVisibility());
        outreach.performClick();
        // Tapping the link row starts a view of that link.
        assertEquals(Uri.parse("http://localhost:8765/news"), shadowOf(screen).getNextStartedActivity().getData());

        View plain = row(list, 2);
        assertEquals(View.GONE, plain.findViewById(R.id.promo_layout).getVisibility());
        ShadowToast.reset();
        plain.performClick();
        // A row with neither link nor promo starts nothing when tapped.
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
    }
}
