/*
 * Base activity that registers itself with CommonAppManager while it is alive, builds its screen
 * in a fixed order and turns CommonRequest callbacks into two overridable methods. onCreate
 * registers the activity, sets the layout id from initView, binds the views, then calls initData;
 * onDestroy unregisters it. addRequest runs a request with this activity as the loading dialog's
 * context and forwards each answer to onRequestSucceed or onRequestFailed, which do nothing by
 * default.
 */
package com.bridatix.commonlib.Activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.bridatix.commonlib.Other.CommonRequest;
import com.bridatix.commonlib.Util.CommonAppManager;

import butterknife.ButterKnife;

/**
 * Base activity: the layout comes from initView, the views are bound before initData runs, and the
 * answers of addRequest come back through onRequestSucceed or onRequestFailed.
 */
public abstract class CommonActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        CommonAppManager.getInstance().addActivity(this);
        setContentView(initView(savedInstanceState));
        // Binding must follow setContentView because the views exist only once the layout is set,
        // and initData runs after binding so subclasses can use the bound fields.
        ButterKnife.bind(this);
        initData(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy so that finishAllActivities no longer reaches this
        // activity.
        CommonAppManager.getInstance().removeActivity(this);
        super.onDestroy();
    }

    /**
     * Returns the layout id of the screen.
     */
    public abstract int initView(@Nullable Bundle savedInstanceState);

    public abstract void initData(@Nullable Bundle savedInstanceState);

    protected void onRequestSucceed(int what, String result) {
    }

    /**
     * errorTag 0 is a network or HTTP failure, 1 a program error.
     */
    protected void onRequestFailed(int failedCode, int errorTag, String errorString) {
    }

    public void addRequest(CommonRequest request, String jsonBody) {
        request.execute(this, jsonBody, new CommonRequest.Callback() {
            @Override
            public void onSucceed(int what, String response) {
                onRequestSucceed(what, response);
            }

            @Override
            public void onFailed(int failedCode, int errorTag, String errorString) {
                onRequestFailed(failedCode, errorTag, errorString);
            }
        });
    }
}
