/*
 * Drives ResultActivity under Robolectric through the paths it takes after the liveness step.
 * start packs JPEG image bytes, a delta and a result JSON into the intent. The page then calls
 * BackendServer, and the tests wait for it to settle before reading the request bodies.
 * assertShown checks the title, the first message line, the result drawable and the back and menu
 * visibility. App's static fields (cardId, the ID card photos, faceImage) keep their values
 * between tests, so each test sets the ones its path reads before starting the page.
 */
package com.bridatix.app.ia4person.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bridatix.app.ia4person.AppTest;
import com.bridatix.app.ia4person.R;
import com.bridatix.app.ia4person.Util.App;
import com.bridatix.commonlib.Util.CommonSharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Authentication result: the result page behind the liveness stand-in, against the back-end stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ResultActivityTest extends AppTest {

    /** Starts ResultActivity as the liveness page's caller does, with the named images as JPEG bytes. */
    static ResultActivity start(String type, int resultCode, String... images) {
        // Each named image maps to the bytes of an 8×8 bitmap compressed as JPEG at quality 90.
        // Only non-empty data matters. Names left out are absent from the map, which is how a test
        // omits image_best.
        HashMap<String, byte[]> bytes = new HashMap<>();
        for (String image : images) {
            ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
            bytes.put(image, jpeg.toByteArray());
        }
        // resultCode is a string resource id; its text goes into "result" and the id itself into
        // "resultcode", so R.string.verify_success sends that string's text alongside its numeric
        // id.
        String text = RuntimeEnvironment.getApplication().getString(resultCode);
        Intent intent = new Intent().putExtra("type", type).putExtra("delta", "delta-1").putExtra("images", bytes)
                .putExtra("result", "{\"result\":\"" + text + "\",\"resultcode\":" + resultCode + "}");
        // setup() runs the lifecycle through resume, which is where the page starts its work.
        return Robolectric.buildActivity(ResultActivity.class, intent).setup().get();
    }

    /** Title, first line of the message, image and which of back / menu show. */
    static void assertShown(ResultActivity page, String title, String firstLine, int image, int back, int menu) {
        assertEquals(title, page.mTextView.getText().toString());
        // Only the part before the first line break is compared, because messages may run over
        // several lines.
        assertEquals(firstLine, page.mDescriptionTextView.getText().toString().split("\n")[0]);
        // getCreatedFromResId gives the resource id the drawable was inflated from, so success and
        // failure are told apart by R.drawable.result_s or result_f.
        assertEquals(image, shadowOf(page.mImageView.getDrawable()).getCreatedFromResId());
        assertEquals(back, page.mBackTextView.getVisibility());
        assertEquals(menu, page.mMenuLinearLayout.getVisibility());
    }

    @Test
    public void authenticationSavesContactAndOpensPersonInfo() {
        // cardId and the two shared preference values are what the page must forward in
        // updateTregInfo after a successful authentication, as the later assertions check.
        App.cardId = "330106195503120219";
        CommonSharedPreferencesUtil.putString(RuntimeEnvironment.getApplication(), "contact", "13800000000");
        CommonSharedPreferencesUtil.putString(RuntimeEnvironment.getApplication(), "address", "桂枝路1号");
        ResultActivity page = start("normal", R.string.verify_success,
                "image_best", "image_env", "image_action1", "image_action2");
        // The menu becomes visible once the success answer is handled, so both requests can be
        // read after this wait.
        idleUntil(() -> page.mMenuLinearLayout.getVisibility() == View.VISIBLE);

        JSONObject sent = backend.received("selfIdentVideo").get(0);
        assertEquals(App.cardId, sent.getString("cardid"));
        assertEquals("delta-1", sent.getString("delta"));
        // Each of the four photo fields must carry non-empty data built from the images passed to
        // start.
        for (String photo : new String[]{"photo", "fullphoto", "movephoto1", "movephoto2"}) {
            assertTrue(photo, sent.getString(photo).length() > 0);
        }
        JSONObject update = backend.received("updateTregInfo").get(0);
        assertEquals("13800000000", update.getString("contractway"));
        assertEquals("桂枝路1号", update.getString("address"));
        assertEquals(App.cardId, update.getString("cardid"));
        // Success hides back and shows the menu, whose action button reads 个人信息.
        assertShown(page, "认证成功", "周明远，您已完成本次身份认证。", R.drawable.result_s, View.GONE, View.VISIBLE);
        assertEquals("个人信息", page.mMenuTodoTextView.getText().toString());

        // Robolectric only records the started intent, so PersonInfoActivity is built by hand from
        // it; its fields show the data from the back end's answer together with the stored contact
        // and address.
        page.mMenuTodoTextView.performClick();
        PersonInfoActivity info = Robolectric.buildActivity(PersonInfoActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        assertEquals("周明远", info.mTitleTextView.getText().toString());
        assertEquals("青岚机械厂", info.mRetirementCompanyValueTextView.getText().toString());
        assertEquals("2015-03-31", info.mRetirementTimeValueTextView.getText().toString());
        assertEquals(App.cardId, info.mCardNumValueTextView.getText().toString());
        assertEquals("13800000000", info.mContactInformationEditText.getText().toString());
        assertEquals("桂枝路1号", info.mContactAddressEditText.getText().toString());
        // The head image loads asynchronously, so the test waits until a drawable is set.
        idleUntil(() -> info.mHeadImageView.getDrawable() != null);

        RecyclerView history = info.mDoRecordRecyclerView;
        // The history shows three records; the item decoration gives every row but the last a
        // 1-pixel bottom gap, so the last row has 0.
        assertEquals(3, history.getChildCount());
        View last = history.getChildAt(2);
        assertEquals("认证通过", ((TextView) last.findViewById(R.id.item_person_info_do_record_statusTextView)).getText().toString());
        assertEquals("视频认证", ((TextView) last.findViewById(R.id.item_person_info_do_record_typeTextView)).getText().toString());
        assertEquals(1, history.getLayoutManager().getBottomDecorationHeight(history.getChildAt(0)));
        assertEquals(0, history.getLayoutManager().getBottomDecorationHeight(last));

        // The main button closes the result page.
        page.mMenuMainTextView.performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void collectAndSpecialSendTheirPhotos() {
        App.cardId = "320102195204060319";
        App.idcardFrontPhoto = "RlJPTlQ=";
        App.idcardBackPhoto = null;
        // With the back ID photo null, collection fails, and the page shows back but no menu.
        ResultActivity missing = start("IdCard", R.string.verify_success, "image_best", "image_env", "image_action1");
        idleUntil(() -> "采集失败".equals(missing.mTextView.getText().toString()));
        assertShown(missing, "采集失败", "缺少身份证反面照片，请重新采集", R.drawable.result_f, View.VISIBLE, View.GONE);

        App.idcardBackPhoto = "QkFDSw==";
        ResultActivity collect = start("IdCard", R.string.verify_success, "image_best", "image_env", "image_action1");
        idleUntil(() -> collect.mMenuLinearLayout.getVisibility() == View.VISIBLE);
        // Index 1, because the failed attempt above also reached selfVideoCollect; this start's
        // request is the second one received.
        JSONObject sent = backend.received("selfVideoCollect").get(1);
        assertEquals("RlJPTlQ=", sent.getString("idcardphotofront"));
        assertEquals("QkFDSw==", sent.getString("idcardphoto"));
        assertTrue(sent.getString("photo").length() > 0);
        assertShown(collect, "采集成功", "陆永川，您的人脸和身份证信息已采集。", R.drawable.result_s, View.GONE, View.VISIBLE);
        assertEquals("个人信息", collect.mMenuTodoTextView.getText().toString());

        App.cardId = "440305195611220524";
        App.faceImage = "RkFDRQ==";
        // The specialAuthenticate type needs no images or result extra; the page sends
        // App.faceImage as the photo of specialSelfIdentVideo.
        ResultActivity special = Robolectric.buildActivity(ResultActivity.class,
                new Intent().putExtra("type", "specialAuthenticate")).setup().get();
        idleUntil(() -> special.mMenuLinearLayout.getVisibility() == View.VISIBLE);
        assertEquals("RkFDRQ==", backend.received("specialSelfIdentVideo").get(0).getString("photo"));
        assertShown(special, "认证成功", "何秀芬，您已完成本次身份认证。", R.drawable.result_s, View.GONE, View.VISIBLE);
    }

    @Test
    public void failedAuthenticationOffersAppeal() {
        App.cardId = "33010619580917042X";
        // Leaving out image_best makes authentication fail with the no-face-photo message; both
        // back and the menu show, and the menu offers 复  议.
        ResultActivity page = start("normal", R.string.verify_success, "image_env", "image_action1");
        idleUntil(() -> "认证失败".equals(page.mTextView.getText().toString()));
        assertShown(page, "认证失败", "未收到人脸照片，请重新认证", R.drawable.result_f, View.VISIBLE, View.VISIBLE);
        assertEquals("复  议", page.mMenuTodoTextView.getText().toString());

        // The appeal sends cardid to selfIdentVideoAppeal; on success the menu hides and back,
        // when tapped, closes the page.
        page.mMenuTodoTextView.performClick();
        idleUntil(() -> "复议成功".equals(page.mTextView.getText().toString()));
        assertEquals(App.cardId, backend.received("selfIdentVideoAppeal").get(0).getString("cardid"));
        assertShown(page, "复议成功", "您的复议申请已提交。", R.drawable.result_s, View.VISIBLE, View.GONE);
        page.mBackTextView.performClick();
        assertTrue(page.isFinishing());
    }

    /** A failed liveness check, and the branches only answers the stand-in never gives reach. */
    @Test
    public void livenessFailureAndOtherAnswers() {
        // No images and a liveness failure code: the page shows the failure without any wait, and
        // no selfIdentVideo request is sent, as the last assertion confirms.
        ResultActivity page = start("normal", R.string.liveness_detection_failed_timeout);
        assertShown(page, "认证失败", "活体检测超时", R.drawable.result_f, View.VISIBLE, View.GONE);

        // showResult takes a code, title, message and retval; the literal backslash-n in the
        // message becomes a line break, since only the text before it is the first line. Code "2"
        // shows the failure image with back only.
        page.showResult("2", "认证异常", "请稍后再试\\n或联系社保", "");
        assertShown(page, "认证异常", "请稍后再试", R.drawable.result_f, View.VISIBLE, View.GONE);
        // Code "0" with an empty retval gives the success image but no menu; with a retval the
        // menu shows and its button passes that retval on as an extra.
        page.showResult("0", "复议成功", "复议已通过\\n请返回", "");
        assertShown(page, "复议成功", "复议已通过", R.drawable.result_s, View.VISIBLE, View.GONE);
        page.showResult("0", "认证完成", "已完成\\n可查看个人信息", "{\"name\":\"周明远\"}");
        assertShown(page, "认证完成", "已完成", R.drawable.result_s, View.GONE, View.VISIBLE);
        page.mMenuTodoTextView.performClick();
        assertEquals("{\"name\":\"周明远\"}", shadowOf(page).getNextStartedActivity().getStringExtra("retval"));
        assertTrue(backend.received("selfIdentVideo").isEmpty());
    }
}
