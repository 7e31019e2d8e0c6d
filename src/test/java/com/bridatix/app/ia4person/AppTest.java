/*
 * Base class for every app test. Before each test it starts BackendServer on a free port, with
 * data from stubs/backend/data.json, and points CommonConfig.serverAddress at it. After each test
 * it stops that server and any answer server and clears the address. answerEveryRequestWith swaps
 * in a local HttpServer that gives one fixed answer. Subclasses wait for asynchronous work with
 * idleUntil and read dialogs with dialogText.
 */
package com.bridatix.app.ia4person;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.bridatix.commonlib.Constant.CommonConfig;

import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

import com.sun.net.httpserver.HttpServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: a fresh back-end stand-in on 127.0.0.1 for each test, with every request
 * pointed at it.
 */
public abstract class AppTest {

    /**
     * Records each request by method name, read through received.
     */
    protected BackendServer backend;

    HttpServer answerServer;

    /**
     * The bodies that the server of answerEveryRequestWith got, and the latch it holds its answers
     * behind.
     */
    protected final StringBuffer answeredBodies = new StringBuffer();
    /**
     * A count of 0 lets answers go out at once; a test can assign a latch with a higher count to
     * hold answers until it counts down.
     */
    protected CountDownLatch answersHeld = new CountDownLatch(0);

    @Before
    public void startBackend() throws Exception {
        // Port 0 lets the server pick a free port.
        backend = BackendServer.start(0, Paths.get("stubs/backend/data.json"));
        CommonConfig.serverAddress = backend.url();
    }

    @After
    public void stopBackend() {
        backend.stop();
        // Counts the latch down once, freeing any handler still waiting on a latch of count one
        // before the server stops.
        answersHeld.countDown();
        if (answerServer != null) {
            answerServer.stop(0);
        }
        // Cleared so the next test cannot reach a stopped server through it.
        CommonConfig.serverAddress = null;
    }

    /**
     * Points the app at a server of the test's own on 127.0.0.1 that gives every request this answer
     * (for answers the back-end stand-in never gives).
     */
    protected void answerEveryRequestWith(String answer) throws Exception {
        // Port 0 takes any free port; backlog 0 means the system default.
        answerServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        answerServer.createContext("/", exchange -> {
            ByteArrayOutputStream received = new ByteArrayOutputStream();
            // Reads the body to end of stream, one byte at a time.
            for (int b; (b = exchange.getRequestBody().read()) != -1; ) {
                received.write(b);
            }
            // Handlers run on server threads, so the bodies go into a synchronized StringBuffer.
            answeredBodies.append(received.toString("UTF-8"));
            try {
                answersHeld.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            byte[] body = answer.getBytes(StandardCharsets.UTF_8);
            // The length is known up front, so a fixed-length response is sent.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        answerServer.start();
        // Replaces the address; BackendServer keeps running but gets no requests.
        CommonConfig.serverAddress = "http://127.0.0.1:" + answerServer.getAddress().getPort();
    }

    /**
     * Runs the main looper, moving its clock on, until the condition holds; requests are answered on
     * worker threads meanwhile.
     */
    public static void idleUntil(BooleanSupplier condition) {
        // A 10-second wall-clock deadline, not looper time.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("condition not reached in 10 s");
            }
            // idleFor moves the looper clock on 50 ms, so delayed posts run; the 10 ms sleep gives
            // worker threads real time to answer.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // A final idle runs whatever the last step queued once the condition holds.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The text of a TextView in the newest dialog, or null when no dialog shows.
     */
    public static String dialogText(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dismissed dialog stays the latest one, so it is checked for showing.
        if (dialog == null || !dialog.isShowing()) {
            return null;
        }
        TextView textView = dialog.findViewById(id);
        return textView == null ? null : String.valueOf(textView.getText());
    }
}
