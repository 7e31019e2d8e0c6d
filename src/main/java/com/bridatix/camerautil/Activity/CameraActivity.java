/*
 * Takes one photo with the older android.hardware.Camera API. onResume obtains the camera and
 * surfaceCreated stores the holder; whichever comes second finds both and calls startPreview.
 * startPreview asks CameraUtils for a preview size and starts the preview in the callback. A tap
 * calls takePicture, and the JPEG goes to savePicture, which writes it, opens the result page and
 * finishes the page. onPause cancels a pending size search and releases the camera. initLook and
 * savePicture are static so Camera2Activity shares the same look and saving.
 */
package com.bridatix.camerautil.Activity;

import android.app.Activity;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bridatix.camerautil.R;
import com.bridatix.camerautil.Util.CameraConfig;
import com.bridatix.camerautil.Util.CameraUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 拍照页（android.hardware.Camera），MIUI 及 API 23 以下使用
 */
public class CameraActivity extends Activity implements SurfaceHolder.Callback, View.OnClickListener {

    String type;
    Camera mCamera;
    SurfaceHolder mHolder;
    boolean mPreviewing;
    /**
     * Holds the pending size search in mDisposable, which onPause disposes so no callback reaches
     * a released camera.
     */
    CameraUtils mCameraUtils = new CameraUtils();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_camera);

        type = getIntent().getStringExtra(CameraConfig.INTENT_PARAMETER_TYPE);
        SurfaceView surfaceView = findViewById(R.id.activity_camera_surfaceView);
        surfaceView.getHolder().addCallback(this);
        initLook(this, surfaceView, this);
        if (CameraConfig.SHOTBYBUTTON) {
            //按钮拍照时，点击预览对焦
            surfaceView.setOnClickListener(v -> CameraUtils.autoFocus(mCamera));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A null camera counts as failure: the page shows a message and closes.
        mCamera = CameraUtils.getCamera();
        if (mCamera == null) {
            Toast.makeText(this, "相机打开失败", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // With no holder yet, surfaceCreated starts the preview once the surface exists.
        if (mHolder != null) {
            startPreview();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        //释放相机，未返回的预览尺寸不再回调
        if (mCameraUtils.mDisposable != null) {
            mCameraUtils.mDisposable.dispose();
        }
        if (mCamera != null) {
            // Stopped and released before being nulled, so the next onResume opens the camera
            // afresh.
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
        // Cleared so taps are ignored until a new preview starts.
        mPreviewing = false;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mHolder = holder;
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared so onResume does not start a preview on a destroyed surface.
        mHolder = null;
    }

    /**
     * 选取宽屏预览尺寸后开始预览
     */
    void startPreview() {
        // surfaceCreated can arrive before onResume has a camera, or after opening it failed.
        if (mCamera == null) {
            return;
        }
        // Kept in a final local so the size callback configures the camera it was started for.
        final Camera camera = mCamera;
        try {
            camera.setPreviewDisplay(mHolder);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        // Turns the preview 90 degrees for the portrait screen; this does not turn the JPEG that
        // takePicture returns.
        camera.setDisplayOrientation(90);
        // The false flag and the trailing 0 are passed to findBestSize as they stand; the preview
        // starts only in its callback.
        mCameraUtils.findBestSize(false, camera.getParameters().getSupportedPreviewSizes(), mCameraUtils.new OnBestSizeFoundCallback() {
            @Override
            public void onBestSizeFound(Camera.Size best) {
                Camera.Parameters parameters = camera.getParameters();
                parameters.setPreviewSize(best.width, best.height);
                camera.setParameters(parameters);
                camera.startPreview();
                // Taps are accepted only after the preview is running.
                mPreviewing = true;
                CameraUtils.autoFocus(camera);
            }
        }, 0);
    }

    //拍照
    @Override
    public void onClick(View v) {
        //预览开始前或已在拍照时不响应
        if (!mPreviewing) {
            return;
        }
        // Cleared before takePicture, because calling it again before the picture returns throws.
        // The page finishes after saving, so the flag is never set back.
        mPreviewing = false;
        // Only the JPEG callback is passed; the shutter and raw callbacks are null.
        mCamera.takePicture(null, null, (data, camera) -> onPictureTaken(data));
    }

    /**
     * 拍照回调：保存照片，打开结果页
     */
    void onPictureTaken(byte[] data) {
        savePicture(this, data, type);
    }

    /**
     * 按 CameraConfig 设置拍照页：取景框背景、标题栏、提示语、拍照按钮（Camera2Activity 共用）
     */
    static void initLook(Activity activity, View preview, View.OnClickListener shot) {
        // Every setting is optional: a null keeps the layout's default, and only the parts that
        // are configured are made visible.
        if (CameraConfig.BACKGROUND_STYLE != null) {
            ImageView backgroundImageView = activity.findViewById(R.id.activity_camera_backgroundImageView);
            backgroundImageView.setImageDrawable(CameraConfig.BACKGROUND_STYLE);
            backgroundImageView.setVisibility(View.VISIBLE);
        }
        TextView titleTextView = activity.findViewById(R.id.activity_camera_titleTextView);
        if (CameraConfig.TOOLBAR_STYLE != null) {
            titleTextView.setBackgroundDrawable(CameraConfig.TOOLBAR_STYLE);
            titleTextView.setVisibility(View.VISIBLE);
        }
        if (CameraConfig.TITLE != null) {
            titleTextView.setText(CameraConfig.TITLE);
            titleTextView.setVisibility(View.VISIBLE);
        }
        TextView hintTextView = activity.findViewById(R.id.activity_camera_hintTextView);
        if (CameraConfig.SHOT_HINT_TEXT != null) {
            hintTextView.setText(CameraConfig.SHOT_HINT_TEXT);
            hintTextView.setVisibility(View.VISIBLE);
        }
        if (CameraConfig.SHOT_TEXT_COLOR != null) {
            hintTextView.setTextColor(Color.parseColor(CameraConfig.SHOT_TEXT_COLOR));
        }
        if (CameraConfig.SHOT_TEXT_BGCOLOR != null) {
            hintTextView.setBackgroundColor(Color.parseColor(CameraConfig.SHOT_TEXT_BGCOLOR));
        }
        // With a shot button, the button takes the picture; without one, tapping the hint or the
        // preview does.
        if (CameraConfig.SHOTBYBUTTON) {
            ImageView shotImageView = activity.findViewById(R.id.activity_camera_shotImageView);
            if (CameraConfig.SHOT_STYLE != null) {
                shotImageView.setImageDrawable(CameraConfig.SHOT_STYLE);
            }
            shotImageView.setVisibility(View.VISIBLE);
            shotImageView.setOnClickListener(shot);
        } else {
            //点击提示语或预览拍照
            hintTextView.setOnClickListener(shot);
            preview.setOnClickListener(shot);
        }
    }

    /**
     * 照片写入 CameraConfig.POTOPATH，跳转结果页并关闭拍照页（Camera2Activity 共用）
     */
    static void savePicture(Activity activity, byte[] data, String type) {
        // Makes sure the folder exists before the file is written.
        CameraUtils.createSavePath(CameraConfig.POTOPATH);
        // The current time in milliseconds names the file, so each shot gets a new file.
        File file = new File(CameraConfig.POTOPATH, System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            out.write(data);
            out.close();
            // The result page opens only after the file is fully written and closed.
            CameraUtils.toShotResultPage(activity, file.getPath(), type);
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(activity, "照片保存失败", Toast.LENGTH_SHORT).show();
        }
        // Runs after a failure too, so the camera page always closes after a shot.
        activity.finish();
    }
}
