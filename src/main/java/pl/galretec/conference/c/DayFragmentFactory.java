/*
 * Creates a schedule tab that shares the given list and shows only the talks whose day matches the
 * given ConferenceDay.
 */
package pl.galretec.conference.c;

import java.util.List;

import pl.galretec.conference.e.Conference;
import pl.galretec.conference.e.ConferenceDay;

public final class DayFragmentFactory {
    public static ScheduleFragment create(List<Conference> conferences, ConferenceDay day) {
        return ScheduleFragment.create(conferences, day);
    }
}
