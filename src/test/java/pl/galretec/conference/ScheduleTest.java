/*
 * Robolectric tests of downloading, storing and showing the schedule. Each test first points Stub
 * at a path with Stub.url. loaded builds the main screen and waits for a Stub hit and for the
 * loading frame to hide. rows switches the pager and reads a tab's ListView by its pager tag. The
 * tests cover the splash, first fetch against stored talks, refresh, failed downloads, recreation,
 * and parsing and day rules.
 */
package pl.galretec.conference;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import pl.galretec.conference.e.Conference;
import pl.galretec.conference.e.ConferenceDay;

@RunWith(RobolectricTestRunner.class)
public class ScheduleTest {
    @Before
    public void serve() throws Exception {
        // Every test starts from the full sheet; tests that need another path change it
        // afterwards.
        Stub.url("/schedule.csv");
    }

    static ActivityController<MainActivity> loaded() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        Stub.waitFor(() -> Stub.hits > 0 && !loading(controller.get()));
        return controller;
    }

    static boolean loading(MainActivity activity) {
        return activity.findViewById(R.id.loadingFrame).getVisibility() == View.VISIBLE;
    }

    /** The headlines that the tab at position shows. */
    static List<String> rows(MainActivity activity, int position) {
        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(position);
        Stub.idle();
        // The tag follows the format FragmentPagerAdapter gives its pages, so the tab is found
        // without keeping a reference to it.
        ListView list = (ListView) activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + position).getView();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++)
            rows.add(((Conference) list.getItemAtPosition(i)).getHeadline());
        return rows;
    }

    @Test
    public void splashDownloadsTheScheduleAndOpensTheMainScreen() throws Exception {
        LoadingScreen splash = Robolectric.setupActivity(LoadingScreen.class);
        // Once talks are stored, the splash must still be open; only later may it finish and start
        // MainActivity.
        Stub.waitFor(() -> !Conference.loadSavedConferences(splash).isEmpty());
        assertFalse(splash.isFinishing());
        Stub.waitFor(splash::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // The stored body must parse into four talks.
        assertEquals(4, Conference.loadSavedConferences(splash).size());
    }

    @Test
    public void mainScreenFetchesWhenNothingIsStoredAndShowsStoredTalksAtOnce() throws Exception {
        MainActivity activity;
        // While this block holds Stub's class lock, any code that synchronizes on Stub.class has
        // to wait, so the frame is checked with that code held back.
        synchronized (Stub.class) {
            activity = Robolectric.setupActivity(MainActivity.class);
            Stub.idle();
            assertTrue(loading(activity));
        }
        Stub.waitFor(() -> !loading(activity));
        TabLayout tabs = activity.findViewById(R.id.tabs);
        assertEquals("Dzień 1", tabs.getTabAt(0).getText());
        assertEquals("Wybrane", tabs.getTabAt(3).getText());
        // Tab 0 lists its day's two talks and tab 2 one talk, in sorted order; tab 3 is the
        // selected-talks tab.
        assertEquals(List.of("Android, fast", "Testy bez telefonu"), rows(activity, 0));
        assertEquals(List.of("Warsztat z RxJava"), rows(activity, 2));

        // With the body now stored, a second screen must show talks at once, with no loading and
        // no new hit.
        MainActivity second = Robolectric.setupActivity(MainActivity.class);
        Stub.idle();
        assertFalse(loading(second));
        assertEquals(List.of("Kotlin na co dzień"), rows(second, 1));
        assertEquals(1, Stub.hits);
    }

    @Test
    public void refreshDownloadsAgainOnce() throws Exception {
        Stub.url("/missing.csv");
        MainActivity activity = loaded().get();
        Stub.url("/schedule.csv");
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.refresh_schedule).getActionView().performClick();
        assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(R.id.refresh_schedule)));
        assertTrue(loading(activity));
        Stub.waitFor(() -> !loading(activity));
        assertEquals(2, rows(activity, 0).size());
        assertEquals(1, Stub.hits);
    }

    @Test
    public void failedDownloadEndsLoadingAndKeepsTheTalks() throws Exception {
        MainActivity activity = loaded().get();
        // A body that isn't the sheet: ConferenceRequest fails before storing it, so the four
        // talks stored earlier remain.
        Stub.url("/speaker.png");
        activity.onRefreshRequested();
        // Back while loading must hide the frame and keep the screen open.
        activity.onBackPressed();
        assertFalse(loading(activity) || activity.isFinishing());
        activity.onRefreshRequested();
        // A second failed refresh: waits for the second hit and for the frame to hide again.
        Stub.waitFor(() -> Stub.hits == 2 && !loading(activity));
        assertFalse(loading(activity));
        assertEquals(2, rows(activity, 0).size());
        assertEquals(4, Conference.loadSavedConferences(activity).size());
    }

    @Test
    public void recreatedScreenKeepsItsTalksWithoutDownloading() throws Exception {
        ActivityController<MainActivity> controller = loaded();
        // With the stored body cleared, the recreated screen must still show two rows and make no
        // new request.
        RuntimeEnvironment.getApplication().getSharedPreferences("schedule", 0).edit().clear().commit();
        controller.recreate();
        Stub.idle();
        assertFalse(loading(controller.get()));
        assertEquals(2, rows(controller.get(), 0).size());
        assertEquals(1, Stub.hits);
    }

    @Test
    public void sheetRulesAndToday() throws Exception {
        // An HTML page lacks the schedule header, so parse throws IOException.
        assertThrows(IOException.class, () -> Conference.parse("<!DOCTYPE html><html>\"Error\", page</html>"));
        List<Conference> talks = Conference.parse("day,start,end,room,title,description,speaker,speaker_title,bio,photo\n"
                + "2017-09-28,12:00,12:45,Aula,B,,,,,\n2017-09-27,10:00,10:45,5,\"Android, fast\",\"Line 1\nLine \"\"2\"\"\",,,,\n");
        assertEquals(List.of("Android, fast", "B"), List.of(talks.get(0).getHeadline(), talks.get(1).getHeadline()));
        // Inside a quoted field, a doubled quote is read as one quote.
        assertEquals("Line 1\nLine \"2\"", talks.get(0).getText());
        assertTrue(new ConferenceDay("", new Date()).isToday());
        // A moment exactly one day earlier formats to another date, so it doesn't count as today.
        assertFalse(new ConferenceDay("", new Date(System.currentTimeMillis() - 86400000L)).isToday());
    }
}
