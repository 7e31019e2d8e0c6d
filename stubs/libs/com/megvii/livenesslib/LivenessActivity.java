// Stand-in for the Megvii liveness library's LivenessActivity, which no registry serves; written
// from this app's calls. The device-backed detector cannot run without a licence, and the licence
// server stand-in grants none, so detection always fails.
package com.megvii.livenesslib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

public class LivenessActivity extends Activity {

    /**
     * Finishes at once with RESULT_OK and the extra "result":
     * {"result": text of liveness_detection_failed, "resultcode": that string's id}.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JSONObject result = new JSONObject();
        try {
            result.put("result", getString(R.string.liveness_detection_failed));
            result.put("resultcode", R.string.liveness_detection_failed);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        Intent intent = new Intent();
        intent.putExtra("result", result.toString());
        setResult(RESULT_OK, intent);
        finish();
    }
}
