/*
 * Checks TimeUtils' open-or-closed decision, the checkout gate built on the saved branch status
 * and hours, and how times and dates are formatted. Times are built relative to the current clock,
 * so each assertion means the same thing whenever the test runs.
 */
package com.lanlenia.mania.wurfels.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The opening-hours gate before checkout, and what the deal rows show of times and dates. */
@RunWith(RobolectricTestRunner.class)
public class TimeUtilsTest {

    /**
     * JUnit creates a new instance for each test, so each test gets a fresh activity to serve as
     * the Context for TimeUtils and SharedPrefrences.
     */
    Context context = Robolectric.buildActivity(android.support.v7.app.AppCompatActivity.class).setup().get();
    TimeUtils time = new TimeUtils(context);

    /**
     * Shifts the current time by whole hours and formats it as HH:mm:ss. For example, at 14:20:05,
     * hoursFromNow(-1) gives "13:20:05".
     */
    static String hoursFromNow(int hours) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.HOUR_OF_DAY, hours);
        return new SimpleDateFormat("HH:mm:ss", Locale.US).format(c.getTime());
    }

    static String daysFromNow(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(c.getTime());
    }

    @Test
    public void hoursAreOpenWithinAndClosedOutsideAcrossMidnightToo() {
        // The first three cases cover now inside, before and after an interval that does not cross
        // midnight.
        assertFalse(time.isResClosedWithTime(hoursFromNow(-1), hoursFromNow(1)));
        assertTrue(time.isResClosedWithTime(hoursFromNow(1), hoursFromNow(2)));
        assertTrue(time.isResClosedWithTime(hoursFromNow(-2), hoursFromNow(-1)));
        // closing before opening belongs to the next day: open unless now lies between them
        assertTrue(time.isResClosedWithTime(hoursFromNow(1), hoursFromNow(-1)));
        assertFalse(time.isResClosedWithTime(hoursFromNow(-1), hoursFromNow(-2)));
        // Equal opening and closing times count as open.
        assertFalse(time.isResClosedWithTime("00:00:00", "00:00:00"));
    }

    @Test
    public void checkoutGateFollowsTheSavedStatusAndHours() {
        SharedPrefrences prefs = new SharedPrefrences(context);
        // checkResClosed reads status, opening and closing time from the saved preferences: status
        // "closed" closes even inside the hours, and status "open" still closes outside them.
        prefs.setBranchStatus("open");
        prefs.setBranchOpeningTime(hoursFromNow(-1));
        prefs.setBranchClosingTime(hoursFromNow(1));
        assertFalse(time.checkResClosed());
        prefs.setBranchStatus("closed");
        assertTrue(time.checkResClosed());
        prefs.setBranchStatus("open");
        prefs.setBranchOpeningTime(hoursFromNow(1));
        prefs.setBranchClosingTime(hoursFromNow(2));
        assertTrue(time.checkResClosed());
    }

    @Test
    public void timesAndDatesReadAsTheRowsShowThem() {
        // Upper-casing makes the check independent of whether the AM/PM marker comes out in upper
        // or lower case.
        assertEquals("06:30 PM", time.hours24To12("18:30:00").toUpperCase());
        assertEquals("12:05 AM", time.hours24To12("00:05:00").toUpperCase());
        assertEquals("Today", time.getDateAgo(daysFromNow(0)));
        assertEquals("3 days", time.getDateAgo(daysFromNow(3)));
    }
}
