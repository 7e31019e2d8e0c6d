/*
 * Takes one photo through the camera2 API. When the surface is ready, openCamera picks the lens
 * for CameraConfig.FIRST_FRONT, sizes the preview and a one-image JPEG ImageReader, and opens the
 * device. onOpened then calls startPreview, which starts a session with both outputs and a
 * repeating preview. A tap sends one still capture to the reader, whose listener copies the JPEG
 * bytes and hands them to CameraActivity.savePicture. savePicture saves them, opens the result
 * page and finishes this page. onPause closes and nulls session, device and reader, and the
 * asynchronous callbacks check those fields.
 */
package com.bridatix.camerautil.Activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.Image;
import android.media.ImageReader;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Size;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.bridatix.camerautil.R;
import com.bridatix.camerautil.Util.CameraConfig;
import com.bridatix.camerautil.Util.CameraUtils;

import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * 拍照页（camera2），API 23 及以上（非 MIUI）使用
 */
@TargetApi(Build.VERSION_CODES.M)
public class Camera2Activity extends Activity implements TextureView.SurfaceTextureListener, View.OnClickListener {

    /**
     * Type taken from the starting Intent and passed unchanged to the result page.
     */
    String type;
    TextureView mTextureView;
    /**
     * Set when the surface becomes available; startPreview sizes its buffer and wraps it in a
     * Surface.
     */
    SurfaceTexture mSurfaceTexture;
    Size mPreviewSize;
    ImageReader mImageReader;
    CameraDevice mCameraDevice;
    CameraCaptureSession mSession;
    /**
     * True only while the repeating preview runs and no capture is pending; onClick tests it so
     * only one capture is sent.
     */
    boolean mPreviewing;
    //相机回调都在主线程
    Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because window features cannot be requested afterwards.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_camera2);

        type = getIntent().getStringExtra(CameraConfig.INTENT_PARAMETER_TYPE);
        mTextureView = findViewById(R.id.activity_camera_textureView);
        mTextureView.setSurfaceTextureListener(this);
        // The TextureView is passed as the preview, which takes the shot when there is no shot
        // button.
        CameraActivity.initLook(this, mTextureView, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //从后台返回时 TextureView 已可用，不会再回调 onSurfaceTextureAvailable
        if (mTextureView.isAvailable()) {
            onSurfaceTextureAvailable(mTextureView.getSurfaceTexture(), mTextureView.getWidth(), mTextureView.getHeight());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleared first, so a tap during teardown cannot start a capture.
        mPreviewing = false;
        if (mSession != null) {
            // Closed in the order session, device, reader. Each field is nulled so callbacks that
            // arrive later can tell the camera is gone.
            mSession.close();
            mSession = null;
        }
        if (mCameraDevice != null) {
            mCameraDevice.close();
            mCameraDevice = null;
        }
        if (mImageReader != null) {
            mImageReader.close();
            mImageReader = null;
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        mSurfaceTexture = surface;
        openCamera(width, height);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    /**
     * 按 CameraConfig.FIRST_FRONT 打开前置或后置摄像头，预览和照片取与 View 宽高比最接近的尺寸
     */
    @SuppressLint("MissingPermission")
    void openCamera(int width, int height) {
        CameraManager manager = (CameraManager) getSystemService(CAMERA_SERVICE);
        // Only cameras facing this way are considered, and the first match is used.
        int facing = CameraConfig.FIRST_FRONT ? CameraCharacteristics.LENS_FACING_FRONT : CameraCharacteristics.LENS_FACING_BACK;
        try {
            for (String id : manager.getCameraIdList()) {
                CameraCharacteristics characteristics = manager.getCameraCharacteristics(id);
                Integer lensFacing = characteristics.get(CameraCharacteristics.LENS_FACING);
                // A camera that does not report its facing is skipped.
                if (lensFacing == null || lensFacing != facing) {
                    continue;
                }
                StreamConfigurationMap map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
                // Preview and JPEG sizes are chosen separately, each from its own output's
                // supported sizes, with the same view size and PREVIEW_MAX_HEIGHT limit.
                mPreviewSize = CameraUtils.getMinPreSize(map.getOutputSizes(SurfaceTexture.class), width, height, CameraConfig.PREVIEW_MAX_HEIGHT);
                Size pictureSize = CameraUtils.getMinPreSize(map.getOutputSizes(ImageFormat.JPEG), width, height, CameraConfig.PREVIEW_MAX_HEIGHT);
                // maxImages is 1, so only one JPEG can be held at a time; the listener closes each
                // image before another can arrive.
                mImageReader = ImageReader.newInstance(pictureSize.getWidth(), pictureSize.getHeight(), ImageFormat.JPEG, 1);
                mImageReader.setOnImageAvailableListener(reader -> {
                    Image image = reader.acquireNextImage();
                    ByteBuffer buffer = image.getPlanes()[0].getBuffer();
                    // The bytes are copied out before image.close(), because the buffer belongs to
                    // the image and is invalid afterwards.
                    byte[] data = new byte[buffer.remaining()];
                    buffer.get(data);
                    image.close();
                    onPictureTaken(data);
                }, mHandler);
                // Opening is asynchronous; mStateCallback continues on mHandler.
                manager.openCamera(id, mStateCallback, mHandler);
                // Returning here skips the failure message below. That message is reached only
                // when no camera faces the requested way or access fails.
                return;
            }
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
        Toast.makeText(this, "相机打开失败", Toast.LENGTH_SHORT).show();
        finish();
    }

    final CameraDevice.StateCallback mStateCallback = new CameraDevice.StateCallback() {
        @Override
        public void onOpened(CameraDevice camera) {
            mCameraDevice = camera;
            //打开期间页面已暂停（onPause 已释放 ImageReader）
            if (mImageReader == null) {
                camera.close();
                mCameraDevice = null;
                return;
            }
            startPreview();
        }

        @Override
        public void onDisconnected(CameraDevice camera) {
            // A disconnected camera is closed and forgotten but the page stays open; an error also
            // finishes the page.
            camera.close();
            mCameraDevice = null;
        }

        @Override
        public void onError(CameraDevice camera, int error) {
            camera.close();
            mCameraDevice = null;
            finish();
        }
    };

    /**
     * 建立预览和拍照两路输出的会话，开始预览
     */
    void startPreview() {
        // The buffer size is set before the Surface is created, so the preview stream uses
        // mPreviewSize.
        mSurfaceTexture.setDefaultBufferSize(mPreviewSize.getWidth(), mPreviewSize.getHeight());
        Surface surface = new Surface(mSurfaceTexture);
        try {
            final CaptureRequest.Builder builder = mCameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
            // The preview request targets only the screen. The reader's surface is part of the
            // session but gets frames only from the still capture in onClick.
            builder.addTarget(surface);
            mCameraDevice.createCaptureSession(Arrays.asList(surface, mImageReader.getSurface()), new CameraCaptureSession.StateCallback() {
                @Override
                public void onConfigured(CameraCaptureSession session) {
                    //会话建立前相机已关闭
                    if (mCameraDevice == null) {
                        return;
                    }
                    mSession = session;
                    try {
                        // Repeats until the session closes. No capture callback is needed because
                        // the frames go straight to the surface.
                        session.setRepeatingRequest(builder.build(), null, mHandler);
                        // Taps are accepted only from this point on.
                        mPreviewing = true;
                    } catch (CameraAccessException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onConfigureFailed(CameraCaptureSession session) {
                    Toast.makeText(Camera2Activity.this, "相机打开失败", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }, mHandler);
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }

    //拍照
    @Override
    public void onClick(View v) {
        //预览开始前或已在拍照时不响应
        if (!mPreviewing) {
            return;
        }
        // Cleared before capturing and never set again, so only one photo is taken; savePicture
        // then finishes the page.
        mPreviewing = false;
        try {
            // A still-capture request that targets only the reader; the repeating preview keeps
            // running alongside it.
            CaptureRequest.Builder builder = mCameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE);
            builder.addTarget(mImageReader.getSurface());
            mSession.capture(builder.build(), null, mHandler);
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * 拍照回调（ImageReader 收到 JPEG）：保存照片，打开结果页
     */
    void onPictureTaken(byte[] data) {
        // Runs on mHandler from the reader listener; after this call the page is finishing.
        CameraActivity.savePicture(this, data, type);
    }
}
