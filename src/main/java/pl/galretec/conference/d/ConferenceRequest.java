/*
 * parseNetworkResponse decodes and parses the body. Only after parsing succeeds does it save the
 * raw text under "csv" in the "schedule" preferences. deliverResponse then passes the list to the
 * listener. Any failure becomes a ParseError and leaves the saved body untouched.
 */
package pl.galretec.conference.d;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.nio.charset.Charset;
import java.util.List;

import pl.galretec.conference.e.Conference;

/**
 * Downloads the schedule sheet and stores its body for Conference.loadSavedConferences. The
 * system property schedule.url, when set, replaces the given address.
 */
public class ConferenceRequest extends Request<List<Conference>> {
    private final Context context;
    private final Response.Listener<List<Conference>> listener;

    public ConferenceRequest(Context context, int method, String url, Response.Listener<List<Conference>> listener, Response.ErrorListener errorListener) {
        super(method, System.getProperty("schedule.url", url), errorListener);
        // The application context is kept so that a queued request doesn't hold on to an activity.
        this.context = context.getApplicationContext();
        this.listener = listener;
    }

    @Override
    protected Response<List<Conference>> parseNetworkResponse(NetworkResponse response) {
        try {
            // Decodes with the charset named in the response headers, or UTF-8 when the headers
            // name none.
            String csv = new String(response.data, Charset.forName(HttpHeaderParser.parseCharset(response.headers, "UTF-8")));
            List<Conference> conferences = Conference.parse(csv);
            // Saving only after parse returns means a page that isn't the sheet never replaces the
            // last good body; apply writes in the background.
            context.getSharedPreferences("schedule", Context.MODE_PRIVATE).edit().putString("csv", csv).apply();
            return Response.success(conferences, HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(List<Conference> response) {
        listener.onResponse(response);
    }
}
