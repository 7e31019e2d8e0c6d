/*
 * Static helpers for empty-text checks, the app's version code and name, short toasts and
 * dp-to-pixel conversion.
 */
package com.bridatix.commonlib.Util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.TypedValue;
import android.widget.Toast;

/**
 * Small helpers shared by the library and the app.
 */
public class CommonUtils {

    /**
     * True only for null or zero length; a string of spaces does not count as empty here.
     */
    public static boolean isNull(String text) {
        return text == null || text.length() == 0;
    }

    /**
     * Falls back to 0 when the package lookup fails; getVersionName falls back to an empty string
     * in the same way.
     */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static void makeToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Converts dp to pixels.
     */
    public static int dpToPx(Context context, float dp) {
        // The cast truncates: 10 dp at density 2.625 gives 26.25, which is returned as 26.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
