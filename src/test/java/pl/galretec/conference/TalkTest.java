/*
 * Robolectric tests of the talk details screen: open starts a ConferenceActivity from an Intent
 * carrying a Conference extra, and text and icon read its views back. They check that each field
 * is shown, that the favourite button round-trips through the selected tab of MainActivity, and
 * that the application's photo transformation crops to a circle. Native graphics mode makes
 * bitmaps hold real pixels, so sizes and pixel colours can be asserted.
 */
package pl.galretec.conference;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Transformation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import pl.galretec.conference.e.Conference;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TalkTest {
    static ConferenceActivity open(Conference conference) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConferenceActivity.class).putExtra("conference", conference);
        return Robolectric.buildActivity(ConferenceActivity.class, intent).setup().get();
    }

    static String text(ConferenceActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static int icon(ConferenceActivity activity) {
        // getCreatedFromResId returns the resource id the drawable was loaded from, so it can be
        // compared with R.drawable constants.
        return shadowOf(((ImageView) activity.findViewById(R.id.fab)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void detailsShowEveryFieldAndTheRoundPhoto() throws Exception {
        String photo = Stub.url("/speaker.png");
        // The expected texts below show the shown values: the second and third values make "10:00
        // - 10:45", and the numeric location "5" becomes "Gdzie: Sala 5".
        ConferenceActivity activity = open(new Conference(new String[]{"2017-09-28", "10:00", "10:45", "5", "Tytuł", "Opis", "Anna", "Lead", "Bio", photo}));
        int[] ids = {R.id.headline, R.id.speaker_title, R.id.speaker, R.id.speaker_bio, R.id.text, R.id.date, R.id.location};
        String[] texts = {"Tytuł", "Lead", "Anna", "Bio", "Opis", "10:00 - 10:45", "Gdzie: Sala 5"};
        for (int i = 0; i < ids.length; i++)
            assertEquals(texts[i], text(activity, ids[i]));
        ImageView image = activity.findViewById(R.id.image);
        // The photo arrives asynchronously from the stub server, so the looper is run until the
        // image holds a BitmapDrawable.
        Stub.waitFor(() -> image.getDrawable() instanceof BitmapDrawable);
        assertEquals(48, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
        // A non-numeric location such as "Aula" is expected without the "Sala" prefix.
        assertEquals("Gdzie: Aula", text(open(new Conference(new String[]{"", "", "", "Aula", "", "", "", "", "", photo})), R.id.location));
        ((Toolbar) activity.findViewById(R.id.toolbar)).getChildAt(0).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void selectingATalkAddsItToTheSelectedTab() throws Exception {
        Stub.url("/schedule.csv");
        ActivityController<MainActivity> main = ScheduleTest.loaded();
        // Tab index 3 starts out empty.
        assertEquals(List.of(), ScheduleTest.rows(main.get(), 3));
        Conference talk = main.get().getConferences().get(0);
        ConferenceActivity details = open(talk);
        details.findViewById(R.id.fab).performClick();
        assertEquals(R.drawable.ic_favorite_white_24dp, icon(details));
        // MainActivity only shows the change after pause and resume.
        main.pause().resume();
        assertEquals(List.of(talk.getHeadline()), ScheduleTest.rows(main.get(), 3));
        // A fresh activity instance must still show the talk as selected, so the selection
        // outlives the screen.
        details = open(talk);
        assertEquals(R.drawable.ic_favorite_white_24dp, icon(details));
        details.findViewById(R.id.fab).performClick();
        assertEquals(R.drawable.ic_favorite_outline_white_24dp, icon(details));
        main.pause().resume();
        assertEquals(List.of(), ScheduleTest.rows(main.get(), 3));
    }

    @Test
    public void photoTransformationCropsToACircleAndRecyclesTheSource() {
        Transformation transformation = ((BaseApplication) RuntimeEnvironment.getApplication()).getTransformation();
        // The 40×30 source gives a 30×30 circle of radius 15 centred at (15,15); (1,1) lies about
        // 19.8 from the centre, outside the circle, so it is transparent.
        Bitmap source = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.RED);
        Bitmap circle = transformation.transform(source);
        assertEquals(30, circle.getWidth());
        assertEquals(30, circle.getHeight());
        assertEquals(Color.TRANSPARENT, circle.getPixel(1, 1));
        assertEquals(Color.RED, circle.getPixel(15, 15));
        // transform recycles its input, so callers must not reuse the source bitmap.
        assertTrue(source.isRecycled());
        assertEquals("rounded", transformation.key());
    }
}
