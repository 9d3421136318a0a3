/*
 * Binds each Section to a list row, filling the row's icon, headline and text views from that
 * section.
 */
package pl.galretec.conference.a;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import pl.galretec.conference.R;
import pl.galretec.conference.e.Section;

/**
 * Rows of the about screen, each in R.layout.item_section.
 */
public class SectionAdapter extends ArrayAdapter<Section> {
    public SectionAdapter(Context context, int resource, List<Section> items) {
        super(context, resource, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row when the list offers one; inflating with attachToRoot false
        // leaves attaching the row to the list.
        View row = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(R.layout.item_section, parent, false);
        // All three views are set on every call, so a recycled row never keeps the previous
        // section's icon or text.
        Section section = getItem(position);
        ((ImageView) row.findViewById(R.id.image)).setImageResource(section.getIconRes());
        ((TextView) row.findViewById(R.id.headline)).setText(section.getTitle());
        ((TextView) row.findViewById(R.id.text)).setText(section.getText());
        return row;
    }
}
