/*
 * Ties a loading overlay to an endlessly spinning image and forwards refresh-button clicks to a
 * listener. setLoading sets both the overlay's visibility and the flag that isLoading reports.
 * start and pause run the spin on their own, so callers must pair them with the lifecycle
 * themselves.
 */
package pl.galretec.conference.b;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ImageView;

/**
 * Shows the loading frame over the tabs while the schedule downloads, and turns clicks of the
 * refresh button into refresh requests.
 */
public class LoadingController implements View.OnClickListener {
    public interface OnRefreshListener {
        void onRefreshRequested();
    }

    private final View loadingFrame;
    private final OnRefreshListener listener;
    private final ObjectAnimator animator;
    private boolean loading;

    public LoadingController(ImageView bugDroid, View loadingFrame, View refreshButton, TabLayout tabs, OnRefreshListener listener) {
        this.loadingFrame = loadingFrame;
        this.listener = listener;
        // One full turn from 0 to 360 degrees, repeated with no end until pause cancels it.
        animator = ObjectAnimator.ofFloat(bugDroid, View.ROTATION, 0, 360);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        refreshButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Every click is forwarded, whether or not loading is currently true.
        listener.onRefreshRequested();
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
        // GONE rather than INVISIBLE, so the hidden frame takes no layout space.
        loadingFrame.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    public boolean isLoading() {
        return loading;
    }

    public void start() {
        animator.start();
    }

    public void pause() {
        animator.cancel();
    }
}
