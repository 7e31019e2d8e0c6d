/*
 * Drives the start-up screen and the query tab into failed and unreadable replies and checks which
 * prompt each one shows. useClosedPort makes requests fail to connect, and answerEveryRequestWith
 * makes every request return the given body; each test sets one of these before the screen's
 * request goes out. idleUntil then waits, because a prompt only appears once its request has
 * completed. The activity prompt is judged by its text and errorState. The fragment prompt is also
 * confirmed, because confirming it only closes it.
 */
package com.bridatix.app.ia4person.Common;

import android.app.Dialog;
import android.os.Looper;

import com.bridatix.app.ia4person.Activity.MainActivity;
import com.bridatix.app.ia4person.Activity.SplashActivity;
import com.bridatix.app.ia4person.AppTest;
import com.bridatix.app.ia4person.R;
import com.bridatix.commonlib.Constant.CommonConfig;
import com.bridatix.commonlib.View.CommonProgressDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.net.ServerSocket;
import java.util.concurrent.CountDownLatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Failure prompts, and the library's loading dialog. Confirming the activity's error prompt
 * calls System.exit, so it is not clicked here: its text and errorState are checked instead.
 */
@RunWith(RobolectricTestRunner.class)
public class FailurePromptTest extends AppTest {

    /**
     * Port 0 lets the system pick a free port. Try-with-resources closes the socket before
     * returning, so nothing from this test is listening on the address the app is given.
     */
    static void useClosedPort() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            CommonConfig.serverAddress = "http://127.0.0.1:" + socket.getLocalPort();
        }
    }

    @Test
    public void failedStartUpPromptsAndLoadingDialogComesAndGoes() throws Exception {
        // Must run before setupActivity so that the request the splash screen sends while it is
        // created goes to the closed port.
        useClosedPort();
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        idleUntil(() -> dialogText(R.id.dialog_promptTextView) != null);
        assertEquals("网络状况不佳，请检查网络！", dialogText(R.id.dialog_promptTextView));
        // The screen records the failure in errorState. The cast reads the field through
        // PersonCommonActivity.
        assertEquals(1, ((PersonCommonActivity) splash).errorState);
        // Nothing is started, so a failed start-up stays on the splash screen.
        assertNull(shadowOf(splash).peekNextStartedActivity());

        // A fresh latch holds the answers back so the loading dialog is still open when it is
        // checked. The countDown further down releases them.
        answersHeld = new CountDownLatch(1);
        answerEveryRequestWith("not json");
        SplashActivity second = Robolectric.setupActivity(SplashActivity.class);
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof CommonProgressDialog);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertEquals("加载中...", dialogText(R.id.id_tv_loading_dialog_text));
        // an earlier ordinary prompt, closed, must not lend its text to the error prompt
        second.showPrompt("当前已经是最新版本", "知道了");
        // Cancelled before the answer is released, so the error prompt is built while no prompt is
        // open.
        ShadowDialog.getLatestDialog().cancel();
        answersHeld.countDown();
        // The loading dialog closing marks the request as finished. The unreadable body then gives
        // the exception prompt, not the network one.
        idleUntil(() -> !loading.isShowing());
        assertEquals("程序异常！", dialogText(R.id.dialog_promptTextView));
    }

    /**
     * On the query tab, the same network prompt can be confirmed. It then only closes, and
     * MainActivity keeps running.
     */
    @Test
    public void fragmentPromptOnlyCloses() throws Exception {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        ((android.widget.TextView) main.findViewById(R.id.fragment_select_card_numEditText)).setText("330106195503120219");
        useClosedPort();
        main.findViewById(R.id.fragment_select_nextTextView).performClick();
        idleUntil(() -> dialogText(R.id.dialog_promptTextView) != null);
        assertEquals("网络状况不佳，请检查网络！", dialogText(R.id.dialog_promptTextView));

        Dialog prompt = ShadowDialog.getLatestDialog();
        prompt.findViewById(R.id.dialog_prompt_confirmLinearLayout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(prompt.isShowing());
        // Confirming the fragment's prompt neither exits nor finishes the hosting activity.
        assertFalse(main.isFinishing());

        // The same query with an unparseable body shows the exception prompt instead of the
        // network one.
        answerEveryRequestWith("not json");
        main.findViewById(R.id.fragment_select_nextTextView).performClick();
        idleUntil(() -> dialogText(R.id.dialog_promptTextView) != null);
        assertEquals("程序异常！", dialogText(R.id.dialog_promptTextView));
    }
}
