/*
 * Robolectric tests of the about screen and the launch-count notification. The first opens
 * AboutActivity from the main screen's more action. It then checks each row's headline and the
 * view intent each row starts, and that the toolbar's first child finishes the screen. The second
 * creates MainActivity eleven times and expects a notification only on the tenth.
 */
package pl.galretec.conference;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class AboutTest {
    @Test
    public void aboutRowsOpenTheirPages() throws Exception {
        Stub.url("/schedule.csv");
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.onOptionsItemSelected(new RoboMenuItem(R.id.action_more));
        // AboutActivity is built from the intent that MainActivity started, just as the system
        // would build it.
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ListView list = about.findViewById(R.id.listView);
        String[] titles = {"Miejsce", "Autor", "Oceń konferencję"};
        String[] pages = {"goo.gl", "twitter.com", "google.pl"};
        for (int i = 0; i < 3; i++) {
            assertEquals(titles[i], ((TextView) list.getChildAt(i).findViewById(R.id.headline)).getText().toString());
            list.performItemClick(list.getChildAt(i), i, i);
            // getNextStartedActivity removes the intent it returns, so each pass sees only the
            // page its own click opened.
            Intent page = shadowOf(about).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, page.getAction());
            assertEquals(pages[i], page.getData().getHost());
        }
        ((Toolbar) about.findViewById(R.id.toolbar)).getChildAt(0).performClick();
        assertTrue(about.isFinishing());
    }

    @Test
    public void tenthLaunchPostsTheNotification() {
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        for (int launch = 1; launch <= 11; launch++) {
            Robolectric.buildActivity(MainActivity.class).create();
            // cancelAll after each check means size counts only this launch; launches 1 to 9 and
            // 11 must post nothing.
            assertEquals(launch == 10 ? 1 : 0, shadowOf(manager).size());
            manager.cancelAll();
        }
    }
}
