/*
 * Crops a bitmap to a circle by drawing an opaque disc, then drawing the source over it with
 * SRC_IN blending.
 */
package pl.galretec.conference.f;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

public final class CircleBitmap {
    /**
     * A new bitmap of the source's shortest side holding the largest centred circle of the source,
     * transparent outside it.
     */
    public static Bitmap createCircleBitmap(Bitmap source, Context context) {
        int size = Math.min(source.getWidth(), source.getHeight());
        Bitmap circle = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(circle);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Example: a 200x100 source gives size 100 and a disc of radius 50 centred at (50,50).
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        // SRC_IN keeps source pixels only where the disc was drawn; ARGB_8888 lets everything else
        // stay transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // For 200x100 the source is drawn at x -50, y 0, cutting 50 pixels from each side.
        canvas.drawBitmap(source, (size - source.getWidth()) / 2f, (size - source.getHeight()) / 2f, paint);
        return circle;
    }
}
