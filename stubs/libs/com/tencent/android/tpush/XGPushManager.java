// Stand-in for Tencent XG push's XGPushManager, which no registry serves; written from this app's
// calls. There is no push service, so registration always fails.
package com.tencent.android.tpush;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class XGPushManager {

    /**
     * Reports the registration's outcome later, on the main thread: always onFail, with no token,
     * error code -1 and a message saying that no push service is available.
     */
    public static void registerPush(Context context, final XGIOperateCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onFail(null, -1, "no push service is available");
            }
        });
    }
}
