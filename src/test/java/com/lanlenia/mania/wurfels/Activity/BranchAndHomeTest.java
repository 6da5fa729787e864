/*
 * Drives branch selection and the home screen under Robolectric: picking a city and a branch, the
 * saved-branch shortcut, the version check, and the home's category and button navigation. Tests
 * read results from preferences, from the static Constants fields and from the intents each screen
 * starts. Because Constants is static and shared across tests, tests that depend on it reset or
 * restore it. Each test begins with StandIn.start().
 */
package com.lanlenia.mania.wurfels.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.lanlenia.mania.wurfels.CustomControls.CustomSpinner;
import com.lanlenia.mania.wurfels.R;
import com.lanlenia.mania.wurfels.ResponseModels.Products.Pizza.Product;
import com.lanlenia.mania.wurfels.StandIn;
import com.lanlenia.mania.wurfels.helper.Constants;
import com.lanlenia.mania.wurfels.helper.SharedPrefrences;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The branch choice and the home. */
@RunWith(RobolectricTestRunner.class)
public class BranchAndHomeTest {

    @Before
    public void setUp() throws Exception {
        StandIn.start();
    }

    /**
     * Clearing the static branch id first makes the assert show that choosing city 2, branch 1 set
     * it, rather than an earlier test. That pair yields branch "3", with its currency, currency
     * position and closing time saved.
     */
    @Test
    public void cityThenBranchIsSavedAndOpensHome() {
        Constants.branchId = "";
        StandIn.chooseBranch(2, 1);
        assertEquals("3", Constants.branchId);
        SharedPrefrences prefs = new SharedPrefrences(RuntimeEnvironment.getApplication());
        assertEquals("3", prefs.getBranchId());
        assertEquals("Rs.", prefs.getBranchCurrency());
        assertEquals("left", prefs.getCurrencyPosition());
        assertEquals("22:00:00", prefs.getBranchClosingTime());
        assertFalse(prefs.getSingleBranch());
    }

    /**
     * Index 0 of each spinner is a prompt, so real entries start at 1, and the branch spinner
     * holds only its prompt until a city is picked.
     */
    @Test
    public void spinnerPromptsShiftPositionsAndResetTheBranches() {
        SelectBranchActivity activity = Robolectric.buildActivity(SelectBranchActivity.class).setup().get();
        CustomSpinner city = activity.findViewById(R.id.city_spinner);
        CustomSpinner branch = activity.findViewById(R.id.branch_spinner);
        StandIn.idleUntil(() -> city.getAdapter() != null);
        assertEquals("Select City", city.getAdapter().getItem(0));
        assertEquals("Berlin", city.getAdapter().getItem(1));
        assertEquals(1, branch.getAdapter().getCount());

        // Click, setSelection, then focus back mimics opening the list, picking an entry and
        // closing the list; the branch adapter is refilled only at that last step.
        city.performClick();
        city.setSelection(2);
        city.onWindowFocusChanged(true);
        assertEquals(2, branch.getAdapter().getCount());
        assertEquals("Hamburg Altona", branch.getAdapter().getItem(1));

        // closing the branch list on its prompt goes nowhere
        branch.performClick();
        branch.onWindowFocusChanged(true);
        assertEquals(null, org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity());

        // Going back to the city prompt cuts the branches down to their prompt alone.
        city.performClick();
        city.setSelection(0);
        city.onWindowFocusChanged(true);
        assertEquals(1, branch.getAdapter().getCount());
        assertEquals("Select Branch", branch.getAdapter().getItem(0));
    }

    /**
     * A saved branch that is still offered skips selection: the screen finishes after starting
     * MainActivity once, sets Constants.branchId again and saves the branch's currency.
     */
    @Test
    public void savedBranchStillServedGoesStraightHome() {
        // Hamburg's branch, after Berlin's two
        new SharedPrefrences(RuntimeEnvironment.getApplication()).setBranchId("3");
        Constants.branchId = "";
        SelectBranchActivity activity = Robolectric.buildActivity(SelectBranchActivity.class).setup().get();
        StandIn.idleUntil(activity::isFinishing);
        StandIn.started(activity, MainActivity.class);
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        assertEquals("3", Constants.branchId);
        assertEquals("Rs.", new SharedPrefrences(activity).getBranchCurrency());
    }

    /**
     * An app version that differs from the server's blocks the shortcut with an update dialog and
     * no navigation; finally restores the static version so that later tests see "2" again.
     */
    @Test
    public void savedBranchOnAnotherServerVersionAsksForUpdateFirst() {
        new SharedPrefrences(RuntimeEnvironment.getApplication()).setBranchId("1");
        Constants.appVersion = "1";
        try {
            SelectBranchActivity activity = Robolectric.buildActivity(SelectBranchActivity.class).setup().get();
            StandIn.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
            MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
            assertEquals("Older application version", dialog.getTitleView().getText().toString());
            assertFalse(activity.isFinishing());
            assertEquals(null, shadowOf(activity).getNextStartedActivity());
        } finally {
            Constants.appVersion = "2";
        }
    }

    @Test
    public void oneBranchInAllIsTakenAndOtherVersionAsksForUpdate() {
        SelectBranchActivity activity = Robolectric.buildActivity(SelectBranchActivity.class).setup().get();
        StandIn.idleUntil(() -> ((CustomSpinner) activity.findViewById(R.id.city_spinner)).getAdapter() != null);
        activity.extractBranchesInformation("{\"version\":\"2\",\"branch_record\":[{\"city_name\":\"A\",\"branches\":[]},"
                + "{\"city_name\":\"B\",\"branches\":[{\"branch_id\":\"9\",\"branch_name\":\"B1\"}]}]}");
        assertEquals(1, activity.number_of_branches);
        assertEquals("9", activity.singleBranch.getBranchId());
        assertTrue(activity.checkVersion());

        activity.extractBranchesInformation("{\"version\":\"3\",\"branch_record\":[]}");
        assertFalse(activity.checkVersion());
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("Older application version", dialog.getTitleView().getText().toString());

        // Built without setup, this activity parses a non-JSON body, and checkVersion then reports
        // false.
        SelectBranchActivity unreadable = Robolectric.buildActivity(SelectBranchActivity.class).get();
        unreadable.extractBranchesInformation("<html>Bad gateway</html>");
        assertFalse(unreadable.checkVersion());
    }

    /**
     * Rows open different screens: a product category starts MenuActivity with its position and
     * the full category list, while row 3 starts DealsMenuActivity with the deal groups as Product
     * objects, read through Serializable extras.
     */
    @Test
    public void homeListsCategoriesAndOpensMenuOrDeals() {
        MainActivity home = StandIn.home();
        ListView categories = home.findViewById(R.id.listView_categories);
        assertEquals(4, categories.getAdapter().getCount());
        assertEquals("Pizza", categories.getAdapter().getItem(1));

        StandIn.clickRow(categories, 1);
        Intent menu = StandIn.started(home, MenuActivity.class);
        assertEquals(1, menu.getIntExtra("CATEGORY_POS", -1));
        assertEquals(4, ((ArrayList<?>) menu.getSerializableExtra("CATEGORIES")).size());

        StandIn.clickRow(categories, 3);
        Intent deals = StandIn.started(home, DealsMenuActivity.class);
        ArrayList<Product> groups = (ArrayList<Product>) deals.getSerializableExtra("DEALS");
        assertEquals("Family Deals", groups.get(0).getDealCat());
        assertEquals(2, groups.size());
    }

    /**
     * Logged out, account and orders both lead to sign-in. Setting the login flag after the screen
     * is up still changes their targets, so each click reads the flag at click time.
     */
    @Test
    public void homeLeadsToCartAccountHistoryAndNotifications() {
        MainActivity home = StandIn.home();
        home.findViewById(R.id.btn_cart).performClick();
        StandIn.started(home, CartActivity.class);
        home.findViewById(R.id.btn_account).performClick();
        StandIn.started(home, SigninActivity.class);
        home.findViewById(R.id.btn_orders).performClick();
        StandIn.started(home, SigninActivity.class);
        home.findViewById(R.id.btn_notifications).performClick();
        StandIn.started(home, NotificationsActivity.class);

        new SharedPrefrences(home).setUserLogin(true);
        home.findViewById(R.id.btn_account).performClick();
        StandIn.started(home, ProfileActivity.class);
        home.findViewById(R.id.btn_orders).performClick();
        StandIn.started(home, OrderHistoryActivity.class);
    }

    /**
     * Extras from a notification intent appear at launch as a dialog with the given title and
     * message.
     */
    @Test
    public void orderNotificationOpensHomeWithItsMessage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("fromnotification", true)
                .putExtra("titleOrder", "Order Confirmed")
                .putExtra("messageOrder", "Your order 1001 is on its way");
        Robolectric.buildActivity(MainActivity.class, intent).setup();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("Order Confirmed", dialog.getTitleView().getText().toString());
        assertEquals("Your order 1001 is on its way", dialog.getContentView().getText().toString());
    }
}
