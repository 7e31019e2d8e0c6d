/*
 * Collects a contact phone and address, lets the user pick the front or rear camera, and then
 * routes to one of three verification screens. The screen is chosen by the AUTHENTICATE_TYPE
 * intent extra. initData reads that extra and a serialized TreginsureModel, whose forceinfo flag
 * decides whether both fields must be filled in and stored in shared preferences. The liveness
 * path is started for a result with request code 100, and its successful result extras are
 * forwarded to ResultActivity. The other two paths hand off without waiting for a result.
 */
package com.bridatix.app.ia4person.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.megvii.livenesslib.LivenessActivity;
import com.bridatix.app.ia4person.Common.PersonCommonActivity;
import com.bridatix.app.ia4person.Model.TreginsureModel;
import com.bridatix.app.ia4person.R;
import com.bridatix.app.ia4person.Util.App;
import com.bridatix.app.ia4person.Util.Utils;
import com.bridatix.camerautil.Util.CameraConfig;
import com.bridatix.camerautil.Util.CameraUtils;
import com.bridatix.commonlib.Util.CommonSharedPreferencesUtil;

import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

public class AddInformationActivity extends PersonCommonActivity implements View.OnClickListener {

    /**
     * Value 1 means front camera and 0 means rear. It is sent as the "cameraType" extra to the
     * liveness and card-shot screens, and the toggle keeps it in step with
     * CameraConfig.FIRST_FRONT.
     */
    int cameraType;
    AlertDialog alertDialog;
    /**
     * "0" leads to liveness, "-2" to the custom photo page and "-1" to the card-shot screen. Any
     * other value, or null, makes Next do nothing after validation.
     */
    String authenticateType;

    @BindView(R.id.activity_add_information_contactInformationEditText)
    EditText mContactInformationEditText;
    String contact;
    @BindView(R.id.activity_add_information_addressInformationEditText)
    EditText mAddressInformationEditText;
    String address;
    @BindView(R.id.activity_add_information_cameraTextView)
    TextView mCameraTextView;
    @BindView(R.id.activity_add_information_nextTextView)
    TextView mNextTextView;

    /**
     * May be null, in which case the required-field check in onClick is skipped.
     */
    TreginsureModel treginsureModel;

    @Override
    public void initData(Bundle savedInstanceState) {
        // Starts on the front camera so that the label text and cameraType agree before the first
        // toggle. This relies on the view fields already being bound.
        cameraType = 1;
        mCameraTextView.setText("前置摄像头");

        mCameraTextView.setOnClickListener(this);
        mNextTextView.setOnClickListener(this);

        Intent intent = getIntent();
        authenticateType = intent.getStringExtra("AUTHENTICATE_TYPE");
        treginsureModel = (TreginsureModel) intent.getSerializableExtra("treginsureModel");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 100, used by startLivenessActivity, is handled. Cancelled results
        // leave this screen open.
        if (requestCode == 100) {
            if (resultCode == RESULT_OK) {
                Bundle extras = data.getExtras();
                //切换activity
                startResultActivity(this, extras);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Hands the results to PermissionGen, which calls the method whose @PermissionSuccess
        // request code matches, here toPage for 10004.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * Copies every result extra, tags the launch with type "normal", and finishes so that Back
     * does not return to this form.
     */
    public void startResultActivity(Context context, Bundle resultBundle) {
        Intent it = new Intent(context, ResultActivity.class);
        it.putExtras(resultBundle);
        it.putExtra("type", "normal");
        context.startActivity(it);
        finish();
    }

    public void startLivenessActivity(Context context) {
        Intent intent = new Intent(context, LivenessActivity.class);
        // App.moveType must be set before this call; onClick sets it from the model for type "0".
        intent.putExtra("action", App.moveType);
        intent.putExtra("cameraType", cameraType);
        startActivityForResult(intent, 100);
    }

    @PermissionSuccess(requestCode = 10004)
    void toPage(int type) {
        // Type 0 opens liveness. Type 1 configures the static CameraConfig and opens the shot page
        // under the key "specialAuthenticate". Any other type does nothing.
        if (type == 0) {
            startLivenessActivity(this);
        } else if (1 == type) {
            //自定义拍照ui
            CameraConfig.BACKGROUND_STYLE = this.getResources().getDrawable(R.drawable.person_bg);
            // The shot page starts on the camera that the toggle shows.
            CameraConfig.FIRST_FRONT = 1 == cameraType;
            CameraConfig.SHOT_TEXT_COLOR = "#00A0EA";
            CameraConfig.SHOT_TEXT_BGCOLOR = "#FFFFFF";
            CameraConfig.SHOT_HINT_TEXT = "点击拍照";
            CameraUtils.toShotPage(this, "specialAuthenticate");
        }
    }

    /**
     * Passes the current cameraType and finishes this screen, so no result comes back here.
     */
    void startShotCardActivity(Context context) {
        Intent intent = new Intent(context, ShotCardActivity.class);
        intent.putExtra("cameraType", cameraType);
        context.startActivity(intent);
        finish();
    }

    /**
     * Calls toPage directly, without going through a permission request.
     */
    void openPage(int type) {
        toPage(type);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_add_information_cameraTextView://切换摄像头
                // Toggle example: starting at 1 (front), one tap sets the rear label, cameraType 0
                // and FIRST_FRONT false. A second tap restores all three.
                if (1 == cameraType) {
                    mCameraTextView.setText("后置摄像头");
                    cameraType = 0;
                    CameraConfig.FIRST_FRONT = false;
                } else {
                    mCameraTextView.setText("前置摄像头");
                    cameraType = 1;
                    CameraConfig.FIRST_FRONT = true;
                }
                break;
            case R.id.activity_add_information_nextTextView://提交，继续
                // Trimming makes whitespace-only input count as empty for the required-field
                // check.
                contact = mContactInformationEditText.getText().toString().trim();
                address = mAddressInformationEditText.getText().toString().trim();

                if (treginsureModel != null) {
                    String forceinfo = treginsureModel.getForceinfo();
                    // Contact is checked first, so an empty contact stops before address is
                    // checked or saved. A valid contact is stored even when the address check then
                    // fails.
                    if (forceinfo.equals("true")) {
                        if (TextUtils.isEmpty(contact)) {
                            Utils.showDialog(alertDialog, this, "请填写联系电话", "知道了");
                            return;
                        } else {
                            CommonSharedPreferencesUtil.putString(this, "contact", contact);
                        }

                        if (TextUtils.isEmpty(address)) {
                            Utils.showDialog(alertDialog, this, "请填写联系地址", "知道了");
                            return;
                        } else {
                            CommonSharedPreferencesUtil.putString(this, "address", address);
                        }
                    }
                }

                // Putting the constant first lets a null authenticateType fall through every
                // branch. The "-2" branch leaves App.moveType unchanged.
                if ("0".equals(authenticateType)) {
                    App.moveType = treginsureModel.getMovetype();
                    openPage(0);
                } else if ("-2".equals(authenticateType)) {
                    openPage(1);
                } else if ("-1".equals(authenticateType)) {
                    App.moveType = treginsureModel.getMovetype();
                    startShotCardActivity(this);
                }
                break;
        }
    }

    @Override
    public int initView(Bundle savedInstanceState) {
        return R.layout.activity_add_information;
    }

}
