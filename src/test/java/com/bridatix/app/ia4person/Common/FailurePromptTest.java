package com.bridatix.app.ia4person.Common;

import android.app.Dialog;
import android.os.Looper;

import com.bridatix.app.ia4person.Activity.MainActivity;
import com.bridatix.app.ia4person.Activity.SplashActivity;
import com.bridatix.app.ia4person.AppTest;
import com.bridatix.app.ia4person.R;
import com.bridatix.commonlib.Constant.CommonConfig;
import com.bridatix.commonlib.View.CommonProgressDialog;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.concurrent.CountDownLatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 17 (failure prompts) and the loading dialog of job 18. Confirming the activity's error prompt
 * calls System.exit, so it is not clicked here: its text and errorState are checked instead.
 */
@RunWith(RobolectricTestRunner.class)
public class FailurePromptTest extends AppTest {

    final CountDownLatch release = new CountDownLatch(1);
    HttpServer junk;

    /** Points requests at a server that answers "not json" once release opens. */
    void useJunkServer() throws Exception {
        junk = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        junk.createContext("/", exchange -> {
            try {
                release.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            exchange.sendResponseHeaders(200, 8);
            exchange.getResponseBody().write("not json".getBytes("UTF-8"));
            exchange.close();
        });
        junk.start();
        CommonConfig.serverAddress = "http://127.0.0.1:" + junk.getAddress().getPort();
    }

    static void useClosedPort() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            CommonConfig.serverAddress = "http://127.0.0.1:" + socket.getLocalPort();
        }
    }

    @After
    public void stopJunk() {
        release.countDown();
        if (junk != null) {
            junk.stop(0);
        }
    }

    @Test
    public void failedStartUpPromptsAndLoadingDialogComesAndGoes() throws Exception {
        useClosedPort();
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        idleUntil(() -> dialogText(R.id.dialog_promptTextView) != null);
        assertEquals("网络状况不佳，请检查网络！", dialogText(R.id.dialog_promptTextView));
        assertEquals(1, ((PersonCommonActivity) splash).errorState);
        assertNull(shadowOf(splash).peekNextStartedActivity());

        useJunkServer();
        SplashActivity second = Robolectric.setupActivity(SplashActivity.class);
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof CommonProgressDialog);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertEquals("加载中...", dialogText(R.id.id_tv_loading_dialog_text));
        // an earlier ordinary prompt, closed, must not lend its text to the error prompt
        second.showPrompt("当前已经是最新版本", "知道了");
        ShadowDialog.getLatestDialog().cancel();
        release.countDown();
        idleUntil(() -> !loading.isShowing());
        assertEquals("程序异常！", dialogText(R.id.dialog_promptTextView));
    }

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
        assertFalse(main.isFinishing());

        useJunkServer();
        release.countDown();
        main.findViewById(R.id.fragment_select_nextTextView).performClick();
        idleUntil(() -> dialogText(R.id.dialog_promptTextView) != null);
        assertEquals("程序异常！", dialogText(R.id.dialog_promptTextView));
    }
}
