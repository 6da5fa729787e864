/*
 * Drives checkout end to end under Robolectric. Items reach the cart through the menu and deal
 * screens, and CartActivity places the order. A discount or coupon dialog may follow, and
 * deliveryActivity then takes the address and confirms. Each test chains the static helpers in
 * that order, and HistoryAndNotificationsTest reuses them. Each helper builds a fresh activity, so
 * the only state carried between steps is what the app keeps, such as the cart rows, the badge
 * count and the signed-in user. Orders the app stored are read back through the order history
 * request, to check what confirm sent.
 */
package com.lanlenia.mania.wurfels.Activity;

import static com.lanlenia.mania.wurfels.Activity.MenuAndDealsTest.openCategory;
import static com.lanlenia.mania.wurfels.Activity.MenuAndDealsTest.row;
import static com.lanlenia.mania.wurfels.Activity.MenuAndDealsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.lanlenia.mania.wurfels.R;
import com.lanlenia.mania.wurfels.StandIn;
import com.lanlenia.mania.wurfels.helper.SharedPrefrences;
import com.lanlenia.mania.wurfels.helper.badgeHelper;

import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The cart, the discount and coupon checkouts, delivery and the placed order. */
@RunWith(RobolectricTestRunner.class)
public class CheckoutTest {

    /**
     * Home screen built anew for each test; the helpers open categories from it.
     */
    MainActivity home;

    @Before
    public void setUp() throws Exception {
        // StandIn.start() runs before StandIn.home(), so each test's home screen is built after
        // it.
        StandIn.start();
        home = StandIn.home();
    }

    /** Adds from the menu: row of category, as many times as given (a second tap is the plus). */
    static void add(MainActivity home, int category, int position, int times) {
        // A new MenuActivity is built from the intent the category tap started; the cart it adds
        // to outlives this activity, so later cart() calls still see the items.
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class,
                openCategory(home, category, MenuActivity.class)).setup().get();
        ListView products = menu.findViewById(R.id.productsListView);
        row(products, position).findViewById(R.id.addToCart).performClick();
        // The loop starts at 1 because the first unit comes from addToCart: times 3 means one add
        // tap and two plus taps, and times 1 or less still adds one unit.
        for (int i = 1; i < times; i++) {
            // row() binds a new view on every pass, so the plus button tapped belongs to a row
            // bound after the item is already in the cart.
            row(products, position).findViewById(R.id.btn_addQuantityPizza).performClick();
        }
    }

    /**
     * Category 3 opens the deals screen; row 0 is the Burger Meal, which the discount test counts
     * as 12.0 of deals.
     */
    static void addBurgerMeal(MainActivity home) {
        DealsMenuActivity deals = Robolectric.buildActivity(DealsMenuActivity.class,
                openCategory(home, 3, DealsMenuActivity.class)).setup().get();
        row(deals.findViewById(R.id.listView_deals), 0).findViewById(R.id.addToCart).performClick();
    }

    /**
     * A new CartActivity each call, so its rows and totals are read afresh from the stored cart.
     */
    static CartActivity cart() {
        return Robolectric.buildActivity(CartActivity.class).setup().get();
    }

    /**
     * Returns the dialog that the place-order tap opened, or null when it opened none, for example
     * when the tap ended in a toast or the screen finished.
     */
    static Dialog placeOrder(CartActivity cart, String coupon) {
        StandIn.type(cart, R.id.couponEditText, coupon);
        // Toasts are cleared so the wait below reacts only to a toast raised by this tap.
        ShadowToast.reset();
        // The previous dialog is kept so a new one can be told apart from one left over by an
        // earlier step.
        Dialog before = ShadowDialog.getLatestDialog();
        cart.findViewById(R.id.btn_placeOrder).performClick();
        StandIn.idleUntil(() -> ShadowDialog.getLatestDialog() != before || cart.isFinishing()
                || ShadowToast.getLatestToast() != null);
        // Comparing with the kept dialog gives null when the wait ended on a toast or a finish
        // rather than on a new dialog.
        return ShadowDialog.getLatestDialog() == before ? null : ShadowDialog.getLatestDialog();
    }

    static deliveryActivity delivery(Intent intent) {
        deliveryActivity delivery = Robolectric.buildActivity(deliveryActivity.class, intent).setup().get();
        // The delivery form is taken as ready once layout_main_delivery is visible; tests fill it
        // in only after that.
        StandIn.idleUntil(() -> delivery.findViewById(R.id.layout_main_delivery).getVisibility() == View.VISIBLE);
        return delivery;
    }

    static void chooseArea(deliveryActivity delivery, int position) {
        ((Spinner) delivery.findViewById(R.id.spinner_location)).setSelection(position);
        // Running the main looper delivers the selection to the spinner's listener, which updates
        // the rate and the minimum shown.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Confirms the delivery form and returns the order number that the dialog shows. */
    static String confirm(deliveryActivity delivery) {
        Dialog before = ShadowDialog.getLatestDialog();
        delivery.findViewById(R.id.btn_confirm).performClick();
        // Waits for the thank-you dialog that a successful confirm opens.
        StandIn.idleUntil(() -> ShadowDialog.getLatestDialog() != before);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("Thank you", dialog.getTitleView().getText().toString());
        String content = dialog.getContentView().getText().toString();
        // Pressing the positive button closes the dialog and is expected to finish the delivery
        // screen.
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(delivery.isFinishing());
        // Keeps only the digits of the dialog text, so a text ending in "no. 57" yields "57",
        // which is compared with order_id from the history.
        return content.replaceAll("\\D", "");
    }

    /** The orders that the stand-in holds for the signed-in customer, as order history answers. */
    static JSONArray storedOrders(MainActivity home) throws Exception {
        // Both callbacks fill the same reference, so an error message also ends the wait and then
        // reaches the JSON parser below.
        AtomicReference<String> answer = new AtomicReference<>();
        java.util.HashMap<String, String> params = new java.util.HashMap<>();
        // Asks for the orders of the user id that sign-up saved in preferences.
        params.put("user_id", new SharedPrefrences(home).getUserId());
        com.lanlenia.mania.wurfels.utils.VolleyUtils.POST_METHOD(home, home.getString(R.string.url_order_history), params,
                new com.lanlenia.mania.wurfels.Interface.VolleyResponseListener() {
                    public void onError(String message) {
                        answer.set(message);
                    }

                    public void onResponse(Object response) {
                        answer.set(response.toString());
                    }
                });
        StandIn.idleUntil(() -> answer.get() != null);
        return new JSONObject(answer.get()).getJSONArray("order_data");
    }

    @Test
    public void cartListsRowsStepsAndRemovesThem() {
        add(home, 0, 0, 1);
        add(home, 2, 0, 1);
        CartActivity cart = cart();
        ListView rows = cart.findViewById(R.id.listView_cart);
        // One burger at 8.5 plus one drink at 2.5 gives 2 items and 11.0.
        assertEquals("2", text(cart, R.id.txtView_total_items));
        assertEquals("11.0 EUR", text(cart, R.id.txtView_total_price));
        View burger = row(rows, 0);
        assertEquals("CLASSIC BURGER", text(burger, R.id.txtView_item_name));
        // The plus on the burger row adds 8.5, taking 11.0 to 19.5.
        burger.findViewById(R.id.btn_addQuantityPizza).performClick();
        assertEquals("19.5 EUR", text(cart, R.id.txtView_total_price));
        // Minus on the drink row takes it from 1 to 0 and removes it, leaving 1 item and 19.5 -
        // 2.5 = 17.0.
        row(rows, 1).findViewById(R.id.btn_minusQuantityPizza).performClick();
        assertEquals("1", text(cart, R.id.txtView_total_items));
        assertEquals("17.0 EUR", text(cart, R.id.txtView_total_price));

        // A second CartActivity shows the same 17.0, so the cart is kept outside the activity.
        CartActivity again = cart();
        assertEquals("17.0 EUR", text(again, R.id.txtView_total_price));
        // Two minus taps take the burger from 2 to 0; once the cart is empty the screen finishes.
        row(again.findViewById(R.id.listView_cart), 0).findViewById(R.id.btn_minusQuantityPizza).performClick();
        row(again.findViewById(R.id.listView_cart), 0).findViewById(R.id.btn_minusQuantityPizza).performClick();
        assertTrue(again.isFinishing());
    }

    @Test
    public void emptyCartSaysSoAndOrdersNothing() {
        CartActivity cart = cart();
        // With nothing added, the empty layout shows and the place-order tap only raises a toast.
        assertEquals(View.VISIBLE, cart.findViewById(R.id.layout_noItem).getVisibility());
        cart.findViewById(R.id.btn_placeOrder).performClick();
        assertEquals("Add some items to your cart first", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void signedOutPlaceOrderAsksForSignIn() {
        add(home, 0, 0, 1);
        CartActivity cart = cart();
        cart.findViewById(R.id.btn_placeOrder).performClick();
        // Without StandIn.signUp(), the place-order tap starts an activity for result with request
        // code 102 and no checkout dialog.
        assertEquals(102, shadowOf(cart).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void branchDiscountTakesDealsAtTheirRateAndLeavesDrinksOut() {
        StandIn.signUp();
        add(home, 0, 0, 2);      // 17.0 of burgers
        add(home, 2, 0, 1);      // 2.5 of drinks
        addBurgerMeal(home);   // 12.0 of deals
        CartActivity cart = cart();
        // The bill is 17.0 + 2.5 + 12.0 = 31.5, and the dialog names both rates.
        Dialog dialog = placeOrder(cart, "");
        assertEquals("10% discount on everything except deals and drinks", text(dialog, R.id.txtView_discountDetail));
        assertEquals("5% discount on deals", text(dialog, R.id.txtView_exceptDeals));
        assertEquals("31.5 EUR", text(dialog, R.id.txtView_totalAmount));
        dialog.findViewById(R.id.btn_ok).performClick();
        Intent next = StandIn.started(cart, deliveryActivity.class);
        assertEquals(31.5, next.getDoubleExtra("totalBill", 0), 1e-9);
        // The discount is 10% of the 17.0 of burgers (1.7) plus 5% of the 12.0 deal (0.6); the 2.5
        // drink gets none, so 31.5 - 2.3 = 29.2.
        assertEquals(31.5 - (1.7 + 0.6), next.getDoubleExtra("discountedBill", 0), 1e-9);
    }

    @Test
    public void belowTheMinimumGoesStraightToDelivery() {
        StandIn.signUp();
        add(home, 0, 0, 1);
        CartActivity cart = cart();
        // A single 8.5 burger opens no discount dialog, and delivery starts with the bill
        // unchanged.
        assertNull(placeOrder(cart, ""));
        Intent next = StandIn.started(cart, deliveryActivity.class);
        assertEquals(8.5, next.getDoubleExtra("discountedBill", 0), 1e-9);
        // The cart reaches delivery as a JSON array carrying each item's type, id, name, image,
        // unit and line price, quantity and attributes.
        assertEquals("[{\"item_type\":\"Burgers\",\"item_id\":\"101\",\"item_name\":\"Classic Burger\",\"item_image\":\"\","
                + "\"item_ind_price\":8.5,\"item_total_price\":8.5,\"item_qty\":1,\"item_attribute\":\"\"}]",
                next.getStringExtra("itemJson"));
    }

    @Test
    public void closedBranchTakesNoOrder() {
        new SharedPrefrences(home).setBranchId("");
        StandIn.chooseBranch(1, 2);
        StandIn.signUp();
        add(home, 0, 0, 1);
        CartActivity cart = cart();
        // With the branch from StandIn.chooseBranch(1, 2), the tap shows a "Restaurant closed"
        // dialog and starts no activity.
        cart.findViewById(R.id.btn_placeOrder).performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("Restaurant closed", dialog.getTitleView().getText().toString());
        assertNull(shadowOf(cart).getNextStartedActivity());
    }

    @Test
    public void discountOrderIsPlacedNumberedAndEmptiesTheCart() throws Exception {
        StandIn.signUp();
        // Three burgers make 25.5 before the 10% discount.
        add(home, 0, 0, 3);
        CartActivity cart = cart();
        placeOrder(cart, "").findViewById(R.id.btn_ok).performClick();
        // The discount dialog's OK starts delivery, which is built here from that intent.
        deliveryActivity delivery = delivery(StandIn.started(cart, deliveryActivity.class));
        // The name comes prefilled from the signed-up account.
        assertEquals("Anna Schmidt", text(delivery, R.id.editText_name));
        // Area 1 is Mitte, with a 2.0 rate and a 10.0 minimum.
        chooseArea(delivery, 1);
        assertEquals("2.0 EUR", text(delivery, R.id.delivery_rate));
        assertEquals("10.0 EUR", text(delivery, R.id.minimum_order_price));
        StandIn.type(delivery, R.id.editText_address, "Torstrasse 1");
        String orderNo = confirm(delivery);

        // After confirming, the badge count is 0, the cart shows its empty layout and the typed
        // address is saved in preferences.
        assertEquals(0, badgeHelper.getCount());
        assertEquals(View.VISIBLE, cart().findViewById(R.id.layout_noItem).getVisibility());
        assertEquals("Torstrasse 1", new SharedPrefrences(home).getUserAddress());
        // The stored order keeps the shown number, the area, the 2.0 charge, quantity 3 and 25.5 ×
        // 0.9 = 22.95.
        JSONObject order = storedOrders(home).getJSONObject(0);
        assertEquals(orderNo, order.getString("order_id"));
        assertEquals("Mitte", order.getString("user_area"));
        assertEquals("2.0", order.getString("service_charges"));
        assertEquals("3", order.getJSONArray("order_items").getJSONObject(0).getString("item_qty"));
        assertEquals(25.5 * 0.9, Double.parseDouble(order.getString("discounted_bill")), 1e-9);
    }

    @Test
    public void couponIsAppliedThenUsedUpAndUnknownOnesRefused() throws Exception {
        StandIn.signUp();
        add(home, 0, 0, 2);
        CartActivity cart = cart();
        // An unknown code raises a toast and opens no dialog.
        placeOrder(cart, "NOPE");
        assertEquals("Invalid Coupon", ShadowToast.getTextOfLatestToast());

        // 10% of the 17.0 for two burgers is 1.7.
        Dialog dialog = placeOrder(cart, "SAVE10");
        assertEquals("Coupon discount of 10% on your order", text(dialog, R.id.txtView_discountDetail));
        assertEquals("1.7 EUR", text(dialog, R.id.txtView_discountedAmount));
        dialog.findViewById(R.id.btn_ok).performClick();
        deliveryActivity delivery = delivery(StandIn.started(cart, deliveryActivity.class));
        chooseArea(delivery, 1);
        StandIn.type(delivery, R.id.editText_address, "Torstrasse 1");
        confirm(delivery);
        // The coupon goes out with the order as cop_code.
        assertEquals("SAVE10", storedOrders(home).getJSONObject(0).getString("cop_code"));

        add(home, 0, 1, 1);
        CartActivity next = cart();
        // After one use, the same code is refused for a new cart.
        placeOrder(next, "SAVE10");
        assertEquals("Can't use this coupon anymore", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deliveryChecksAreaMinimumAndFieldsInOrder() {
        StandIn.signUp();
        // The delivery screen is started directly with a 30.0 bill and one item, without going
        // through the cart.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), deliveryActivity.class)
                .putExtra("totalBill", 30.0).putExtra("discountedBill", 30.0)
                .putExtra("itemJson", "[{\"item_name\":\"X\",\"item_qty\":1,\"item_total_price\":30}]").putExtra("totalItems", "1");
        deliveryActivity delivery = delivery(intent);
        assertNull(ShadowDialog.getLatestDialog());
        // With fields blanked, confirm checks name, then contact number, then address, focusing
        // the first blank one; after those it asks for a location.
        StandIn.type(delivery, R.id.editText_name, "");
        StandIn.type(delivery, R.id.editText_contactNo, "");
        delivery.findViewById(R.id.btn_confirm).performClick();
        assertTrue(delivery.findViewById(R.id.editText_name).hasFocus());
        StandIn.type(delivery, R.id.editText_name, "Anna");
        delivery.findViewById(R.id.btn_confirm).performClick();
        assertTrue(delivery.findViewById(R.id.editText_contactNo).hasFocus());
        StandIn.type(delivery, R.id.editText_contactNo, "030");
        delivery.findViewById(R.id.btn_confirm).performClick();
        assertTrue(delivery.findViewById(R.id.editText_address).hasFocus());
        StandIn.type(delivery, R.id.editText_address, "Torstrasse 1");
        delivery.findViewById(R.id.btn_confirm).performClick();
        assertEquals("Please choose a delivery location", ShadowToast.getTextOfLatestToast());

        // Area 2 needs 60.0, so a 30.0 bill opens the "less than" dialog.
        chooseArea(delivery, 2);    // Wedding needs 60
        MaterialDialog less = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("Order is less than 60.0 EUR", less.getTitleView().getText().toString());
        // Robolectric's spinner hands the dialog's setSelection(-1) to onItemSelected, where a
        // device calls onNothingSelected.
        ((Spinner) delivery.findViewById(R.id.spinner_location)).setOnItemSelectedListener(null);
        // The dialog's positive button finishes the delivery screen.
        less.getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(delivery.isFinishing());
    }

    @Test
    public void confirmIsOffWhileTheOrderIsOnItsWayAndBackAfterARefusal() {
        // User id "0" is refused with "Unknown customer" when the order is sent.
        new SharedPrefrences(home).setUserId("0");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), deliveryActivity.class)
                .putExtra("totalBill", 30.0).putExtra("totalItems", "1")
                .putExtra("itemJson", "[{\"item_name\":\"X\",\"item_qty\":1,\"item_total_price\":30}]");
        deliveryActivity delivery = delivery(intent);
        chooseArea(delivery, 1);
        StandIn.type(delivery, R.id.editText_name, "Anna");
        StandIn.type(delivery, R.id.editText_contactNo, "030");
        StandIn.type(delivery, R.id.editText_address, "Torstrasse 1");
        View confirm = delivery.findViewById(R.id.btn_confirm);
        ShadowToast.reset();
        confirm.performClick();
        // Confirm is disabled right after the tap, while the request is pending.
        assertFalse(confirm.isEnabled());
        StandIn.idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Unknown customer", ShadowToast.getTextOfLatestToast());
        // The refusal enables it again so the order can be resent.
        assertTrue(confirm.isEnabled());
    }

    @Test
    public void otherAreaSendsTheTypedName() throws Exception {
        StandIn.signUp();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), deliveryActivity.class)
                .putExtra("totalBill", 600.0).putExtra("discountedBill", 600.0)
                .putExtra("itemJson", "[{\"item_name\":\"Party\",\"item_qty\":1,\"item_total_price\":600}]").putExtra("totalItems", "1");
        deliveryActivity delivery = delivery(intent);
        // Selecting area 1 first makes the move to 0 a change of selection that the spinner
        // reports; area 0 shows a free-text area field and a 0.0 rate.
        chooseArea(delivery, 1);
        chooseArea(delivery, 0);
        assertEquals(View.VISIBLE, delivery.findViewById(R.id.etAreaName).getVisibility());
        assertEquals("0.0 EUR", text(delivery, R.id.delivery_rate));
        StandIn.type(delivery, R.id.etAreaName, "Pankow");
        StandIn.type(delivery, R.id.editText_address, "Berliner Strasse 2");
        confirm(delivery);
        // The typed name is stored as user_area in place of a listed area.
        assertEquals("Pankow", storedOrders(home).getJSONObject(0).getString("user_area"));
    }
}
