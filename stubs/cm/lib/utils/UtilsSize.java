/*
 * Stand-in for the cm.lib library: the screen size from a context's display metrics.
 */
package cm.lib.utils;

import android.content.Context;

public class UtilsSize {
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
