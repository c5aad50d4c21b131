/*
 * Turns the time elapsed since a Date into an English phrase. It divides the elapsed milliseconds
 * by each unit from largest to smallest and names the first unit that fits at least once.
 */
package com.torlatia.krishiguru.utils;

import java.util.Date;
import java.util.concurrent.TimeUnit;

/** How long ago a moment was, in words: "5 minutes ago", "1 day ago", "just now". */
public class TimeAgo {

    /**
     * Ordered largest first and matched by index with NAMES. A month counts as 30 days and a year
     * as 365.
     */
    private static final long[] UNITS = {
            TimeUnit.DAYS.toMillis(365), TimeUnit.DAYS.toMillis(30), TimeUnit.DAYS.toMillis(1),
            TimeUnit.HOURS.toMillis(1), TimeUnit.MINUTES.toMillis(1), TimeUnit.SECONDS.toMillis(1)};
    private static final String[] NAMES = {"year", "month", "day", "hour", "minute", "second"};

    public static String toDuration(Date date) {
        long duration = System.currentTimeMillis() - date.getTime();
        for (int i = 0; i < UNITS.length; i++) {
            long count = duration / UNITS[i];
            if (count > 0) {
                // For example, 90 minutes gives 0 for year, month and day, then 1 for hour, so the
                // result is "1 hour ago". The plural "s" is added whenever the count is not 1.
                return count + " " + NAMES[i] + (count == 1 ? "" : "s") + " ago";
            }
        }
        // Reached when less than a second has passed, or when the date lies in the future, because
        // a negative duration makes every count non-positive.
        return "just now";
    }
}
