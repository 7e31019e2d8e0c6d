/*
 * Describes one HTTP request and runs it on a shared thread pool, returning its text to a callback
 * on the main thread. initPool must run first, because execute hands its work to the static pool.
 * execute shows a loading dialog and calls send on a worker. It then posts one outcome to the main
 * looper, which closes the dialog and calls exactly one callback method. send resolves the address
 * through getUrl, which applies CommonConfig.serverAddress, and turns any status other than 200
 * into HttpStatusException.
 */
package com.bridatix.commonlib.Other;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bridatix.commonlib.Constant.CommonConfig;
import com.bridatix.commonlib.View.CommonProgressDialog;
import com.yanzhenjie.nohttp.RequestMethod;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * One request: its URL, the code its answer comes back under, and its method. send() runs on a
 * worker thread of the pool that CommonApplication.init() sizes.
 */
public class CommonRequest {

    static ExecutorService pool;

    String url;
    int what;
    RequestMethod method;

    public CommonRequest(String url, int what, RequestMethod method) {
        this.url = url;
        this.what = what;
        this.method = method;
    }

    /**
     * Where the answer goes, on the main thread. errorTag 0 is a network or HTTP failure, 1 a program
     * error (an exception while the answer was handled, or while the request was made).
     */
    public interface Callback {
        void onSucceed(int what, String response);

        void onFailed(int failedCode, int errorTag, String errorString);
    }

    public static void initPool(int size, int maxSize) {
        // The maximum is raised to at least the core size because ThreadPoolExecutor rejects a
        // maximum below the core, so initPool(5, 3) gives a core of 5 and a maximum of 5.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(size, Math.max(size, maxSize), 30, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>());
        // Core threads also end after 30 idle seconds, so an idle app keeps no workers.
        executor.allowCoreThreadTimeOut(true);
        pool = executor;
    }

    /**
     * The URL the request goes to: with CommonConfig.serverAddress set, its scheme, host and port
     * replace those of the written URL.
     */
    public String getUrl() throws IOException {
        if (CommonConfig.serverAddress == null || CommonConfig.serverAddress.isEmpty()) {
            return url;
        }
        URL written = new URL(url);
        String file = written.getFile();
        // getFile keeps the path and the query, so a written URL with path /api/login and query
        // id=2 goes to serverAddress followed by /api/login?id=2; an empty path becomes /.
        return CommonConfig.serverAddress + (file.isEmpty() ? "/" : file);
    }

    /**
     * Sends the body off the main thread while a loading dialog shows on the context, then calls the
     * callback on the main thread.
     */
    public void execute(Context context, final String body, final Callback callback) {
        final CommonProgressDialog progressDialog = new CommonProgressDialog(context, "加载中...", 0, null);
        progressDialog.show();
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        pool.execute(() -> {
            String response = null;
            // -1 stays as the failed code whenever no HTTP status was read, for example on a
            // timeout or a refused connection.
            int failedCode = -1;
            String errorString = null;
            try {
                response = send(body);
            } catch (HttpStatusException e) {
                failedCode = e.code;
                errorString = e.getMessage();
            } catch (IOException e) {
                errorString = e.toString();
            }
            final String answer = response;
            final int code = failedCode;
            final String error = errorString;
            mainHandler.post(() -> {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // send either returns the text it read or throws, so a null answer means it threw;
                // this case reports errorTag 0.
                if (answer == null) {
                    callback.onFailed(code, 0, error);
                    return;
                }
                try {
                    callback.onSucceed(what, answer);
                } catch (RuntimeException e) {
                    callback.onFailed(HttpURLConnection.HTTP_OK, 1, e.toString());
                }
            });
        });
    }

    /**
     * Sends the body and returns the answer's text; a status other than 200 throws an
     * HttpStatusException carrying the code.
     */
    public String send(String body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(getUrl()).openConnection();
        try {
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            connection.setRequestMethod(method.name());
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            // Only a POST with a non-null body writes one; other methods send just the headers.
            if (body != null && method == RequestMethod.POST) {
                connection.setDoOutput(true);
                OutputStream out = connection.getOutputStream();
                out.write(body.getBytes("UTF-8"));
                out.close();
            }
            int code = connection.getResponseCode();
            // Only 200 counts as success, so other 2xx codes such as 201 also throw.
            if (code != HttpURLConnection.HTTP_OK) {
                throw new HttpStatusException(code);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                answer.write(buffer, 0, n);
            }
            in.close();
            return answer.toString("UTF-8");
        } finally {
            // Runs on success and on every throw, freeing the connection.
            connection.disconnect();
        }
    }

    public static class HttpStatusException extends IOException {
        public final int code;

        public HttpStatusException(int code) {
            super("HTTP " + code);
            this.code = code;
        }
    }
}
