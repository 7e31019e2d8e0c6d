/*
 * Robolectric tests that walk the capture flow: AddInformationActivity's checks and its three
 * routes, the liveness round trip, the shot result page and both sides of the ID card.
 * addInformation builds the information page from a person in the stub data file, the way the
 * selection page would. started checks and pops the next launched page, and liveness plays the
 * liveness page and feeds its result back. jpeg writes small real pictures to a temporary folder
 * so the result pages decode actual images. Several steps read or reset static App and
 * CameraConfig fields, since the pages pass state through them.
 */
package com.bridatix.app.ia4person.Activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bridatix.app.ia4person.AppTest;
import com.bridatix.app.ia4person.Model.TreginsureModel;
import com.bridatix.app.ia4person.R;
import com.bridatix.app.ia4person.Util.App;
import com.bridatix.camerautil.Activity.Camera2Activity;
import com.bridatix.camerautil.Util.CameraConfig;
import com.bridatix.camerautil.Util.CameraUtils;
import com.bridatix.commonlib.Util.CommonSharedPreferencesUtil;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.megvii.livenesslib.LivenessActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Base64;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Capture: AddInformationActivity's routes, liveness answer, shot result page, ID card page. */
@RunWith(RobolectricTestRunner.class)
public class CaptureFlowTest extends AppTest {

    /**
     * JUnit deletes the folder and the pictures in it after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** As SelectFragment opens it: the data file person's ret and treginsure record. */
    static AddInformationActivity addInformation(int index) throws Exception {
        // index picks an entry of the persons array; its ret becomes AUTHENTICATE_TYPE, and its
        // treginsure text is parsed into a TreginsureModel extra.
        JSONObject person = JSON.parseObject(new String(Files.readAllBytes(Paths.get("stubs/backend/data.json")), "UTF-8"))
                .getJSONArray("persons").getJSONObject(index);
        return Robolectric.buildActivity(AddInformationActivity.class, new Intent().putExtra("AUTHENTICATE_TYPE", person.getString("ret"))
                .putExtra("treginsureModel", JSON.parseObject(person.getString("treginsure"), TreginsureModel.class))).setup().get();
    }

    static Intent started(Activity activity, Class<?> page) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(page.getName(), intent.getComponent().getClassName());
        return intent;
    }

    static String shotType(Activity activity) {
        return started(activity, Camera2Activity.class).getStringExtra(CameraConfig.INTENT_PARAMETER_TYPE);
    }

    /** Runs the requested liveness page, hands its answer back; returns the next intent. */
    static Intent liveness(Activity activity) {
        // The liveness page is started for a result and must ask for a blink with cameraType 1.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(LivenessActivity.class.getName(), request.intent.getComponent().getClassName());
        assertEquals("blink", request.intent.getStringExtra("action"));
        assertEquals(1, request.intent.getIntExtra("cameraType", -1));
        LivenessActivity page = Robolectric.buildActivity(LivenessActivity.class, request.intent).setup().get();
        // Hands the liveness page's own result code and intent back to the caller as if the page
        // had returned, which makes the caller finish and open ResultActivity.
        shadowOf(activity).receiveResult(request.intent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        assertTrue(activity.isFinishing());
        return started(activity, ResultActivity.class);
    }

    /** A portrait 30x40 JPEG. */
    File jpeg(String name) throws Exception {
        File file = folder.newFile(name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The picture is 30 wide and 40 high, so a width of 30 or a height of 40 later shows
            // the portrait was kept, and a height of 30 shows it was turned to landscape.
            Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    @Test
    public void forcedInfoIsRequiredThenLivenessFailureShowsResult() throws Exception {
        AddInformationActivity activity = addInformation(0);   // ret 0, forceinfo true, blink
        View next = activity.mNextTextView;
        // With forceinfo set, next first asks for the phone and then for the address, and it
        // starts nothing while either field is empty.
        next.performClick();
        assertEquals("请填写联系电话", dialogText(android.R.id.message));
        activity.mContactInformationEditText.setText("13900009999");
        next.performClick();
        assertEquals("请填写联系地址", dialogText(android.R.id.message));
        assertNull(shadowOf(activity).peekNextStartedActivity());

        activity.mCameraTextView.performClick();
        // The label and CameraConfig.FIRST_FRONT are joined into one string so that a single
        // assertion checks both; each click flips them.
        assertEquals("后置摄像头" + false, activity.mCameraTextView.getText() + "" + CameraConfig.FIRST_FRONT);
        activity.mCameraTextView.performClick();
        assertEquals("前置摄像头" + true, activity.mCameraTextView.getText() + "" + CameraConfig.FIRST_FRONT);

        activity.mAddressInformationEditText.setText("青岚区桂枝路1号");
        next.performClick();
        // Once the checks pass, both fields are stored in preferences under contact and address
        // before liveness starts.
        assertEquals("13900009999", CommonSharedPreferencesUtil.getString(activity, "contact"));
        assertEquals("青岚区桂枝路1号", CommonSharedPreferencesUtil.getString(activity, "address"));
        Intent toResult = liveness(activity);
        assertEquals("normal", toResult.getStringExtra("type"));

        // The liveness answer handed back is a failure, so the result page shows the failure text
        // and a visible back button.
        ResultActivity result = Robolectric.buildActivity(ResultActivity.class, toResult).setup().get();
        assertEquals("认证失败" + result.getString(R.string.liveness_detection_failed), result.mTextView.getText() + "" + result.mDescriptionTextView.getText());
        assertEquals(View.VISIBLE, result.mBackTextView.getVisibility());
    }

    @Test
    public void otherTypesOpenTheFaceShotPageOrTheCardPage() throws Exception {
        AddInformationActivity activity = addInformation(3);   // ret -2
        activity.mContactInformationEditText.setText("13900001104");
        activity.mAddressInformationEditText.setText("青岚区");
        activity.mNextTextView.performClick();
        // ret -2 skips liveness and opens the shot page typed specialAuthenticate, with the shot
        // hint text set and the front camera chosen.
        assertEquals("specialAuthenticate", shotType(activity));
        assertEquals("点击拍照", CameraConfig.SHOT_HINT_TEXT);
        assertTrue(CameraConfig.FIRST_FRONT);   // the toggle's front camera

        // Clearing moveType first lets the later assertion prove that this route set it to blink.
        App.moveType = null;
        activity = addInformation(2);   // ret -1, forceinfo false: nothing required, blink
        activity.mCameraTextView.performClick();
        activity.mNextTextView.performClick();
        // cameraType 0 follows the single toggle click, which in the first test turns the front
        // camera off; the information page finishes on this route.
        assertEquals(0, started(activity, ShotCardActivity.class).getIntExtra("cameraType", -1));
        assertEquals("blink", App.moveType);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void faceResultRetakesOrGoesToSpecialAuthentication() throws Exception {
        Intent intent = new Intent().putExtra("fileUrl", jpeg("face.jpg").getPath())
                .putExtra(CameraConfig.INTENT_PARAMETER_TYPE, "specialAuthenticate");
        CameraResultActivity retake = Robolectric.buildActivity(CameraResultActivity.class, intent).setup().get();
        // Retake reopens the shot page with the same type and closes the result page.
        retake.mResetShotTextView.performClick();
        assertEquals("specialAuthenticate", shotType(retake));
        assertTrue(retake.isFinishing());

        CameraResultActivity result = Robolectric.buildActivity(CameraResultActivity.class, intent).setup().get();
        assertEquals("面部拍摄结果", result.getTitle().toString());
        assertEquals(30, ((BitmapDrawable) result.mResultImageView.getDrawable()).getBitmap().getWidth());
        result.mNextTextView.performClick();
        Intent toResult = started(result, ResultActivity.class);
        assertEquals("specialAuthenticate", toResult.getStringExtra("type"));
        // App.faceImage holds the picture as Base64. The MIME decoder skips line separators, so
        // the check holds whether or not the text is wrapped, and a height of 40 shows the
        // portrait came through.
        byte[] face = Base64.getMimeDecoder().decode(App.faceImage);
        assertEquals(40, BitmapFactory.decodeByteArray(face, 0, face.length).getHeight());
    }

    /** One side: shot page; its saved picture (see ShotPageTest) to the result page; next. */
    void shootSide(ShotCardActivity cards, String side) throws Exception {
        // Checks that the shot page opened for this side, then feeds CameraUtils.toShotResultPage
        // a picture as a finished shot would.
        assertEquals(side, shotType(cards));
        CameraUtils.toShotResultPage(cards, jpeg(side + ".jpg").getPath(), side);
        CameraResultActivity result = Robolectric.buildActivity(CameraResultActivity.class, started(cards, CameraResultActivity.class)).setup().get();
        // The 30x40 picture comes out as 40x30, so a height of 30 shows the card page turned it to
        // landscape.
        assertEquals(30, ((BitmapDrawable) result.mResultCardImageView.getDrawable()).getBitmap().getHeight());   // landscape
        result.mNextTextView.performClick();
        assertEquals(side, App.cardType);
        assertTrue(result.isFinishing());
    }

    @Test
    public void bothCardSidesThenLivenessOpensIdCardResult() throws Exception {
        // ShotCardActivity is opened directly here, so moveType is set to blink as the information
        // page would set it, which liveness later expects.
        App.moveType = "blink";
        ActivityController<ShotCardActivity> controller = Robolectric.buildActivity(ShotCardActivity.class,
                new Intent().putExtra("cameraType", 1)).setup();
        ShotCardActivity cards = controller.get();
        String[] camera = {Manifest.permission.CAMERA};

        cards.mShotCardPostiveImageView.performClick();
        // Clicking the front side asks for the camera permission with request code 10002.
        assertEquals(10002, shadowOf(cards).getLastRequestedPermission().requestCode);
        shadowOf(cards).getNextStartedActivity();   // the platform's permission dialog
        // A denied answer opens nothing; the grant must be made in the shadow application before
        // the granted answer is replayed.
        cards.onRequestPermissionsResult(10002, camera, new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(cards).peekNextStartedActivity());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(camera);
        cards.onRequestPermissionsResult(10002, camera, new int[]{PackageManager.PERMISSION_GRANTED});
        shootSide(cards, "postive");
        // Pausing and resuming makes the card page read the stored front photo again; next stays
        // hidden while only one side has been shot.
        controller.pause().resume();
        assertNotNull(App.idcardFrontPhoto);
        assertEquals(View.GONE, cards.mNextTextView.getVisibility());
        // Glide loads the thumbnail asynchronously, so the test waits through idleUntil until the
        // drawable changes type.
        idleUntil(() -> cards.mShotCardPostiveImageView.getDrawable() instanceof GlideBitmapDrawable);

        cards.mShotCardNegativeImageView.performClick();
        shootSide(cards, "negative");
        controller.pause().resume();
        assertNotNull(App.idcardBackPhoto);
        // With both photos stored, next appears.
        assertEquals(View.VISIBLE, cards.mNextTextView.getVisibility());

        cards.mNextTextView.performClick();
        // Next goes through liveness to ResultActivity typed IdCard.
        assertEquals("IdCard", liveness(cards).getStringExtra("type"));
    }
}
