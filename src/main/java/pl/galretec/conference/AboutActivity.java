/*
 * Shows an about screen with three rows (venue, author, evaluation) built from string and drawable
 * resources. Tapping a row opens an external view intent. The list position is what links a tap to
 * its action, so the order in createItems and the cases in onItemClick must stay in step.
 */
package pl.galretec.conference;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import pl.galretec.conference.a.SectionAdapter;
import pl.galretec.conference.e.Section;

public class AboutActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {

    /**
     * This list instance is handed to the adapter, so it is filled in place rather than replaced.
     */
    private List<Section> mItems = new ArrayList<Section>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_arrow_back_white_24dp));
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // The back arrow closes this screen directly instead of going through up navigation.
            toolbar.setNavigationOnClickListener(view -> finish());
        }
        ListView listView = (ListView) findViewById(R.id.listView);
        listView.setOnItemClickListener(this);
        // Fills the list before the adapter is built, so the first layout already shows all three
        // rows.
        createItems();
        SectionAdapter adapter = new SectionAdapter(this, 0, mItems);
        listView.setAdapter(adapter);
    }

    private void createItems() {
        // Clearing first means a repeated call rebuilds the three rows instead of appending
        // duplicates.
        mItems.clear();
        mItems.add(new Section(getString(R.string.venue), getString(R.string.venue_text), R.drawable.ic_place_black_48dp));
        mItems.add(new Section(getString(R.string.author), getString(R.string.author_text), R.drawable.ic_face_black_48dp));
        mItems.add(new Section(getString(R.string.evaluation), getString(R.string.evaluation_text), R.drawable.ic_check_circle_black_48dp));
    }

    private Intent createMapIntent() {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("https://goo.gl/maps/i1BUzAf26vx"));
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

        Intent intent = null;
        // Positions follow the add order in createItems: 0 is venue and opens a map, 1 is author
        // and opens a profile page, 2 is evaluation and opens a web page. Cases 1 and 2 start
        // their own intents and leave intent null.
        switch (position) {
            case 0:
                intent = createMapIntent();
                break;
            case 1: {
                Intent profileIntent = new Intent(Intent.ACTION_VIEW);
                profileIntent.setData(Uri.parse("http://twitter.com/example_author"));
                startActivity(profileIntent);
                break;
            }
            case 2: {
                Intent evaluationIntent = new Intent(Intent.ACTION_VIEW);
                evaluationIntent.setData(Uri.parse("http://google.pl"));
                startActivity(evaluationIntent);
                break;
            }
        }
        // Only case 0 sets intent, so only the map view is started here.
        if (intent != null)
            startActivity(intent);
    }
}
