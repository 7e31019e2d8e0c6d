package com.bridatix.app.ia4person.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;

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
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 9: the result page behind the liveness stand-in, against the back-end stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ResultActivityTest extends AppTest {

    /** Starts ResultActivity as the liveness page's caller does, with the named images as JPEG bytes. */
    static ResultActivity start(String type, int resultCode, String... images) {
        HashMap<String, byte[]> bytes = new HashMap<>();
        for (String image : images) {
            ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
            bytes.put(image, jpeg.toByteArray());
        }
        String text = RuntimeEnvironment.getApplication().getString(resultCode);
        Intent intent = new Intent().putExtra("type", type).putExtra("delta", "delta-1").putExtra("images", bytes)
                .putExtra("result", "{\"result\":\"" + text + "\",\"resultcode\":" + resultCode + "}");
        return Robolectric.buildActivity(ResultActivity.class, intent).setup().get();
    }

    /** Title, first line of the message, image and which of back / menu show. */
    static void assertShown(ResultActivity page, String title, String firstLine, int image, int back, int menu) {
        assertEquals(title, page.mTextView.getText().toString());
        assertEquals(firstLine, page.mDescriptionTextView.getText().toString().split("\n")[0]);
        assertEquals(image, shadowOf(page.mImageView.getDrawable()).getCreatedFromResId());
        assertEquals(back, page.mBackTextView.getVisibility());
        assertEquals(menu, page.mMenuLinearLayout.getVisibility());
    }

    @Test
    public void authenticationSavesContactAndOpensPersonInfo() {
        App.cardId = "330106195503120219";
        CommonSharedPreferencesUtil.putString(RuntimeEnvironment.getApplication(), "contact", "13800000000");
        CommonSharedPreferencesUtil.putString(RuntimeEnvironment.getApplication(), "address", "桂枝路1号");
        ResultActivity page = start("normal", R.string.verify_success,
                "image_best", "image_env", "image_action1", "image_action2");
        idleUntil(() -> page.mMenuLinearLayout.getVisibility() == View.VISIBLE);

        JSONObject sent = backend.received("selfIdentVideo").get(0);
        assertEquals(App.cardId, sent.getString("cardid"));
        assertEquals("delta-1", sent.getString("delta"));
        for (String photo : new String[]{"photo", "fullphoto", "movephoto1", "movephoto2"}) {
            assertTrue(photo, sent.getString(photo).length() > 0);
        }
        JSONObject update = backend.received("updateTregInfo").get(0);
        assertEquals("13800000000", update.getString("contractway"));
        assertEquals("桂枝路1号", update.getString("address"));
        assertEquals(App.cardId, update.getString("cardid"));
        assertShown(page, "认证成功", "周明远，您已完成本次身份认证。", R.drawable.result_s, View.GONE, View.VISIBLE);
        assertEquals("个人信息", page.mMenuTodoTextView.getText().toString());

        page.mMenuTodoTextView.performClick();
        PersonInfoActivity info = Robolectric.buildActivity(PersonInfoActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        assertEquals("周明远", info.mTitleTextView.getText().toString());
        assertEquals("青岚机械厂", info.mRetirementCompanyValueTextView.getText().toString());
        assertEquals("2015-03-31", info.mRetirementTimeValueTextView.getText().toString());
        assertEquals(App.cardId, info.mCardNumValueTextView.getText().toString());
        assertEquals("13800000000", info.mContactInformationEditText.getText().toString());
        assertEquals("桂枝路1号", info.mContactAddressEditText.getText().toString());
        idleUntil(() -> info.mHeadImageView.getDrawable() != null);

        RecyclerView history = info.mDoRecordRecyclerView;
        assertEquals(3, history.getChildCount());
        View last = history.getChildAt(2);
        assertEquals("认证通过", ((android.widget.TextView) last.findViewById(R.id.item_person_info_do_record_statusTextView)).getText().toString());
        assertEquals("视频认证", ((android.widget.TextView) last.findViewById(R.id.item_person_info_do_record_typeTextView)).getText().toString());
        assertEquals(1, history.getLayoutManager().getBottomDecorationHeight(history.getChildAt(0)));
        assertEquals(0, history.getLayoutManager().getBottomDecorationHeight(last));

        page.mMenuMainTextView.performClick();
        assertTrue(page.isFinishing());
    }
}
