/*
 * Holds one schedule row as a string array whose positions follow COLUMNS. parse turns CSV text
 * into sorted talks, and loadSavedConferences parses again the body that ConferenceRequest stored.
 * The getters read fixed indexes. Selections live apart, in the "selected" preferences, keyed by
 * day, start and room.
 */
package pl.galretec.conference.e;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;

import org.apache.commons.csv.CSVFormat;
import org.apache.commons.csv.CSVParser;
import org.apache.commons.csv.CSVRecord;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * One talk: a row of the published schedule sheet, whose columns are listed in COLUMNS.
 */
public class Conference implements Parcelable {
    /**
     * This order fixes the indexes the getters read: 0 day, 1 start, 2 end, 3 room, 4 title, 5
     * description, 6 to 9 the speaker.
     */
    private static final String[] COLUMNS = {"day", "start", "end", "room", "title", "description", "speaker", "speaker_title", "bio", "photo"};

    private final String[] values;

    public Conference(String[] values) {
        this.values = values;
    }

    /**
     * Reads the sheet; a body without the header's columns throws.
     */
    public static List<Conference> parse(String csv) throws IOException {
        List<Conference> conferences = new ArrayList<>();
        // The first record supplies the header names, and values are read by name, so columns may
        // come in any order and extra columns are ignored.
        CSVParser parser = CSVFormat.DEFAULT.withFirstRecordAsHeader().parse(new StringReader(csv));
        // A body without these names, such as an HTML error page, throws before any row is read.
        if (!parser.getHeaderNames().containsAll(Arrays.asList(COLUMNS)))
            throw new IOException("Not the schedule sheet");
        for (CSVRecord record : parser) {
            String[] values = new String[COLUMNS.length];
            for (int i = 0; i < COLUMNS.length; i++)
                values[i] = record.get(COLUMNS[i]);
            conferences.add(new Conference(values));
        }
        // Start order: the day, then the start time.
        Collections.sort(conferences, (a, b) -> (a.getDay() + a.values[1]).compareTo(b.getDay() + b.values[1]));
        return conferences;
    }

    /**
     * The talks of the last good download, stored by ConferenceRequest.
     */
    public static List<Conference> loadSavedConferences(Context context) {
        try {
            // Any IOException, including the one parse throws for a body that isn't the sheet,
            // gives an empty list instead of an error.
            return parse(context.getSharedPreferences("schedule", Context.MODE_PRIVATE).getString("csv", ""));
        } catch (IOException e) {
            return new ArrayList<>();
        }
    }

    public String getDay() {
        return values[0];
    }

    public String getTimeRange() {
        return values[1] + " - " + values[2];
    }

    public String getLocation() {
        return values[3];
    }

    public String getHeadline() {
        return values[4];
    }

    public String getText() {
        return values[5];
    }

    public Speaker getSpeaker() {
        // A new Speaker is built from indexes 6 to 9 on every call.
        return new Speaker(values[6], values[7], values[8], values[9]);
    }

    private static SharedPreferences selected(Context context) {
        return context.getSharedPreferences("selected", Context.MODE_PRIVATE);
    }

    // The day, start and room name a talk across downloads.
    private String key() {
        // Example: day D, start 10:00, room Aula gives "D 10:00 Aula"; talks sharing all three
        // share one selection.
        return values[0] + " " + values[1] + " " + values[3];
    }

    /**
     * Whether the user selected this talk.
     */
    public boolean isSelected(Context context) {
        return selected(context).getBoolean(key(), false);
    }

    public boolean toggleSelected(Context context) {
        // An unset key counts as false, so the first toggle selects the talk and the second clears
        // it.
        boolean selected = !isSelected(context);
        selected(context).edit().putBoolean(key(), selected).apply();
        return selected;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the values array is written, and createFromParcel reads back just that array, so
        // both sides must change together.
        dest.writeStringArray(values);
    }

    public static final Creator<Conference> CREATOR = new Creator<Conference>() {
        @Override
        public Conference createFromParcel(Parcel in) {
            return new Conference(in.createStringArray());
        }

        @Override
        public Conference[] newArray(int size) {
            return new Conference[size];
        }
    };
}
