// Stand-in for the Megvii liveness library's SharedUtil, which no registry serves; written from
// this app's calls (the app only constructs it).
package com.megvii.livenesslib.util;

import android.content.Context;

public class SharedUtil {

    public SharedUtil(Context context) {
    }
}
