/*
 * Helpers for the camera screens: opening the front or back camera according to
 * CameraConfig.FIRST_FRONT, choosing preview or picture sizes, starting the shot and result
 * activities, and detecting MIUI. findBestSize runs an RxJava chain and reports through
 * OnBestSizeFoundCallback, which disposes this instance's mDisposable before passing the size on,
 * so only the first size that reaches the callback is delivered. getMinPreSize falls back to
 * getCloselyPreSize when no size has exactly the requested ratio.
 */
package com.bridatix.camerautil.Util;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Build;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.util.Size;

import com.bridatix.camerautil.Activity.Camera2Activity;
import com.bridatix.camerautil.Activity.CameraActivity;
import com.bridatix.commonlib.Util.CommonUtils;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

public class CameraUtils extends CommonUtils {
    /***
     * MIUI 系统属性键
     */
    static final String KEY_MIUI_VERSION_CODE = "ro.miui.ui.version.code";
    static final String KEY_MIUI_VERSION_NAME = "ro.miui.ui.version.name";
    static final String KEY_MIUI_INTERNAL_STORAGE = "ro.miui.internal.storage";
    /**
     * Subscription of the latest findBestSize call; the callback disposes it as soon as a size is
     * delivered.
     */
    public Disposable mDisposable;


    /**
     * 是否为宽屏
     */
    public static boolean isWide(Camera.Size size) {
        // Keeps sizes near 16:9 and excludes both bounds: 1920x1080 gives 1.777 and passes, while
        // 4:3 gives 1.333 and fails.
        double div = (double) size.width / size.height;
        return div > 1.68 && div < 1.87;
    }


    /**
     * 打开摄像头
     */
    @Nullable
    public static Camera getCamera() {
        // Any exception from Camera.open is caught and logged, so the method returns null and
        // callers must check for it.
        Camera camera = null;
        try {
            if (CameraConfig.FIRST_FRONT) {
                camera = Camera.open(1);
            } else {
                camera = Camera.open(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return camera;
    }


    /**
     * 根据摄像头的可选分辨率 找到 宽屏，和像素不那么高的最大分辨率
     */
    @SuppressLint("CheckResult")
    public void findBestSize(boolean havemax, List<Camera.Size> list, OnBestSizeFoundCallback onBestSizeFoundCallback, long maxpixe) {

        // Wide sizes above the pixel limit, added in descending area order, so firstHD.get(0) is
        // the largest wide size over the limit.
        List<Camera.Size> firstHD = new ArrayList<>();
        mDisposable = Flowable.<List<Camera.Size>>just(list)
                .map(sizes -> {
                    // Sorts the caller's list in place, largest area first, by negating compare;
                    // list.get(0) in the fallbacks therefore also returns the largest size.
                    Collections.sort(sizes, (lhs, rhs) -> -compare(lhs.width * lhs.height, rhs.width * rhs.height));
                    return sizes;
                })
                .flatMap(Flowable::fromIterable)
                .filter(size -> isWide(size))
                .filter(size -> {
                    boolean orHave;
                    if (havemax) {
                        // The cast applies to width before the multiply, so the area is computed
                        // as a long.
                        orHave = (long) size.width * size.height <= maxpixe;
                    } else {
                        // Without a caller limit, the cap is 1920*1080 = 2073600 pixels.
                        orHave = (long) size.width * size.height <= 1920 * 1080;
                    }
                    if (!orHave) {
                        firstHD.add(size);
                    }
                    // A passing size goes on to the callback; the first to arrive is the largest,
                    // and because the callback disposes the chain, it is the only one delivered.
                    return orHave;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(best -> onBestSizeFoundCallback.bestSizeJustFound(best), throwable -> {
                    // On error, falls back to the largest wide size over the limit, or else to the
                    // largest size overall.
                    if (firstHD.size() > 0) {
                        onBestSizeFoundCallback.bestSizeJustFound(firstHD.get(0));
                    } else {
                        onBestSizeFoundCallback.bestSizeJustFound(list.get(0));
                    }
                }, () -> {
                    // Reached only when no size passed both filters, because a delivered size
                    // disposes the chain first; this uses the same fallback as the error path.
                    if (firstHD.size() > 0) {
                        onBestSizeFoundCallback.bestSizeJustFound(firstHD.get(0));
                    } else {
                        onBestSizeFoundCallback.bestSizeJustFound(list.get(0));
                    }
                });
    }

    /**
     * Plain three-way int comparison; findBestSize negates it to sort in descending order.
     */
    public static int compare(int lhs, int rhs) {
        if (lhs < rhs) return -1;
        if (lhs == rhs) return 0;
        return 1;
    }


    public static void autoFocus(Camera camera) {
        try {
            // Passing null requests a focus with no completion callback; failures are only logged.
            camera.autoFocus(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 直接跳转结果页面
     */
    public static void toShotResultPage(Context context, String path, String parameterType) {
        // Does nothing when no result page is configured.
        if (CameraConfig.SHOT_RESULT_PAGE != null) {
            Intent intent = new Intent();
            intent.setClass(context, CameraConfig.SHOT_RESULT_PAGE);
            intent.putExtra("fileUrl", path);
            intent.putExtra(CameraConfig.INTENT_PARAMETER_TYPE, parameterType);
            context.startActivity(intent);
        }
    }

    /**
     * 根据API版本，跳转至不同的相机界面，相机界面使用Intent 指定不同调用者
     */
    public static void toShotPage(Context context, String parameterType) {
        Intent intent = null;
        // MIUI is checked first, so it gets CameraActivity even on Android M and above.
        if (isMIUI()) {
            intent = new Intent(context, CameraActivity.class);

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            intent = new Intent(context, Camera2Activity.class);
        } else {
            intent = new Intent(context, CameraActivity.class);
        }
        intent.putExtra(CameraConfig.INTENT_PARAMETER_TYPE, parameterType);
        // Needed so the activity can be started from a context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
    /**
     * @param maxPreViewHeight 预览界面的最大高度
     * @return 选取与View的宽高最接近的尺寸
     */
    @TargetApi(Build.VERSION_CODES.M)
    public static Size getMinPreSize(Size[] sizes, int width, int height, int maxPreViewHeight) {
        // reqRatio is width/height, but each size is compared as height/width. A 1080x1920 view
        // (0.5625) therefore matches a 1920x1080 size (1080/1920 = 0.5625), and the two floats
        // must be exactly equal.
        float reqRatio = ((float) width) / height;
        float curRatio;
        Size retSize = null;
        //概览尺寸按比例划分，存放进列表
        List<Size> sizesProp = new ArrayList<Size>();
        for (Size size : sizes) {
            curRatio = ((float) size.getHeight()) / size.getWidth();
            if (reqRatio == curRatio) {
                sizesProp.add(size);
            }
        }
        if (sizesProp.size() == 0) {
            retSize = getCloselyPreSize(sizes, width, height);
            return retSize;
        }

        //从列表末尾向前遍历比例符合的尺寸，取第一个宽度不小于预览界面最大高度的尺寸，作为选定尺寸
        for (int i = sizesProp.size() - 1; i >= 0; i--) {
            if (sizesProp.get(i).getWidth() >= maxPreViewHeight) {
                retSize = sizesProp.get(i);
                break;
            }
        }
        // When no matching size reaches maxPreViewHeight, the last matching size in array order is
        // taken.
        if (retSize == null) {
            retSize = sizesProp.get(sizesProp.size() - 1);
        }
        return retSize;
    }

    @TargetApi(Build.VERSION_CODES.M)
    protected static Size getCloselyPreSize(Size[] sizeList, int width, int height) {
        int ReqTmpWidth;
        int ReqTmpHeight;
        // 当屏幕为垂直的时候需要把宽高值进行调换，保证宽大于高
        ReqTmpWidth = height;
        ReqTmpHeight = width;
        //先查找preview中是否存在与surfaceview相同宽高的尺寸
        for (Size size : sizeList) {
            if ((size.getWidth() == ReqTmpWidth) && (size.getHeight() == ReqTmpHeight)) {
                return size;
            }
        }
        // 得到与传入的宽高比最接近的size
        float reqRatio = ((float) ReqTmpWidth) / ReqTmpHeight;
        float curRatio, deltaRatio;
        float deltaRatioMin = Float.MAX_VALUE;
        Size retSize = null;
        for (Size size : sizeList) {
            curRatio = ((float) size.getWidth()) / size.getHeight();
            deltaRatio = Math.abs(reqRatio - curRatio);
            // Strict less-than keeps the earliest size when two are tied; an empty array leaves
            // retSize null.
            if (deltaRatio < deltaRatioMin) {
                deltaRatioMin = deltaRatio;
                retSize = size;
            }
        }
        return retSize;
    }

    //创建保存目录
    public static void createSavePath(String filePath) {
        File f = new File(filePath);
        if (!f.exists()) {
            // mkdirs also creates any missing parent directories.
            f.mkdirs();
        }
    }

    /**
     * 是否是MIUI系统
     */
    public static boolean isMIUI() {
        Properties prop = new Properties();
        boolean isMiui = false;
        // Reads build.prop under the system root directory; if the file cannot be read, the
        // IOException is logged and false is returned.
        try (FileInputStream in = new FileInputStream(new File(Environment.getRootDirectory(), "build.prop"))) {
            prop.load(in);
            // The presence of any one of the three MIUI keys is enough.
            isMiui = prop.getProperty(KEY_MIUI_VERSION_CODE, null) != null
                    || prop.getProperty(KEY_MIUI_VERSION_NAME, null) != null
                    || prop.getProperty(KEY_MIUI_INTERNAL_STORAGE, null) != null;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return isMiui;
    }

    /**
     * An inner, non-static class, so each instance is created through a CameraUtils instance and
     * reaches that instance's mDisposable.
     */
    public abstract class OnBestSizeFoundCallback {

        void bestSizeJustFound(Camera.Size best) {
            // Disposes the findBestSize chain before reporting, so later emissions from that
            // chain, including the completion fallback, are not delivered.
            if (mDisposable != null) {
                mDisposable.dispose();
            }

            onBestSizeFound(best);
        }

        public abstract void onBestSizeFound(Camera.Size best);
    }
}
