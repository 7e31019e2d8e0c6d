/*
 * Application base whose init builds CommonRequest's worker pool from CommonConfig; a subclass
 * must call init before any request runs, because the pool exists only after initPool.
 */
package com.bridatix.commonlib.Application;

import android.app.Application;

import com.bridatix.commonlib.Constant.CommonConfig;
import com.bridatix.commonlib.Other.CommonRequest;

/**
 * Base application. Subclasses set CommonConfig's pool sizes, then call init().
 */
public class CommonApplication extends Application {

    protected void init() {
        CommonRequest.initPool(CommonConfig.threadPoolSize, CommonConfig.maxThreadPoolSize);
    }
}
