/*
 * Builds one schedule tab as a bare ListView of talks. create keeps the list in a field and the
 * day in the arguments bundle. Only the bundle outlives a recreated fragment, so onCreateView
 * fetches the list from MainActivity when the field is empty. refresh fills the adapter by day, or
 * by the user's selections when there is no day. A tapped row opens ConferenceActivity with that
 * talk.
 */
package pl.galretec.conference.c;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import pl.galretec.conference.ConferenceActivity;
import pl.galretec.conference.MainActivity;
import pl.galretec.conference.R;
import pl.galretec.conference.e.Conference;
import pl.galretec.conference.e.ConferenceDay;

/**
 * A tab of talks: those of the day in its arguments, or the selected ones when it has no day.
 */
public class ScheduleFragment extends Fragment {
    /**
     * The list handed in by create; it is null after recreation until onCreateView sets it.
     */
    private List<Conference> conferences;
    private ArrayAdapter<Conference> adapter;

    static ScheduleFragment create(List<Conference> conferences, ConferenceDay day) {
        ScheduleFragment fragment = new ScheduleFragment();
        fragment.conferences = conferences;
        Bundle arguments = new Bundle();
        // A null day is stored as well; refresh reads it back as null and switches to the selected
        // talks.
        arguments.putSerializable("day", day);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A tab restored by the fragment manager was not handed the list.
        if (conferences == null)
            conferences = ((MainActivity) getActivity()).getConferences();
        // Because R.id.headline is passed, the base getView inflates item_conference and writes
        // the item's toString into that view; the override then replaces it with the headline.
        adapter = new ArrayAdapter<Conference>(getContext(), R.layout.item_conference, R.id.headline) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = super.getView(position, convertView, parent);
                Conference conference = getItem(position);
                ((TextView) row.findViewById(R.id.date)).setText(conference.getTimeRange());
                ((TextView) row.findViewById(R.id.headline)).setText(conference.getHeadline());
                ((TextView) row.findViewById(R.id.speaker)).setText(conference.getSpeaker().getName());
                ((TextView) row.findViewById(R.id.location)).setText(conference.getLocation());
                return row;
            }
        };
        ListView listView = new ListView(getContext());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) ->
                startActivity(new Intent(getActivity(), ConferenceActivity.class).putExtra("conference", adapter.getItem(position))));
        // adapter is already assigned at this point, so refresh fills the list instead of
        // returning early.
        refresh();
        return listView;
    }

    /**
     * Shows the talks again; does nothing before the view exists.
     */
    public void refresh() {
        if (adapter == null)
            return;
        ConferenceDay day = (ConferenceDay) getArguments().getSerializable("day");
        // Clearing first means repeated calls never duplicate rows; when a day is set, isSelected
        // is never consulted.
        adapter.clear();
        for (Conference conference : conferences)
            if (day != null ? day.has(conference) : conference.isSelected(getContext()))
                adapter.add(conference);
    }
}
