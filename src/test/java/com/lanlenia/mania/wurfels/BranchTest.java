package com.lanlenia.mania.wurfels;

import static org.junit.Assert.assertEquals;

import com.lanlenia.mania.wurfels.Activity.MainActivity;
import com.lanlenia.mania.wurfels.Activity.SelectBranchActivity;
import com.lanlenia.mania.wurfels.CustomControls.CustomSpinner;
import com.lanlenia.mania.wurfels.helper.Constants;
import com.lanlenia.mania.wurfels.helper.SharedPrefrences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BranchTest {

    @Before
    public void setUp() throws Exception {
        StandIn.start();
    }

    @Test
    public void cityThenBranchIsSavedAndOpensHome() {
        SelectBranchActivity activity = Robolectric.buildActivity(SelectBranchActivity.class).setup().get();
        CustomSpinner city = activity.findViewById(R.id.city_spinner);
        CustomSpinner branch = activity.findViewById(R.id.branch_spinner);
        StandIn.idleUntil(() -> city.getAdapter() != null);
        assertEquals(3, city.getAdapter().getCount());
        assertEquals("Hamburg", city.getAdapter().getItem(2));

        city.performClick();
        city.setSelection(1);
        city.onWindowFocusChanged(true);
        assertEquals(3, branch.getAdapter().getCount());
        assertEquals("Berlin Mitte", branch.getAdapter().getItem(1));

        branch.performClick();
        branch.setSelection(1);
        branch.onWindowFocusChanged(true);
        StandIn.started(activity, MainActivity.class);
        assertEquals("1", Constants.branchId);
        SharedPrefrences prefs = new SharedPrefrences(activity);
        assertEquals("1", prefs.getBranchId());
        assertEquals("EUR", prefs.getBranchCurrency());
        assertEquals("right", prefs.getCurrencyPosition());
    }
}
