/*
 * Runs the app from the splash to the main screen as a user would. It then prints the toolbar
 * title, the tabs and the selected tab's talks, and draws the whole window into a PNG. NATIVE
 * graphics mode makes Robolectric render real pixels, so the image shows the actual screen.
 */
package pl.galretec.conference;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import pl.galretec.conference.e.Conference;

/**
 * The start (see README): does what a phone does, prints the main screen and saves it as
 * target/main-screen.png. Left out of the default test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        LoadingScreen splash = Robolectric.setupActivity(LoadingScreen.class);
        Stub.waitFor(splash::isFinishing);
        // MainActivity is built from the intent the splash started, so it gets the same extras as
        // on a device.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        // Waits until talks exist and loading is over, so the printout and the image show the
        // schedule.
        Stub.waitFor(() -> !main.getConferences().isEmpty() && !ScheduleTest.loading(main));
        System.out.println(((Toolbar) main.findViewById(R.id.toolbar)).getTitle());
        TabLayout tabs = main.findViewById(R.id.tabs);
        for (int i = 0; i < tabs.getTabCount(); i++)
            System.out.println((i == tabs.getSelectedTabPosition() ? "[" : " ") + tabs.getTabAt(i).getText());
        ListView list = (ListView) main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + tabs.getSelectedTabPosition()).getView();
        for (int i = 0; i < list.getCount(); i++) {
            Conference talk = (Conference) list.getItemAtPosition(i);
            System.out.println(talk.getTimeRange() + " | " + talk.getHeadline() + " | " + talk.getSpeaker().getName() + " | " + talk.getLocation());
        }
        View screen = main.getWindow().getDecorView();
        // The decor view must already be laid out, because createBitmap rejects a zero width or
        // height.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The target directory must exist or FileOutputStream throws; try-with-resources closes
        // the file even when compress fails.
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
