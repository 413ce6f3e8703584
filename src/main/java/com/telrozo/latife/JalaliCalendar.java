/*
 * Converts a Date, read in the default time zone, to Solar Hijri by counting days from a fixed
 * epoch and peeling off 33-year cycles, four-year runs and years; no state is kept between calls.
 */
package com.telrozo.latife;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** The Solar Hijri (Jalali) date of a day, as "yyyy/MM/dd" text. */
public class JalaliCalendar {

    private static final int[] DAYS_BEFORE_MONTH = {0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334};

    public String getJalaliDate(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int gy = calendar.get(Calendar.YEAR), gm = calendar.get(Calendar.MONTH) + 1, gd = calendar.get(Calendar.DAY_OF_MONTH);
        // Days counted from a fixed start, then split into 33-year cycles, 4-year runs and years.
        int gy2 = gm > 2 ? gy + 1 : gy;
        // Because gy2 is gy + 1 from March on, this year's 29 February is counted only once it has
        // passed.
        int days = 355666 + 365 * gy + (gy2 + 3) / 4 - (gy2 + 99) / 100 + (gy2 + 399) / 400 + gd + DAYS_BEFORE_MONTH[gm - 1];
        int jy = -1595 + 33 * (days / 12053);
        days %= 12053;
        jy += 4 * (days / 1461);
        days %= 1461;
        // The first year of a four-year run has 366 days, so day 365 still belongs to it, e.g.
        // days 365 ends as month 12 day 30.
        if (days > 365) {
            jy += (days - 1) / 365;
            days = (days - 1) % 365;
        }
        // The first six months have 31 days, the next five 30, the last 29 or 30.
        int jm = days < 186 ? 1 + days / 31 : 7 + (days - 186) / 30;
        int jd = days < 186 ? 1 + days % 31 : 1 + (days - 186) % 30;
        return String.format(Locale.US, "%04d/%02d/%02d", jy, jm, jd);
    }
}
