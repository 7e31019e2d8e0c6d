/*
 * Shows a just-captured photo, read from the file path in the launching intent, and lets the user
 * either retake it or accept it. initData decodes and adjusts the bitmap by the type extra, sets
 * the title, and sets the shared CameraConfig.BACKGROUND_STYLE. It then shows the photo in one of
 * two image views. onClick passes an accepted photo on through static fields of App: a face photo
 * as an encoded image plus a ResultActivity launch, a card photo as its type and path. Retaking
 * reopens the shooting page with the same type. Both choices finish this screen.
 */
package com.bridatix.app.ia4person.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bridatix.app.ia4person.Common.PersonCommonActivity;
import com.bridatix.app.ia4person.R;
import com.bridatix.app.ia4person.Util.App;
import com.bridatix.app.ia4person.Util.Utils;
import com.bridatix.camerautil.Util.CameraConfig;
import com.bridatix.camerautil.Util.CameraUtils;

public class CameraResultActivity extends PersonCommonActivity implements View.OnClickListener {

    @BindView(R.id.activity_face_camera_resultImageView)
    ImageView mResultImageView;
    @BindView(R.id.activity_face_camera_result_cardImageView)
    ImageView mResultCardImageView;
    @BindView(R.id.activity_face_camera_result_reset_shotTextView)
    TextView mResetShotTextView;
    @BindView(R.id.activity_face_camera_result_nextTextView)
    TextView mNextTextView;

    /**
     * Set once in initData from the intent; onClick branches on it again, so both methods must
     * keep the same type strings.
     */
    String type;
    String fileUrl;
    Bitmap bitmap;

    @Override
    public int initView(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_face_camera_result;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        mResetShotTextView.setOnClickListener(this);
        mNextTextView.setOnClickListener(this);

        Intent intent = getIntent();
        type = intent.getStringExtra(CameraConfig.INTENT_PARAMETER_TYPE);
        fileUrl = intent.getStringExtra("fileUrl");
        // The bitmap is decoded and then adjusted for the type; the adjusted one replaces it and
        // is what is shown, encoded and recycled.
        bitmap = Utils.decodeBitmap(fileUrl,0,0);
        bitmap = Utils.adjustBitmap(bitmap,type);
        // A type matching none of the three branches leaves both image views in their layout state
        // and the background style unchanged.
        if (type.equals("specialAuthenticate")) {
            // BACKGROUND_STYLE is static, so the drawable stays set after this activity finishes,
            // for the next camera screen that reads it.
            CameraConfig.BACKGROUND_STYLE = getResources().getDrawable(R.drawable.person_bg);
            setTitle("面部拍摄结果");
            showImage(mResultImageView,bitmap,mResultCardImageView);
        } else if (type.equals("postive")) {
            CameraConfig.BACKGROUND_STYLE = getResources().getDrawable(R.drawable.idcard_positive_limit);
            setTitle("身份证国徽面拍摄结果");
            // Card types show the photo in the card view and hide the face view, the reverse of
            // the face branch above.
            showImage(mResultCardImageView,bitmap,mResultImageView);
        } else if (type.equals("negative")) {
            CameraConfig.BACKGROUND_STYLE = getResources().getDrawable(R.drawable.idcard_back_limit);
            setTitle("身份证头像面拍摄结果");
            showImage(mResultCardImageView,bitmap,mResultImageView);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_face_camera_result_nextTextView:
                if (type.equals("specialAuthenticate")) {
                    // The bitmap is encoded before it is recycled below, because a recycled bitmap
                    // can no longer be read.
                    App.faceImage = Utils.encodeImage(bitmap);
                    openResultPage();
                    Utils.recycleBitmap(bitmap);
                } else if (type.equals("postive") || type.equals("negative")) {
                    App.cardType = type;
                    App.cardImagePath = fileUrl;
                }
                // Reached for every type, so an unmatched type just closes the screen without
                // storing anything.
                finish();
                break;
            case R.id.activity_face_camera_result_reset_shotTextView:
                // The shooting page gets the same type back, so a retake repeats the same kind of
                // capture; finishing keeps this result screen off the back stack.
                CameraUtils.toShotPage(this,type);
                finish();
                break;
        }
    }

    void openResultPage() {
        Intent intent = new Intent(this, ResultActivity.class);
        intent.putExtra("type", type);
        startActivity(intent);
    }

    /**
     * The first view gets the bitmap and is made visible, the second is hidden, so exactly one of
     * the two views is shown.
     */
    void showImage(ImageView imageException,Bitmap bitmap, ImageView imageNormal) {
        imageException.setImageBitmap(bitmap);
        imageException.setVisibility(View.VISIBLE);
        imageNormal.setVisibility(View.GONE);
    }
}
