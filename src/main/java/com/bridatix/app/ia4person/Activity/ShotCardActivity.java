/*
 * Collects photos of both sides of an ID card, then starts the liveness check. Tapping a card
 * image sets the side and camera overlay and, once camera permission is held, opens the shot page.
 * On resume, the picture path left in App is loaded, encoded into App's ID card fields and
 * cleared. The next button appears only after both sides are done. It starts LivenessActivity,
 * whose successful result is forwarded to ResultActivity with type "IdCard" before this screen
 * closes.
 */
package com.bridatix.app.ia4person.Activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.megvii.livenesslib.LivenessActivity;
import com.bridatix.app.ia4person.Common.PersonCommonActivity;
import com.bridatix.app.ia4person.R;
import com.bridatix.app.ia4person.Util.App;
import com.bridatix.app.ia4person.Util.Utils;
import com.bridatix.camerautil.Util.CameraConfig;
import com.bridatix.camerautil.Util.CameraUtils;

import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

public class ShotCardActivity extends PersonCommonActivity implements View.OnClickListener {

    @BindView(R.id.activity_shot_card_negativeImageView)
    ImageView mShotCardNegativeImageView;
    @BindView(R.id.activity_shot_card_postiveImageView)
    ImageView mShotCardPostiveImageView;
    @BindView(R.id.activity_shot_cardTextView)
    TextView mNextTextView;

    /**
     * Side passed to CameraUtils.toShotPage: "negative" or "postive".
     */
    String cardSide;
    /**
     * Set to 1 once the matching side has a photo; the next button needs both flags at 1.
     */
    int positiveDone = 0;
    int negativeDone = 0;

    /**
     * Camera choice from the "cameraType" Intent extra (0 if absent), passed on to
     * LivenessActivity.
     */
    int cameraType;

    @Override
    public int initView(@Nullable Bundle bundle) {
        return R.layout.activity_shot_card;
    }

    @Override
    public void initData(@Nullable Bundle bundle) {

        setupViews();

    }

    @Override
    protected void onResume() {
        super.onResume();

        // App.cardImagePath is the hand-off from the shot page. An empty path means there is no
        // new photo, so resuming for any other reason changes nothing.
        if (!App.cardImagePath.equals("")){
            // Any cardType other than "negative" counts as the front side.
            if (App.cardType.equals("negative")){
                Glide.with(this).load(App.cardImagePath).into(mShotCardNegativeImageView);
                Bitmap bitmap = Utils.decodeBitmap(App.cardImagePath, 0, 0);
                negativeDone = 1;
                // The back photo goes into idcardBackPhoto and the front photo into
                // idcardFrontPhoto, which ResultActivity.requestCollect later sends.
                App.idcardBackPhoto = Utils.encodeImage(bitmap);
            } else {
                Glide.with(this).load(App.cardImagePath).into(mShotCardPostiveImageView);
                Bitmap bitmap = Utils.decodeBitmap(App.cardImagePath, 0, 0);
                positiveDone = 1;
                App.idcardFrontPhoto = Utils.encodeImage(bitmap);
            }

            // Example: after only the front is taken, positiveDone is 1 and negativeDone is 0, so
            // the button stays hidden. Retaking a side keeps its flag at 1.
            if (1==positiveDone && 1==negativeDone){
                mNextTextView.setVisibility(View.VISIBLE);
            } else {
                mNextTextView.setVisibility(View.GONE);
            }
            // Cleared so the same photo is not processed again on the next resume.
            App.cardImagePath = "";
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.activity_shot_card_negativeImageView:
                cardSide = "negative";
                // CameraConfig is static, so these settings must be in place before launchCamera
                // opens the shot page; the overlay drawable marks which side to frame.
                CameraConfig.SHOTBYBUTTON = true;
                CameraConfig.BACKGROUND_STYLE = getResources().getDrawable(R.drawable.idcard_back_limit);
                requestCardPhoto();
                break;
            case R.id.activity_shot_card_postiveImageView:
                cardSide = "postive";
                CameraConfig.BACKGROUND_STYLE = getResources().getDrawable(R.drawable.idcard_positive_limit);
                CameraConfig.SHOTBYBUTTON = true;
                requestCardPhoto();
                break;
            case R.id.activity_shot_cardTextView:
                requestLiveness();
                break;
            default:
                break;
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 101 is the request code launchLiveness uses. A cancelled or failed check leaves this
        // screen open.
        if (requestCode == 101) {
            if (resultCode == RESULT_OK) {
                openResult(ShotCardActivity.this, data.getExtras());
            }
        }
    }

    /**
     * Passes along all liveness extras and adds type "IdCard", which makes ResultActivity post a
     * collection request; this screen is then closed.
     */
    public void openResult(Context mContext, Bundle data) {
        Intent intent = new Intent(mContext, ResultActivity.class);
        intent.putExtras(data);
        intent.putExtra("type", "IdCard");
        mContext.startActivity(intent);

        finish();
    }

    public void launchLiveness(Context mContext) {
        Intent intent = new Intent(mContext, LivenessActivity.class);
        // App.moveType is forwarded as the "action" extra.
        intent.putExtra("action", App.moveType);
        intent.putExtra("cameraType", cameraType);

        startActivityForResult(intent, 101);
    }

    @PermissionSuccess(requestCode = 10001)
    void toLiveness() {
        launchLiveness(this);
    }

    void setupViews(){
        mShotCardPostiveImageView.setOnClickListener(this);
        mShotCardNegativeImageView.setOnClickListener(this);
        mNextTextView.setOnClickListener(this);

        cameraType = getIntent().getIntExtra("cameraType", 0);
    }

    void requestCardPhoto() {
        // Runtime camera permission is checked only from Android 6.0 (API 23) on. Older versions
        // grant it at install, so the camera opens at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int checkPermission = ContextCompat.checkSelfPermission(ShotCardActivity.this, Manifest.permission.CAMERA);
            if (checkPermission != PackageManager.PERMISSION_GRANTED) {
                PermissionGen.with(ShotCardActivity.this).addRequestCode(10002).permissions(Manifest.permission.CAMERA).request();
            } else {
                launchCamera();
            }
        } else {
            launchCamera();
        }

    }

    /**
     * Runs after the user grants the permission requested in requestCardPhoto; cardSide still
     * holds the side that was tapped.
     */
    @PermissionSuccess(requestCode = 10002)
    void takePhoto(){
        launchCamera();
    }

    void launchCamera(){
        CameraUtils.toShotPage(this, cardSide);
    }

    /**
     * Same permission flow as requestCardPhoto but with code 10001, ending in launchLiveness.
     */
    void requestLiveness(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int checkPermission = ContextCompat.checkSelfPermission(ShotCardActivity.this, Manifest.permission.CAMERA);
            if (checkPermission != PackageManager.PERMISSION_GRANTED) {
                PermissionGen.with(ShotCardActivity.this).addRequestCode(10001).permissions(Manifest.permission.CAMERA).request();
            } else {
                launchLiveness(this);
            }
        } else {
            launchLiveness(this);
        }
    }
}
