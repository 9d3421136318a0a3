/*
 * Shows one talk's details from a Conference passed as the "conference" parcelable extra:
 * headline, speaker, text, location, time range and a circular speaker photo. The favourite button
 * reads its initial state from the Conference and toggles it through the Conference on each click.
 */
package pl.galretec.conference;

import android.annotation.TargetApi;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.transition.ChangeBounds;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import pl.galretec.conference.e.Conference;
import pl.galretec.conference.e.Speaker;
import pl.galretec.conference.f.DisplayUtils;

public class ConferenceActivity extends AppCompatActivity {

    private Conference conference;
    private FloatingActionButton favoriteButton;

    @TargetApi(21)
    private void enableSharedElementTransitions() {
         // Window features must be requested before any content is set, which is why onCreate
         // calls this before super.onCreate and setContentView.
         getWindow().requestFeature(Window.FEATURE_ACTIVITY_TRANSITIONS);
         getWindow().setSharedElementExitTransition(new ChangeBounds());
         getWindow().setSharedElementEnterTransition(new ChangeBounds());
    }

    /**
     * The icon first reflects the stored state. After a click, it follows the value returned by
     * toggleSelected.
     */
    private void setupFavoriteButton() {
        favoriteButton.setImageResource(conference.isSelected(getBaseContext()) ?
                R.drawable.ic_favorite_white_24dp : R.drawable.ic_favorite_outline_white_24dp);

        favoriteButton.setOnClickListener(view -> {
            if (conference.toggleSelected(getBaseContext()))
                favoriteButton.setImageResource(R.drawable.ic_favorite_white_24dp);
            else
                favoriteButton.setImageResource(R.drawable.ic_favorite_outline_white_24dp);
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window transitions exist only from API 21, so older devices skip the request.
        if (DisplayUtils.isLollipopOrLater())
            enableSharedElementTransitions();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conference);
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            // Clears the title so the toolbar shows only the back arrow over the details.
            toolbar.setTitle(null);
            toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_arrow_back_white_24dp));
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            toolbar.setNavigationOnClickListener(view -> finish());
        }

        // Every following line reads from this object, so the activity must be started with this
        // extra.
        conference = getIntent().getParcelableExtra("conference");
        favoriteButton = (FloatingActionButton) findViewById(R.id.fab);

        ((TextView) findViewById(R.id.headline)).setText(conference.getHeadline());
        Speaker speaker = conference.getSpeaker();
        ((TextView) findViewById(R.id.speaker_title)).setText(speaker.getTitle());
        ((TextView) findViewById(R.id.speaker)).setText(speaker.getName());
        ((TextView) findViewById(R.id.speaker_bio)).setText(speaker.getBio());
        ((TextView) findViewById(R.id.text)).setText(conference.getText());
        String location = conference.getLocation();
        // A purely numeric location such as "3" becomes "Sala 3". Named rooms, or text with any
        // non-digit, stay as given.
        if (location.matches("^[0-9]+$"))
            location = "Sala " + location;
        ((TextView) findViewById(R.id.location)).setText(String.format(getString(R.string.location), location));
        ((TextView) findViewById(R.id.date)).setText(conference.getTimeRange());

        // Loads the speaker photo through the shared circle transformation. The cast holds only
        // while BaseApplication is the app's application class.
        Picasso.with(getApplicationContext()).load(speaker.getImageUrl()).transform(((BaseApplication)getApplicationContext()).getTransformation()).into((ImageView) findViewById(R.id.image));

        // Runs last because it needs both conference and favoriteButton to be set.
        setupFavoriteButton();
    }
}
