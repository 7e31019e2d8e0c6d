/*
 * Shows a web chat page for the person passed in the launching intent and lets that page pick an
 * image from the camera or the gallery. initData reads the person, builds the page address from
 * name, contact and aab034name, and sets up the WebView with a chrome client. That client tracks
 * load progress and answers file-chooser requests. A file-chooser request stores the page's
 * callback and opens an action sheet. The chosen item asks for permissions through PermissionGen,
 * whose annotated success methods launch the camera or gallery. onActivityResult, deliverResult
 * and cancelFileChooser then hand a URI or null back to the stored callback and clear it.
 */
package com.bridatix.app.ia4person.Activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.bridatix.app.ia4person.Model.PersonModel;
import com.bridatix.app.ia4person.R;
import com.bridatix.app.ia4person.dialog.ActionSheetDialog;
import com.bridatix.commonlib.Activity.CommonActivity;

import java.io.File;
import java.io.IOException;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

public class TalkServiceActivity extends CommonActivity {

    WebView webView;
    ProgressBar progressBar;
    /**
     * Pending callbacks from the page: uploadCallback takes one Uri and filePathCallback takes an
     * array. Each is set to null once answered, so it is never called twice.
     */
    public ValueCallback<Uri> uploadCallback;
    public ValueCallback<Uri[]> filePathCallback;
    PersonModel person;

    @Override
    public void initData(Bundle savedInstanceState) {
        // The intent must carry a PersonModel under "person"; it is dereferenced when the page
        // address is built.
        person = (PersonModel) this.getIntent().getSerializableExtra("person");
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        webView = findViewById(R.id.activity_talk_serviceWebView);
        // Cache and history are wiped before the load so the page starts fresh each time the
        // screen opens.
        webView.clearCache(true);
        webView.clearHistory();
        progressBar = findViewById(R.id.activity_talk_serviceProgressBar);

        // Each query value goes through Uri.encode so spaces, ampersands or non-ASCII names cannot
        // break the query string.
        String url = "https://chat.example:8001/im/text/10ZIxI.html?name=" + Uri.encode(person.getName()) + "&phone=" + Uri.encode(person.getContact()) + "&email=" + Uri.encode(person.getAab034name());
        webView.loadUrl(url);
        webView.onResume();

        /**单独的webViewClient*/
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links are loaded inside this WebView rather than handed to another app.
                view.loadUrl(url);
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // This toast appears for any failed resource, not only the main page, since this
                // onReceivedError variant fires for every request.
                Toast.makeText(TalkServiceActivity.this, "页面加载出错，请重启App重新加载", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();// 拒绝无效证书
            }
        });


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webView.getSettings().setSupportZoom(true); //支持缩放
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setDefaultTextEncodingName("utf-8");//设置编码
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//自适应屏幕
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setAppCacheEnabled(false);//关闭webview中缓存
        webView.getSettings().setDomStorageEnabled(true);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);

        /**自定的WebChromeClient*/
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The bar is hidden at 100 and shown with the current percentage for any lower
                // value, so it reappears on each new page load.
                if (newProgress == 100) {
                    // 网页加载完成
                    progressBar.setVisibility(View.GONE);
                } else {
                    // 网页加载中
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Returning true tells the WebView the app will answer filePathCallback; until it
                // receives a value, even null, the page cannot open another chooser.
                TalkServiceActivity.this.filePathCallback = filePathCallback;
                showImagePicker();
                return true;
            }
        });

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // 重写返回键方法
        if (event.getAction() == KeyEvent.ACTION_DOWN
                && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // Index 0 is the first page; going back only while the index is above 1 means Back
            // closes the screen from the second history entry as well as from the first.
            if (webView.copyBackForwardList().getCurrentIndex() > 1) {
                webView.goBack();
                return true;
            }
            this.finish();
        }
        return super.dispatchKeyEvent(event);
    }


    /**
     * Camera photos go into this folder under external storage; imagePath remembers the last file
     * created so deliverResult can find it after the camera returns.
     */
    String photoDirName = "photo";
    String imagePath = null;

    File createImageFile() throws IOException {
        String state = Environment.getExternalStorageState();
        File mediaStorageDir = null;
        // Returns null when external storage is not mounted, with no folder or file created.
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            File sdcardPath = Environment.getExternalStorageDirectory();
            mediaStorageDir = new File(sdcardPath + File.separator + photoDirName);
            if (!mediaStorageDir.exists()) {
                mediaStorageDir.mkdirs();
            }
            // Naming by current milliseconds gives each shot its own file.
            File tempFile = new File(mediaStorageDir, System.currentTimeMillis() + ".jpg");
            //path是文件路径，在选择图片后，获取图片的真实路径
            imagePath = tempFile.getAbsolutePath();
            return tempFile;
        } else {//no SDCard
            return null;
        }
    }

    void launchCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Without a camera app able to handle the intent, nothing is launched.
        if (intent.resolveActivity(getPackageManager()) != null) {
            try {
                File photoFile = createImageFile();
                // 指定照片保存路径（SD卡）
                Uri uri = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    uri = FileProvider.getUriForFile(this, "com.bridatix.app.ia4person.fileprovider", photoFile);
                } else {
                    uri = Uri.fromFile(photoFile);
                }
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                // Request code 0 marks a camera result; the gallery uses 1.
                startActivityForResult(intent, 0);
            } catch (IOException ex) {
                Toast.makeText(this, ex.getMessage(), Toast.LENGTH_SHORT).show();
                ex.printStackTrace();
            }
        }
    }

    void chooseFromGallery() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        // Request code 1 marks a gallery pick; a null title gives the system chooser its default
        // heading.
        startActivityForResult(Intent.createChooser(intent, null), 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //如果取消或者获取图片结果异常，清空回调，直接return
        if (resultCode == RESULT_OK && (requestCode == 0 || requestCode == 1)) {
            if (uploadCallback == null && filePathCallback == null) {
                return;
            }

            Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
            if (filePathCallback != null) {
                deliverResult(requestCode, data);
            } else if (uploadCallback != null) {
                uploadCallback.onReceiveValue(result);
                Toast.makeText(this, "正在发送", Toast.LENGTH_SHORT).show();
                uploadCallback = null;
            }
        }

        // A cancelled camera or gallery still has to answer the page, so the callbacks get null.
        if (resultCode == RESULT_CANCELED) {
            cancelFileChooser();
        }

    }


    void deliverResult(int requestCode, Intent data) {
        if (filePathCallback == null) {
            return;
        }

        Uri[] results = null;
        // For the camera, the photo is at imagePath rather than in data. A media-scan broadcast
        // adds it to the gallery before its file URI is passed to the page.
        if (requestCode == 0) {
            final File imageFile = new File(imagePath);
            Uri uri = Uri.fromFile(imageFile);
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
            sendBroadcast(intent);
            results = new Uri[]{Uri.fromFile(imageFile)};
        } else {
            // For the gallery, the picked item's URI comes from data.
            results = new Uri[]{requestCode == 1 ? data.getData() : null};
        }
        filePathCallback.onReceiveValue(results);
        filePathCallback = null;
        Toast.makeText(this, "正在发送", Toast.LENGTH_LONG).show();
    }


    void showImagePicker() {
        showPhotoDialog(this);
    }

    public void showPhotoDialog(final Activity activity) {
        ActionSheetDialog actionSheetDialog = new ActionSheetDialog(activity).build();
        // setCancelable(false) means the user has to choose one of the three items; only the
        // cancel item answers the page right away.
        actionSheetDialog.setCancelable(false);
        actionSheetDialog.addSheetItem("拍摄", ActionSheetDialog.SheetItemColor.BlACK, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                // Success or failure comes back through onRequestPermissionsResult and
                // PermissionGen to the methods annotated with request code 10001.
                PermissionGen.with(activity).
                        addRequestCode(10001).
                        permissions(
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.CAMERA).
                        request();
            }
        }).addSheetItem("从相册选取", ActionSheetDialog.SheetItemColor.BlACK, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                // needPermission asks for storage access under request code 10003, which is routed
                // to choosePhoto or showTip2.
                PermissionGen.needPermission(activity, 10003,
                        new String[]{
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                        });
            }
        }).addSheetItem("取消", ActionSheetDialog.SheetItemColor.BlACK, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                cancelFileChooser();
            }
        }).show();
    }


    /**
     * Runs once camera and storage permissions are granted; any exception while launching answers
     * the page with null.
     */
    @PermissionSuccess(requestCode = 10001)
    void takePhoto() {
        try {
            launchCamera();
        } catch (Exception e) {
            cancelFileChooser();
        }

    }

    /**
     * Runs once storage permissions are granted and opens the gallery.
     */
    @PermissionSuccess(requestCode = 10003)
    void choosePhoto() {

        try {
            chooseFromGallery();
        } catch (Exception e) {
        }
    }


    // 这个注解接收权限申请失败
    @PermissionFail(requestCode = 10001)
    void showTip1() {
        Toast.makeText(this, "请手动开启拍照权限", Toast.LENGTH_SHORT).show();
        cancelFileChooser();
    }

    // 这个方法接收权限申请失败
    @PermissionFail(requestCode = 10003)
    void showTip2() {
        Toast.makeText(this, "请手动开启相册权限", Toast.LENGTH_SHORT).show();
        cancelFileChooser();
    }

    // 没有拿到图片时回调空值，网页的文件选择才能再次使用
    void cancelFileChooser() {
        if (uploadCallback != null) {
            uploadCallback.onReceiveValue(null);
            uploadCallback = null;
        }
        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(null);
            filePathCallback = null;
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwards the system result to PermissionGen, which calls the method annotated with the
        // matching request code; without this the camera and gallery never start.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public int initView(Bundle savedInstanceState) {
        return R.layout.activity_talk_service;
    }


}
