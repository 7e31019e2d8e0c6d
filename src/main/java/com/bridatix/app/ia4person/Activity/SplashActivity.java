/*
 * Plays a staged intro at launch, then asks the server whether the app needs updating, and only
 * after that opens MainActivity. initData calls initAnimViews, which places six tiles and posts
 * message 3. The handler then chains messages 3 through 10, each one sliding or fading a view and
 * scheduling the next. Message 10 sends the start-up POST. onRequestSucceed runs the update check
 * and, one second later, moves on to MainActivity. The shared CommonConfig flags isStartUpFinished
 * and isStartUpResponded record how far this sequence has got.
 */
package com.bridatix.app.ia4person.Activity;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.gyf.barlibrary.ImmersionBar;
import com.bridatix.app.ia4person.Common.PersonCommonActivity;
import com.bridatix.app.ia4person.Constant.HttpWhat;
import com.bridatix.app.ia4person.Model.RequestAppUpdateModel;
import com.bridatix.app.ia4person.Model.ResponseAppUpdateModel;
import com.bridatix.app.ia4person.Model.ResponseModel;
import com.bridatix.app.ia4person.R;
import com.bridatix.app.ia4person.Util.App;
import com.bridatix.app.ia4person.Util.Utils;
import com.bridatix.commonlib.Constant.CommonConfig;
import com.bridatix.commonlib.Other.CommonRequest;
import com.bridatix.commonlib.Util.CommonUtils;
import com.yanzhenjie.nohttp.RequestMethod;

import java.util.Random;

public class SplashActivity extends PersonCommonActivity {


    @BindView(R.id.activity_splash_anim_keImageView)
    ImageView mAnimKeImageView;

    @BindView(R.id.activity_splash_anim_jiImageView)
    ImageView mAnimJiImageView;

    @BindView(R.id.activity_splash_anim_gaiImageView)
    ImageView mAnimtGaiImageView;

    @BindView(R.id.activity_splash_anim_bianImageView)
    ImageView mAnimBianImageView;

    @BindView(R.id.activity_splash_anim_shengImageView)
    ImageView mAnimShengImageView;

    @BindView(R.id.activity_splash_anim_huoImageView)
    ImageView mAnimHuoImageView;

    @BindView(R.id.activity_splash_anim_identityImageView)
    ImageView mAnimIdentityImageView;

    @BindView(R.id.activity_splash_numerical_valueTextView)
    TextView mNumericalValueTextView;

    @BindView(R.id.activity_splash_pbProgressbar)
    ProgressBar mPbProgressbar;

    @BindView(R.id.activity_splash_update_linLineatLayout)
    LinearLayout mUpdateLinLineatLayout;


    /**
     * Layout numbers filled in by initAnimViews and read by the handler to work out each tile's
     * final x; they stay 0 until then, so case 3 must not run before initAnimViews.
     */
    int margin = 0;
    int screenWidth = 0;
    int itemSize = 0;
    int screenHeight = 0;

    /**
     * Gap in milliseconds between one tile's slide starting and the next one's, set once per
     * launch by pickRandomDelay to 50, 100 or 200; every choice is shorter than the 300 ms slide,
     * so the slides overlap.
     */
    int delay;

    /**
     * Denominator shown after the slash in the progress text for handler message 1.
     */
    int totalCount = 0;

    /**
     * Passed to Utils.showDialog when the start-up request reports an error.
     */
    AlertDialog alertDialog ;

    /**
     * Finishing the splash after starting MainActivity takes it off the back stack, so Back from
     * MainActivity does not return here.
     */
    void startMainActivity() {
        final Intent intent = new Intent();
        intent.setClass(SplashActivity.this, MainActivity.class);
        startActivity(intent);
        this.finish();
    }


    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        initAnimViews();
    }


    @Override
    protected void onRequestSucceed(int what, String result) {
        // Only the start-up request is handled here; any other request id falls through to the
        // superclass handler.
        HttpWhat httpWhat = HttpWhat.valueOf(what);
        switch (httpWhat) {
            case HTTP_POST_DATE:
                // Marks that the server answered, whatever ret says, pairing with the false set in
                // requestStartUp.
                CommonConfig.isStartUpResponded = true;
                ResponseModel responseModel = JSON.parseObject(result, ResponseModel.class);
                // ret "0" means success; retval is itself a JSON string holding the update details
                // and is parsed a second time.
                if ("0".equals(responseModel.ret)) {
                    final ResponseAppUpdateModel responseAppUpdateModel = JSON.parseObject(responseModel.retval, ResponseAppUpdateModel.class);
                    /**检测更新*/
                    App.checkUpdate(responseAppUpdateModel.versioncode);
                    // MainActivity is opened one second after the update check, and only on this
                    // success path; on an error the dialog is shown and the splash stays.
                    new Handler().postDelayed(() -> onUpdateChecked(), 1000);
                } else {
                    // Falls back to the generic wrong-message string when the server sends no
                    // retmsg.
                    if (Utils.isNull(responseModel.retmsg)) {
                        Utils.showDialog(alertDialog,this, getResources().getString(R.string.wrong), "知道了");
                    } else {
                        Utils.showDialog(alertDialog,this, responseModel.retmsg, "知道了");
                    }
                }
                // Returning here keeps the start-up response from also reaching
                // super.onRequestSucceed.
                return;
            default:
                break;
        }
        super.onRequestSucceed(what, result);
    }

    @Override
    public int initView(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_splash;
    }

    /**
     * Last step of start-up: flags it as finished for other code reading CommonConfig, then hands
     * over to MainActivity.
     */
    private void onUpdateChecked() {
        CommonConfig.isStartUpFinished = true;
        startMainActivity();
    }

    @Override
    protected void onRequestFailed(int responseCode, int what, String result) {
        HttpWhat httpWhat = HttpWhat.valueOf(what);
        switch (httpWhat) {
            // A failed start-up request is absorbed here without reaching the superclass handler,
            // so no navigation happens.
            case HTTP_POST_DATE:
                break;
            default:
                super.onRequestFailed(responseCode, what, result);
                break;
        }
    }


    void initAnimViews() {

        // Reset at every launch so the flag becomes true only after onUpdateChecked runs.
        CommonConfig.isStartUpFinished = false;
        // Must run before any animateView call, since each one schedules the next tile with this
        // delay.
        pickRandomDelay();
        // INVISIBLE rather than GONE keeps the update row's space reserved until message 0 shows
        // it.
        mUpdateLinLineatLayout.setVisibility(View.INVISIBLE);
        margin = getResources().getDimensionPixelOffset(R.dimen.tenDp);
        itemSize = getResources().getDimensionPixelOffset(R.dimen.thirteenSix);
        screenWidth = getResources().getDisplayMetrics().widthPixels;

        screenHeight = getResources().getDisplayMetrics().heightPixels;


        int headerHeight = getResources().getDimensionPixelOffset(R.dimen.thirteenSix);
        // One LayoutParams instance is shared by all six tiles, so they all start at the same
        // spot. It is 2/7 of the way down (for a 1920 px tall screen, 3840 / 7 = 548 px) with its
        // left margin from negativeThirteenSix. The later x animation then moves each tile
        // separately.
        final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(itemSize, headerHeight);
        params.topMargin = screenHeight * 2 / 7;
        params.leftMargin = getResources().getDimensionPixelOffset(R.dimen.negativeThirteenSix);

        mAnimKeImageView.setLayoutParams(params);
        mAnimJiImageView.setLayoutParams(params);
        mAnimtGaiImageView.setLayoutParams(params);
        mAnimBianImageView.setLayoutParams(params);
        mAnimShengImageView.setLayoutParams(params);
        mAnimHuoImageView.setLayoutParams(params);

        // The identity image is half the screen wide with height screenWidth * 29 / 604, so its
        // proportion holds on every width; on a 1080 px screen it is 540 x 51 px, with integer
        // division dropping the .85.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(screenWidth / 2, screenWidth * 29 / 604);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL,  RelativeLayout.TRUE);
        // Sits below the first tile; since all six share one top margin, that is below the whole
        // row.
        layoutParams.addRule(RelativeLayout.BELOW,  mAnimKeImageView.getId());
        layoutParams.topMargin=margin;
        mAnimIdentityImageView.setLayoutParams(layoutParams);
        // Hidden until message 9 fades it in.
        mAnimIdentityImageView.setVisibility(View.GONE);

        /**传递沉浸式状态栏 */
        ImmersionBar.with(this).init();

        // Starts the chain: after 300 ms, message 3 slides in the first tile.
        handler.sendEmptyMessageDelayed(3, 300);
    }

    void requestStartUp() {
        // The what code HTTP_POST_DATE is how onRequestSucceed and onRequestFailed recognise this
        // request's reply.
        CommonRequest commonRequest = new CommonRequest("http://app-server.example/idenws/WebService/SelfApp/startUpInit.html", HttpWhat.HTTP_POST_DATE.getValue(),
                RequestMethod.POST);
        RequestAppUpdateModel requestAppUpdateModel = new RequestAppUpdateModel();
        // Random id and coordinates are sent as fixed strings; the version field carries the
        // installed app's version code.
        requestAppUpdateModel.setRandomid("1");
        requestAppUpdateModel.setLatitude("0");
        requestAppUpdateModel.setLongitude("0");
        requestAppUpdateModel.setPlatform("android");
        requestAppUpdateModel.setVersion(String.valueOf(CommonUtils.getVersionCode(this)));
        // The second argument asks fastjson for pretty-printed output.
        String jsonString = JSON.toJSONString(requestAppUpdateModel, true);
        // Cleared just before queuing so the flag reflects this request; onRequestSucceed sets it
        // back to true.
        CommonConfig.isStartUpResponded = false;
        this.addRequest(commonRequest, jsonString);
    }


    /**
     * Called by message 10 once the identity image has faded in, so the network request only
     * starts after the intro.
     */
    void onAnimationsDone() {
        requestStartUp();
    }


    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages 0 to 2 drive the update progress row and need msg.obj to be an Integer;
            // messages 3 to 10 are the intro steps, each scheduling the next.
            switch (msg.what) {
                case 0:
                    mUpdateLinLineatLayout.setVisibility(View.VISIBLE);
                    mPbProgressbar.setMax((Integer)msg.obj);

                    break;
                case 1:
                    mPbProgressbar.setProgress((Integer)msg.obj);
                    // The text reads progress over totalCount, for example 35/120.
                    mNumericalValueTextView.setText(msg.obj+"/"+totalCount);
                    break;
                case 2:
                    mUpdateLinLineatLayout.setVisibility(View.INVISIBLE);
                    break;
                case 3:
                    // Tiles are centred as a row: start = (screenWidth − 6·itemSize − 5·margin) /
                    // 2, and tile i sits at start + i·(itemSize + margin). With a 1080 px width,
                    // 100 px tiles and 20 px margins, start = (1080 − 600 − 100) / 2 = 190. The
                    // second tile lands at 310 and the sixth at 790, ending at 890 and leaving 190
                    // px on the right.
                    animateView(mAnimKeImageView, (screenWidth - itemSize * 6 - margin * 5) / 2, 4);
                    break;
                case 4:
                    animateView(mAnimJiImageView, (screenWidth - itemSize * 6 - margin * 5) / 2 + itemSize + margin, 5);
                    break;
                case 5:
                    animateView(mAnimtGaiImageView, (screenWidth - itemSize * 6 - margin * 5) / 2 + itemSize * 2 + margin * 2, 6);
                    break;
                case 6:
                    animateView(mAnimBianImageView, (screenWidth - itemSize * 6 - margin * 5) / 2 + itemSize * 3 + margin * 3, 7);
                    break;
                case 7:
                    animateView(mAnimShengImageView, (screenWidth - itemSize * 6 - margin * 5) / 2 + itemSize * 4 + margin * 4, 8);
                    break;
                case 8:
                    animateView(mAnimHuoImageView, (screenWidth - itemSize * 6 - margin * 5) / 2 + itemSize * 5 + margin * 5, 9);
                    break;

                case 9:
                    // Fades the identity image from transparent to opaque over 400 ms; message 10
                    // is timed to the same 400 ms, so the request starts as the fade ends.
                    AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
                    alphaAnimation.setDuration(400);
                    mAnimIdentityImageView.setAnimation(alphaAnimation);
                    alphaAnimation.startNow();
                    mAnimIdentityImageView.setVisibility(View.VISIBLE);
                    handler.sendEmptyMessageDelayed(10, 400);
                    break;
                case 10:
                    onAnimationsDone();
                    break;
                default:
                    break;
            }
        }
    };

    void animateView(final ImageView imageView, final float destinationX, final int nextWhat) {
        /**从屏幕右侧移动到目的位置*/
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(imageView, "x", screenWidth, destinationX);
        // Each slide lasts 300 ms from x = screenWidth. The next step is posted at once rather
        // than when this slide ends, so with a 100 ms delay a new tile starts while the previous
        // one is still moving.
        objectAnimator.setDuration(300);
        objectAnimator.start();
        handler.sendEmptyMessageDelayed(nextWhat, delay);
    }


    /**
     * 随机延迟
     */
    void pickRandomDelay() {
        int delays[] = new int[]{50, 100, 200};
        Random random = new Random();
        // nextInt(3) yields 0, 1 or 2 with equal odds, one index for each entry of delays.
        int j = random.nextInt(3);
        delay = delays[j];
    }

}
