/*
 * Runs the two shot pages, Camera2Activity and CameraActivity, on Robolectric's camera shadows.
 * Each test sets CameraConfig statics and opens a page with an intent carrying the shot type. It
 * then calls the surface callbacks by hand and takes a picture, and assertSaved checks the file
 * and the result intent. CameraConfig fields are static and outlive a test, so POTOPATH is saved
 * in a field and restored in tearDown, which also resets the RxJava scheduler hooks.
 */
package com.bridatix.camerautil.Activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Looper;
import android.util.Size;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bridatix.app.ia4person.Activity.CameraResultActivity;
import com.bridatix.camerautil.R;
import com.bridatix.camerautil.Util.CameraConfig;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.StreamConfigurationMapBuilder;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Photo shots: the shot pages on the host's camera shadows, from the preview to the saved picture. */
@RunWith(RobolectricTestRunner.class)
public class ShotPageTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Read when the test instance is created, before shotPage changes it.
     */
    String potoPath = CameraConfig.POTOPATH;

    @After
    public void tearDown() {
        CameraConfig.POTOPATH = potoPath;
        RxJavaPlugins.reset();
    }

    /** The page as CameraUtils.toShotPage opens it. */
    Intent shotPage(Class<?> page, String type) {
        // Points the save folder into this test's temporary folder, which the rule deletes
        // afterwards.
        CameraConfig.POTOPATH = new File(folder.getRoot(), "shots").getPath();
        return new Intent(RuntimeEnvironment.getApplication(), page).putExtra(CameraConfig.INTENT_PARAMETER_TYPE, type);
    }

    /** Saved under POTOPATH, to the result page with the type; the shot page closes. */
    static void assertSaved(Activity page, String type, byte[] jpeg) throws Exception {
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(CameraResultActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(type, next.getStringExtra(CameraConfig.INTENT_PARAMETER_TYPE));
        // The result page receives the saved file's path as the "fileUrl" extra.
        File file = new File(next.getStringExtra("fileUrl"));
        assertEquals(CameraConfig.POTOPATH, file.getParent());
        // The file holds exactly the bytes the page was given.
        assertArrayEquals(jpeg, Files.readAllBytes(file.toPath()));
        assertTrue(page.isFinishing());
    }

    @Test
    public void camera2PageOpensTheChosenLensAndSavesThePicture() throws Exception {
        // Registers a back and a front camera, each with its facing value as its id. Each has
        // three output sizes in the default format and two under a second format code.
        CameraManager manager = RuntimeEnvironment.getApplication().getSystemService(CameraManager.class);
        for (int facing : new int[]{CameraCharacteristics.LENS_FACING_BACK, CameraCharacteristics.LENS_FACING_FRONT}) {
            CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
            ShadowCameraCharacteristics shadow = Shadow.extract(characteristics);
            shadow.set(CameraCharacteristics.LENS_FACING, facing);
            shadow.set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, StreamConfigurationMapBuilder.newBuilder()
                    .addOutputSize(new Size(1920, 1080)).addOutputSize(new Size(1280, 720)).addOutputSize(new Size(640, 480))
                    .addOutputSize(33, new Size(1920, 1080)).addOutputSize(33, new Size(640, 480)).build());
            shadowOf(manager).addCamera(String.valueOf(facing), characteristics);
        }
        // FIRST_FRONT selects the front lens. SHOTBYBUTTON false hides the shot button, so tapping
        // the hint text takes the picture.
        CameraConfig.FIRST_FRONT = true;
        CameraConfig.SHOTBYBUTTON = false;
        CameraConfig.SHOT_HINT_TEXT = "点击拍照";
        CameraConfig.SHOT_TEXT_COLOR = "#00A0EA";
        CameraConfig.BACKGROUND_STYLE = new ColorDrawable(Color.RED);

        Camera2Activity page = Robolectric.buildActivity(Camera2Activity.class, shotPage(Camera2Activity.class, "specialAuthenticate")).setup().get();
        TextView hint = page.findViewById(R.id.activity_camera_hintTextView);
        assertEquals("点击拍照", hint.getText().toString());
        assertEquals(Color.parseColor("#00A0EA"), hint.getCurrentTextColor());
        assertEquals(CameraConfig.BACKGROUND_STYLE, ((ImageView) page.findViewById(R.id.activity_camera_backgroundImageView)).getDrawable());
        assertEquals(View.GONE, page.findViewById(R.id.activity_camera_shotImageView).getVisibility());

        // A portrait 1080x1920 surface becomes available. The page then opens the front camera.
        page.mTextureView.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 1080, 1920);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(String.valueOf(CameraCharacteristics.LENS_FACING_FRONT), page.mCameraDevice.getId());
        // Of 1920x1080, 1280x720 and 640x480, the preview gets 1280x720 and the image reader the
        // 1920-wide size.
        assertEquals(new Size(1280, 720), page.mPreviewSize);
        assertEquals(1920, page.mImageReader.getWidth());
        assertTrue(page.mPreviewing);

        hint.performClick();   // capture; the host delivers no image, so the test hands one over
        byte[] jpeg = {(byte) 0xFF, (byte) 0xD8, 1, 2, (byte) 0xFF, (byte) 0xD9};
        // Calling onPictureTaken directly saves these bytes unchanged and opens the result page.
        page.onPictureTaken(jpeg);
        assertSaved(page, "specialAuthenticate", jpeg);
    }

    @Test
    public void cameraPagePreviewsFocusesAndShootsByButton() throws Exception {
        // The trampoline runs io-scheduled work in place, so the size search finishes within the
        // callbacks below.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        CameraConfig.SHOTBYBUTTON = true;
        CameraConfig.FIRST_FRONT = false;

        CameraActivity page = Robolectric.buildActivity(CameraActivity.class, shotPage(CameraActivity.class, "postive")).setup().get();
        // With FIRST_FRONT false, camera 0 is opened.
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        Camera.Parameters parameters = page.mCamera.getParameters();
        shadowOf(parameters).addSupportedPreviewSize(2560, 1440);   // wide, but above 1920x1080
        shadowOf(parameters).addSupportedPreviewSize(1280, 720);
        // The sizes are written back before the surface exists, so the preview size chosen on
        // creation sees them.
        page.mCamera.setParameters(parameters);

        ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(page.findViewById(R.id.activity_camera_surfaceView))).getFakeSurfaceHolder();
        // The fake holder's registered callbacks are called by hand, standing for the surface
        // being created.
        holder.getCallbacks().forEach(callback -> callback.surfaceCreated(holder));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(page.mCamera).isPreviewing());
        // 1280x720 is chosen because 2560x1440 is above the 1920x1080 cap.
        assertEquals(1280, page.mCamera.getParameters().getPreviewSize().width);
        assertTrue(shadowOf(page.mCamera).hasRequestedAutoFocus());

        page.findViewById(R.id.activity_camera_shotImageView).performClick();   // the host's JPEG comes as byte[0]
        // The shadow's picture is empty, so an empty file is saved.
        assertSaved(page, "postive", new byte[0]);
    }
}
