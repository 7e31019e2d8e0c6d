// Stand-in for the Megvii face SDK's LivenessLicenseManager, which no registry serves; written
// from this app's calls.
package com.megvii.livenessdetection;

import android.content.Context;

public class LivenessLicenseManager {

    public LivenessLicenseManager(Context context) {
    }

    /**
     * The cached licence's expiry, 0 when there is none. The licence server stand-in never grants
     * one, so there is never a cached licence.
     */
    public long b() {
        return 0;
    }
}
