/*
 * Names a schedule day and matches a talk by comparing its own formatted date with the talk's day
 * column. It is Serializable so it can travel in fragment arguments.
 */
package pl.galretec.conference.e;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ConferenceDay implements Serializable {
    private final String name;
    // The day as the schedule writes it, such as 2017-09-28.
    private final String day;

    public ConferenceDay(String name, Date date) {
        this.name = name;
        this.day = format(date);
    }

    private static String format(Date date) {
        // Locale.US keeps the digits ASCII on any device; the default time zone decides which date
        // a Date falls on.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date);
    }

    public boolean isToday() {
        return day.equals(format(new Date()));
    }

    public boolean has(Conference conference) {
        return day.equals(conference.getDay());
    }
}
