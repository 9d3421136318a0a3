/*
 * Lazily creates one Volley queue and keeps it per application; any context passed in is reduced
 * to the application context.
 */
package pl.galretec.conference.d;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The one request queue of the application.
 */
public final class RequestManager {
    private static RequestManager instance;
    private final Context context;
    private final RequestQueue requestQueue;

    private RequestManager(Context context) {
        this.context = context;
        // Volley.newRequestQueue also starts the queue's dispatch threads.
        requestQueue = Volley.newRequestQueue(context);
    }

    public static synchronized RequestManager getInstance(Context context) {
        // A new application, as each test has, gets a queue of its own.
        if (instance == null || instance.context != context.getApplicationContext())
            instance = new RequestManager(context.getApplicationContext());
        return instance;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        requestQueue.add(request);
    }
}
