// Stand-in for Tencent XG push's XGPushConfig, which no registry serves; written from this app's
// calls. There is no push service, so there is never a token.
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushConfig {

    /** The push token; "" because no push service ever registers this device. */
    public static String getToken(Context context) {
        return "";
    }
}
