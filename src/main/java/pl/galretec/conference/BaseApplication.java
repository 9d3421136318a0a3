/*
 * Holds one app-wide Picasso transformation that crops images into circles. Screens reach it by
 * casting the application context, so they all share the same instance and cache key.
 */
package pl.galretec.conference;

import android.app.Application;
import android.graphics.Bitmap;

import com.squareup.picasso.Transformation;

import pl.galretec.conference.f.CircleBitmap;

public final class BaseApplication extends Application {
    private Transformation transformation = (new Transformation() {
        @Override
        public Bitmap transform(Bitmap source) {
            Bitmap bp = CircleBitmap.createCircleBitmap(source, BaseApplication.this);
            // the source is no longer needed once a new bitmap was created
            if(bp != source) {
                // The source is recycled only when a different bitmap came back, so a returned
                // source is never recycled.
                source.recycle();
            }
            return bp;
        }

        @Override
        public String key() {
            // Picasso uses this key to tell cached results of this transformation apart.
            return "rounded";
        }
    });

    public final Transformation getTransformation() {
        return this.transformation;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
