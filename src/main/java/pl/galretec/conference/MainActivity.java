/*
 * Main schedule screen. One list of conferences is shared by four tabs: two talk days, a workshop
 * day and selected talks. The list is filled from saved instance state or stored conferences, and
 * is fetched from a published CSV sheet when empty or on refresh. LoadingController tracks whether
 * a request is running and drives the loading views. onResponse replaces the list contents and
 * makes every tab refresh. Each creation also bumps a launch counter in shared preferences.
 */
package pl.galretec.conference;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.transition.ChangeBounds;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.widget.ImageView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import pl.galretec.conference.b.LoadingController;
import pl.galretec.conference.c.DayFragmentFactory;
import pl.galretec.conference.c.ScheduleFragment;
import pl.galretec.conference.c.SelectedTalksFactory;
import pl.galretec.conference.d.ConferenceRequest;
import pl.galretec.conference.d.RequestManager;
import pl.galretec.conference.e.Conference;
import pl.galretec.conference.e.ConferenceDay;
import pl.galretec.conference.f.ConferencePrefs;
import pl.galretec.conference.f.DisplayUtils;
import pl.galretec.conference.f.NotificationHelper;

public class MainActivity extends AppCompatActivity implements Response.ErrorListener, Response.Listener<List<Conference>>, LoadingController.OnRefreshListener {
    /**
     * This list object is handed to each tab's factory, so it is cleared and refilled in place and
     * never reassigned.
     */
    private ArrayList<Conference> conferences = new ArrayList<Conference>();
    private ConferencePagerAdapter pagerAdapter;
    private Toolbar toolbar;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private LoadingController loadingController;
    private RequestManager volley;

    /**
     * Looks up the RequestManager only once, on the first call.
     */
    private void ensureVolley(Context context) {
        if (volley == null) {
            volley = RequestManager.getInstance(context);
        }
    }

    private void setupViewPager(Bundle savedInstanceState) {
        pagerAdapter = new ConferencePagerAdapter(getSupportFragmentManager());
        // Three fixed calendar days. Tabs are added as day 1, day 2, workshop, selected talks, and
        // the setCurrentItem indexes below rely on that order.
        ConferenceDay conferenceDay1 = new ConferenceDay("Dzień 1", new GregorianCalendar(2017, Calendar.SEPTEMBER, 28).getTime());
        ConferenceDay conferenceDay2 = new ConferenceDay("Dzień 2", new GregorianCalendar(2017, Calendar.SEPTEMBER, 29).getTime());
        ConferenceDay conferenceDay0 = new ConferenceDay("Warsztaty", new GregorianCalendar(2017, Calendar.SEPTEMBER, 27).getTime());
        pagerAdapter.addFragment(DayFragmentFactory.create(conferences, conferenceDay1), getString(R.string.day, 1));
        pagerAdapter.addFragment(DayFragmentFactory.create(conferences, conferenceDay2), getString(R.string.day, 2));
        pagerAdapter.addFragment(DayFragmentFactory.create(conferences, conferenceDay0), getString(R.string.workshop_day));
        pagerAdapter.addFragment(SelectedTalksFactory.create(conferences), getString(R.string.selected_talks));
        viewPager.setAdapter(pagerAdapter);
        // Converts 8 dp to pixels for the gap between pages.
        viewPager.setPageMargin(DisplayUtils.dpToPx(8, getBaseContext()));
        tabLayout.setupWithViewPager(viewPager);
        // Only on a fresh start does the pager jump to today's tab: index 1 if day 2 is today,
        // index 2 if the workshop day is today. Otherwise it stays on tab 0. On recreation the
        // restored page is kept.
        if (savedInstanceState == null && conferenceDay2.isToday())
            viewPager.setCurrentItem(1);
        else if (savedInstanceState == null && conferenceDay0.isToday())
            viewPager.setCurrentItem(2);
    }

    @TargetApi(21)
    private void enableSharedElementTransitions() {
        // Must run before content is set, so onCreate calls it before super.onCreate.
        getWindow().requestFeature(Window.FEATURE_ACTIVITY_TRANSITIONS);
        getWindow().setSharedElementExitTransition(new ChangeBounds());
        getWindow().setSharedElementEnterTransition(new ChangeBounds());
    }

    /**
     * Does nothing while a request is under way, which stops repeated refreshes from queueing
     * duplicate requests.
     */
    private void fetchSchedule() {
        if (!loadingController.isLoading()) {
            volley.addToRequestQueue(new ConferenceRequest(MainActivity.this, Request.Method.GET,
                    "https://docs.google.com/spreadsheets/d/e/PUBLISHED_SHEET_ID/pub?gid=0&single=true&output=csv",
                    MainActivity.this, MainActivity.this));
            // The flag stays true until onResponse or onErrorResponse clears it, which is what
            // blocks further queueing.
            loadingController.setLoading(true);
            loadingController.start();
        }
    }

    // counts app launches and shows a notification on the tenth one
    private void countLaunches () {
        ConferencePrefs sp = new ConferencePrefs(getSharedPreferences("MyPref", MODE_PRIVATE));
        // Defaults to 0 on first run. This runs from onCreate, so every creation of this activity,
        // recreation included, adds one.
        long nb = sp.getNbOpening().get(0L);
        sp.getNbOpening().put(nb + 1).apply();
        // Fires only when the new count is exactly 10. For example, a stored 9 becomes 10 and the
        // notification shows; counts of 11 and above do not.
        if(nb + 1 == 10) NotificationHelper.showNotification(this);

    }

    @Override
    public void onErrorResponse(VolleyError error) {
        error.printStackTrace();
        // Clears the loading flag so a later refresh can queue a new request.
        stopLoading();
    }

    private void stopLoading() {
        loadingController.setLoading(false);
    }

    @Override
    public void onResponse(List<Conference> response) {
        // Refilling in place keeps the same list object the tabs were given.
        conferences.clear();
        conferences.addAll(response);
        // The adapter's notifyDataSetChanged() also asks every tab to refresh.
        pagerAdapter.notifyDataSetChanged();
        // Clears the flag so the next refresh is accepted by fetchSchedule.
        loadingController.setLoading(false);
    }

    @Override
    public void onRefreshRequested() {
        fetchSchedule();
    }

    public ArrayList<Conference> getConferences() {
        return conferences;
    }

    @Override
    public void onBackPressed() {
        // While loading, Back only ends the loading state and stays on the screen. Back pressed
        // when not loading leaves as usual.
        if (loadingController != null && loadingController.isLoading())
            loadingController.setLoading(false);
        else
            super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Transitions must be requested before super.onCreate and setContentView add content.
        if (DisplayUtils.isLollipopOrLater())
            enableSharedElementTransitions();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ensureVolley(this);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        // This activity is passed as the refresh listener, so a refresh in the controller reaches
        // fetchSchedule through onRefreshRequested.
        loadingController = new LoadingController((ImageView) findViewById(R.id.bugDroid), findViewById(R.id.loadingFrame), findViewById(R.id.refreshButton), tabLayout, MainActivity.this);

        if (toolbar != null) {
            setSupportActionBar(toolbar);
            toolbar.setTitle(getString(R.string.app_name));
        }
        // Restores the list saved by onSaveInstanceState when present. Otherwise it loads the
        // stored conferences.
        if (savedInstanceState != null)
            conferences.addAll(savedInstanceState.<Conference>getParcelableArrayList("conferences"));
        else
            conferences.addAll(Conference.loadSavedConferences(this));

        // Runs after the list is filled, so the tabs start with whatever data is available.
        setupViewPager(savedInstanceState);

        // A fetch happens at start only when no conferences exist. Posting defers it until after
        // onCreate returns.
        if (conferences.size() == 0)
            toolbar.post(() -> fetchSchedule());

        countLaunches();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // The refresh item's action view routes its clicks to loadingController, which acts as the
        // click listener.
        menu.findItem(R.id.refresh_schedule).getActionView().setOnClickListener(loadingController);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        if (id == R.id.action_more) {
            Intent i = new Intent(this, AboutActivity.class);
            startActivity(i);
            return true;
        } else if (id == R.id.refresh_schedule) {
            // Selecting the menu item simulates a tap on refreshButton. callOnClick returns true
            // only if that view has a click listener.
            return findViewById(R.id.refreshButton).callOnClick();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        // Pauses the loading controller before the activity itself pauses.
        loadingController.pause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes every tab on each resume, so selection changes made on the detail screen show
        // in the lists.
        if (pagerAdapter != null)
            pagerAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the list so onCreate can restore it on recreation without loading or fetching
        // again.
        outState.putParcelableArrayList("conferences", conferences);
    }

    /**
     * Fragments are built up front. getItem returns the prebuilt instance for a position. titles
     * and fragments are parallel lists, kept aligned because addFragment appends to both.
     */
    private final class ConferencePagerAdapter extends FragmentPagerAdapter {
        private List<String> titles = new ArrayList<String>();
        private List<ScheduleFragment> fragments = new ArrayList<ScheduleFragment>();

        public ConferencePagerAdapter(android.support.v4.app.FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        public void addFragment(ScheduleFragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        @Override
        public void notifyDataSetChanged() {
            // After the base notification, every tab's fragment is told to refresh, so one call
            // updates all four tabs.
            super.notifyDataSetChanged();
            for (ScheduleFragment fragment : fragments) {
                fragment.refresh();
            }
        }
    }
}
