// Stand-in for the Megvii face SDK's licence Manager, which no registry serves; written from this
// app's calls. There is no licence server: asking for a licence always gets nothing.
package com.megvii.licensemanager;

import android.content.Context;

import com.megvii.livenessdetection.LivenessLicenseManager;

import java.util.Collections;
import java.util.Map;

public class Manager {

    public Manager(Context context) {
    }

    /** Registers the licence manager that a granted licence would be handed to. */
    public void a(LivenessLicenseManager licenseManager) {
    }

    /**
     * Asks the licence server for a licence for this device. The stand-in server always refuses:
     * no licence is obtained, none is handed to the registered manager, and the map is empty.
     */
    public Map<String, Long> c(String uuid) {
        return Collections.emptyMap();
    }
}
