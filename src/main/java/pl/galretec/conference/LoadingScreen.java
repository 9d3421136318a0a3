/*
 * Splash screen. It queues a schedule request, then after three seconds opens MainActivity and
 * finishes itself. Both Volley callbacks are empty, so neither the response nor an error changes
 * what happens or when.
 */
package pl.galretec.conference;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.List;

import pl.galretec.conference.d.ConferenceRequest;
import pl.galretec.conference.d.RequestManager;
import pl.galretec.conference.e.Conference;

public final class LoadingScreen extends AppCompatActivity implements Response.ErrorListener, Response.Listener<List<? extends Conference>> {
    private RequestManager volley;

    private final void initVolley(final Context context) {
        // Obtains the RequestManager used to queue the request below.
        this.volley = RequestManager.getInstance(context);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // errors are ignored, the main screen is opened after the delay anyway
    }

    @Override
    public void onResponse(List<? extends Conference> response) {
        // the response is not used on this screen
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_loading_screen);
        android.support.v7.app.ActionBar actionBar = this.getSupportActionBar();
        if(actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        this.initVolley(this);

        // The raw Listener cast lets this activity be passed as the response listener for the
        // request.
        this.volley.addToRequestQueue(new ConferenceRequest(this, Request.Method.GET, "https://docs.google.com/spreadsheets/d/e/PUBLISHED_SHEET_ID/pub?gid=0&single=true&output=csv", (Response.Listener)this, this));

        (new Handler()).postDelayed(new Runnable() {
            @Override
            public final void run() {
                // Runs 3000 ms after onCreate, whether or not the request has finished.
                LoadingScreen.this.startActivity(new Intent(LoadingScreen.this, MainActivity.class));
                // Finishing here keeps the splash screen out of the back stack.
                LoadingScreen.this.finish();
            }
        }, 3000L);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }
}
