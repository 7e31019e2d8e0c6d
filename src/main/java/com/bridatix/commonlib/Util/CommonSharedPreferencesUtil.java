/*
 * Reads and writes strings in one private preferences file named common_preferences.
 */
package com.bridatix.commonlib.Util;

import android.content.Context;

/**
 * Text values kept in one preferences file; a missing key reads as "".
 */
public class CommonSharedPreferencesUtil {

    static final String FILE_NAME = "common_preferences";

    public static void putString(Context context, String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // getString right after it already sees the new value.
        context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).getString(key, "");
    }
}
