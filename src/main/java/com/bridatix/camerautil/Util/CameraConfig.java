/*
 * Shared static settings for the camera utilities and screens: the storage path, which camera
 * opens first, the preview height cap, the intent key, the shot styling and the result activity.
 * Every field is a mutable static, so a value must be set before a camera screen reads it.
 */
package com.bridatix.camerautil.Util;

import android.graphics.drawable.Drawable;
import android.os.Environment;

public class CameraConfig {
    //拍摄内容储存路径
    public static String POTOPATH = Environment.getExternalStorageDirectory() + "/SRCameraFile";
    //是否以前置摄像头模式启动
    public static boolean FIRST_FRONT = false;
    //预览界面最大高度
    public static int PREVIEW_MAX_HEIGHT = 1000;
    //intent 传递参数类型所用的键
    public static String INTENT_PARAMETER_TYPE = "intent_parameter_type";
    //是否以点击拍摄
    public static boolean SHOTBYBUTTON = false;
    //拍摄文字颜色
    public static String SHOT_TEXT_COLOR;
    //拍摄文字背景颜色
    public static String SHOT_TEXT_BGCOLOR;
    //拍摄按钮的样式
    public static Drawable SHOT_STYLE = null;
    //开启前连接显示的提示语
    public static String SHOT_HINT_TEXT;
    //是否是自拍模式
    public static boolean SHOT_FACE = false;
    //拍照的背景图片
    public static Drawable BACKGROUND_STYLE = null;
    //toolbar的样式
    public static Drawable TOOLBAR_STYLE = null;
    //title
    public static String TITLE = null;
    //拍摄结果页面
    public static Class SHOT_RESULT_PAGE = null;
}
