package pl.galretec.conference;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;

import com.c.a.ac;

import pl.galretec.conference.f.CircleBitmap;

public final class BaseApplication extends Application {
    private ac transformation = (new ac() {
        @Override
        public Bitmap a(Bitmap source) {
            // Every image shown with this transformation is cropped to a circle.
            Bitmap bp = CircleBitmap.createCircleBitmap(source, (Context) BaseApplication.this);
            // the source is no longer needed once a new bitmap was created
            if(bp != source) {
                // Recycling the source when it was returned unchanged would hand back a recycled
                // bitmap.
                source.recycle();
            }
            return bp;
        }

        @Override
        public String a() {
            return "rounded";
        }
    });

    public final ac getTransformation() {
        return this.transformation;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
