package com.lanlenia.mania.wurfels.helper;

import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;
import com.lanlenia.mania.wurfels.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Opening hours and dates as the branch and its deals give them: times as "HH:mm:ss", dates as
 * "yyyy-MM-dd".
 */
public class TimeUtils {

    Context context;
    SharedPrefrences sharedPref;

    public TimeUtils(Context context) {
        this.context = context;
        sharedPref = new SharedPrefrences(context);
    }

    /**
     * True, after telling the user, when the saved branch status is "closed" or now lies outside
     * the saved opening hours.
     */
    public boolean checkResClosed() {
        String opening = sharedPref.getBranchOpeningTime(), closing = sharedPref.getBranchClosingTime();
        if (sharedPref.getBranchStatus().equalsIgnoreCase("closed") || isResClosedWithTime(opening, closing)) {
            new MaterialDialog.Builder(context)
                    .title(context.getString(R.string.restaurant_closed))
                    .content(context.getString(R.string.restaurant_closed_message,
                            hours24To12(opening).toUpperCase(), hours24To12(closing).toUpperCase()))
                    .positiveText(context.getString(R.string.ok))
                    .show();
            return true;
        }
        return false;
    }

    /**
     * True when now lies outside [start, end). An end at or before the start belongs to the next
     * day, so "18:00:00" to "02:00:00" is open at 01:00; equal times mean open all day.
     */
    public boolean isResClosedWithTime(String start, String end) {
        int now = secondsOfDay(Calendar.getInstance().getTime());
        int from = secondsOfDay(parse(start, "HH:mm:ss"));
        int to = secondsOfDay(parse(end, "HH:mm:ss"));
        if (from < to) {
            return now < from || now >= to;
        }
        return now < from && now >= to;
    }

    /** "18:30:00" gives "06:30 pm" in the default locale's markers. */
    public String hours24To12(String time) {
        return new SimpleDateFormat("hh:mm a", Locale.getDefault()).format(parse(time, "HH:mm:ss"));
    }

    /** "Today" for today's date, else the days left until it, as "3 days". */
    public String getDateAgo(String date) {
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        long days = Math.round((parse(date, "yyyy-MM-dd").getTime() - today.getTimeInMillis()) / 86400000.0);
        if (days <= 0) {
            return context.getString(R.string.today);
        }
        return context.getString(R.string.days_left, (int) days);
    }

    private static Date parse(String value, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.US).parse(value);
        } catch (ParseException e) {
            throw new IllegalArgumentException(value, e);
        }
    }

    private static int secondsOfDay(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return c.get(Calendar.HOUR_OF_DAY) * 3600 + c.get(Calendar.MINUTE) * 60 + c.get(Calendar.SECOND);
    }
}
