/*
 * Creates the schedule tab that has no day, so it lists only the talks the user selected.
 */
package pl.galretec.conference.c;

import java.util.List;

import pl.galretec.conference.e.Conference;

public final class SelectedTalksFactory {
    public static ScheduleFragment create(List<Conference> conferences) {
        return ScheduleFragment.create(conferences, null);
    }
}
