/*
 * Converts dp to pixels using the screen density, and checks for API level 21 or later.
 */
package pl.galretec.conference.f;

import android.content.Context;
import android.os.Build;

public final class DisplayUtils {
    public static int dpToPx(int dp, Context context) {
        // Example: 8 dp at density 2.75 is 22 px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static boolean isLollipopOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }
}
