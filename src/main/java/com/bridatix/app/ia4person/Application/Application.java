/*
 * Sets up the app at process start. After the common base setup it sets the thread pool sizes,
 * calls init, publishes this object as a static instance, and points the camera library at the
 * app's toolbar and shot drawables and its result page. It then registers for Tencent XG push. The
 * registration result is logged and put as a string on a main-looper Message. The token read right
 * after registration is stored in App.pushToken.
 */
package com.bridatix.app.ia4person.Application;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.bridatix.app.ia4person.Activity.CameraResultActivity;
import com.bridatix.app.ia4person.R;
import com.bridatix.app.ia4person.Util.App;
import com.bridatix.camerautil.Util.CameraConfig;
import com.bridatix.commonlib.Application.CommonApplication;
import com.bridatix.commonlib.Constant.CommonConfig;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;

public class Application extends CommonApplication
{
    /**
     * Assigned only after init() returns, so code run inside init() does not see this object
     * through it.
     */
    public static Application instance;

    /**
     * One Message shared by both registration callbacks; whichever result arrives writes its text
     * into obj before sending it.
     */
    Message message;

    @Override
    public void onCreate()
    {
        super.onCreate();

        // Both the core and the maximum pool size are set to 55 before init() runs.
        CommonConfig.threadPoolSize = 55;
        CommonConfig.maxThreadPoolSize = 55;

        init();

        instance = this;

        CameraConfig.TOOLBAR_STYLE    = getResources().getDrawable(R.drawable.title_bg);
        CameraConfig.SHOT_STYLE       = getResources().getDrawable(R.drawable.camera);
        CameraConfig.SHOT_RESULT_PAGE = CameraResultActivity.class;

        // A Message obtained this way targets a Handler on the main looper, so sendToTarget queues
        // it on the main thread.
        message = new Handler(Looper.getMainLooper()).obtainMessage();
        XGPushManager.registerPush(getApplicationContext(),
                new XGIOperateCallback()
                {
                    @Override
                    public void onSuccess(Object data, int flag)
                    {
                        Log.w("TPush", "+++ register push sucess. token:" + data + "flag" + flag);
                        message.obj = "+++ register push sucess. token:" + data;
                        message.sendToTarget();
                    }

                    @Override
                    public void onFail(Object data, int errCode, String msg)
                    {
                        Log.w("TPush", "+++ register push fail. token:" + data
                                + ", errCode:" + errCode + ",msg:" + msg);

                        message.obj = "+++ register push fail. token:" + data
                                + ", errCode:" + errCode + ",msg:" + msg;
                        message.sendToTarget();
                    }
                });

        // Read straight after registerPush returns, without waiting for either callback.
        App.pushToken = XGPushConfig.getToken(this);
    }
}
