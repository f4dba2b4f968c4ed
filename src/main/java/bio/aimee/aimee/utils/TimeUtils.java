/*
 * Turns a past timestamp into a localized phrase for how long ago it was. The elapsed time is
 * sorted into second, minute, hour, day, month or year buckets. Within each bucket, counts of 1,
 * 2, 3 to 10, and above 10 pick different string resources, with the count and the caller's extra
 * text passed as format arguments.
 */
package bio.aimee.aimee.utils;

import android.content.Context;

import bio.aimee.aimee.R;

import java.util.concurrent.TimeUnit;

/**
 * Calculate and format times.
 */
public class TimeUtils {

    /**
     * Gets a human readable string of time passed between a timestamp and now.
     * Timestamps in the future or not positive count as now.
     */
    public static String getTimeString(Context context,
                                       long currentTimeMillis,
                                       String extra) {
        // After clamping, the difference is at most a few milliseconds, which truncates to zero
        // seconds and yields the just-now string.
        if (currentTimeMillis > System.currentTimeMillis() || currentTimeMillis <= 0) {
            currentTimeMillis = System.currentTimeMillis();
        }
        // Never negative after the clamp; every later unit conversion truncates toward zero.
        long differenceMillis = System.currentTimeMillis() - currentTimeMillis;
        String timeString = "";

        // The bucket bounds are tested in seconds: 60, 3600, 86400, 2592000 (30 days) and 31536000
        // (365 days).
        long differenceSeconds = TimeUnit.MILLISECONDS.toSeconds(differenceMillis);

        // Sub minute
        if (differenceSeconds <= 0) {
            timeString = context.getString(R.string.time_just_now);
        } else if (differenceSeconds < 60) {
            if (differenceSeconds == 1) {
                timeString = context.getString(R.string.time_one_second_old, extra);
            } else if (differenceSeconds == 2) {
                timeString = context.getString(R.string.time_two_seconds_old, extra);
            } else if (differenceSeconds <= 10) {
                // Reached for 3 to 10 seconds, while 11 to 59 use the other resource; every bucket
                // below splits the same way.
                timeString = context.getString(R.string.time_seconds_old,
                        String.valueOf(differenceSeconds), extra);
            } else {
                timeString = context.getString(R.string.time_x_seconds_old,
                        String.valueOf(differenceSeconds), extra);
            }
        } else if (differenceSeconds < 3600) {
            // Sub hour
            long differenceMinutes = TimeUnit.MILLISECONDS.toMinutes(differenceMillis);
            // Minutes here run from 1 to 59; for 90 seconds, toMinutes gives 1 and the one-minute
            // string is chosen.
            if (differenceMinutes == 1) {
                timeString = context.getString(R.string.time_one_minute_old, extra);
            } else if (differenceMinutes == 2) {
                timeString = context.getString(R.string.time_two_minutes_old, extra);
            } else if (differenceMinutes <= 10) {
                timeString = context.getString(R.string.time_mns_old,
                        String.valueOf(differenceMinutes), extra);
            } else {
                timeString = context.getString(R.string.time_x_mns_old,
                        String.valueOf(differenceMinutes), extra);
            }
        } else if (differenceSeconds < 86400) {
            // Sub day
            long differenceHours = TimeUnit.MILLISECONDS.toHours(differenceMillis);
            // Hours run from 1 to 23 here, since 86400 seconds already falls in the next bucket.
            if (differenceHours == 1) {
                timeString = context.getString(R.string.time_one_hour_old, extra);
            } else if (differenceHours == 2) {
                timeString = context.getString(R.string.time_two_hours_old, extra);
            } else if (differenceHours <= 10) {
                timeString = context.getString(R.string.time_hours_old,
                        String.valueOf(differenceHours), extra);
            } else {
                timeString = context.getString(R.string.time_x_hours_old,
                        String.valueOf(differenceHours), extra);
            }
        } else if (differenceSeconds < 2592000) {
            // Days run from 1 to 29, because exactly 30 days reaches the 2592000 bound and moves
            // to the month bucket.
            long differenceDays = TimeUnit.MILLISECONDS.toDays(differenceMillis);
            if (differenceDays == 1) {
                timeString = context.getString(R.string.time_one_day_old, extra);
            } else if (differenceDays == 2) {
                timeString = context.getString(R.string.time_two_days_old, extra);
            } else if (differenceDays <= 10) {
                timeString = context.getString(R.string.time_days_old,
                        String.valueOf(differenceDays), extra);
            } else {
                timeString = context.getString(R.string.time_x_days_old,
                        String.valueOf(differenceDays), extra);
            }
        } else if (differenceSeconds < 31536000) {
            // Months are days divided by 30, truncated: 45 days gives 1 and 364 days gives 12, so
            // this bucket yields 1 to 12 and never 0.
            long differenceMonths = (TimeUnit.MILLISECONDS.toDays(differenceMillis)) / 30;
            if (differenceMonths == 1) {
                timeString = context.getString(R.string.time_one_month_old, extra);
            } else if (differenceMonths == 2) {
                timeString = context.getString(R.string.time_two_months_old, extra);
            } else if (differenceMonths <= 10) {
                timeString = context.getString(R.string.time_months_old,
                        String.valueOf(differenceMonths), extra);
            } else {
                timeString = context.getString(R.string.time_x_months_old,
                        String.valueOf(differenceMonths), extra);
            }
        } else {
            // Years are days divided by 365, truncated: 400 days gives 1 and 800 days gives 2.
            long differenceYears = (TimeUnit.MILLISECONDS.toDays(differenceMillis)) / 365;
            if (differenceYears == 1) {
                timeString = context.getString(R.string.time_one_year_old, extra);
            } else if (differenceYears == 2) {
                timeString = context.getString(R.string.time_two_years_old, extra);
            } else if (differenceYears <= 10) {
                timeString = context.getString(R.string.time_years_old,
                        String.valueOf(differenceYears), extra);
            } else {
                timeString = context.getString(R.string.time_x_years_old,
                        String.valueOf(differenceYears), extra);
            }
        }

        // Every branch assigns timeString, so the empty initial value is never returned.
        return timeString;
    }
}
