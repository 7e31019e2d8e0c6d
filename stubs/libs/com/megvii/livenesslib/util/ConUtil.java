// Stand-in for the Megvii liveness library's ConUtil, which no registry serves; written from this
// app's calls.
package com.megvii.livenesslib.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class ConUtil {

    /** The device's UUID: made on first use and kept in SharedPreferences from then on. */
    public static String b(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("livenesslib", Context.MODE_PRIVATE);
        String uuid = preferences.getString("uuid", null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            preferences.edit().putString("uuid", uuid).apply();
        }
        return uuid;
    }
}
