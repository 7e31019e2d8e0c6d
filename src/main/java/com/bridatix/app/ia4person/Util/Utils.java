/*
 * Static helpers shared by the app's screens, on top of CommonUtils. They check an 18-digit ID
 * card number; decode, turn and Base64-encode photos; build random ids; list installed packages;
 * and open an app store page. Storage permissions are handled in steps. checkPermissions requests
 * whatever is missing. getPermissionMessage and showPermissionDialog offer the system settings
 * page. Each step reports back to the calling Activity through the request code it was given.
 */
package com.bridatix.app.ia4person.Util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;

import com.bridatix.commonlib.Util.CommonUtils;
import com.rt.BASE64Encoder;

import java.io.ByteArrayOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public class Utils extends CommonUtils {

    /**
     * 身份证号码校验位的加权因子和校验码
     */
    static final int[] ID_CARD_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    /**
     * The character at index sum % 11 is the required last character. For example, a weighted sum
     * of 189 gives 189 % 11 = 2, so the number must end in X.
     */
    static final String ID_CARD_CHECK_CODES = "10X98765432";

    /**
     * Shows the message with one button that closes the dialog. The dialog passed in is used when
     * there is one, otherwise a new one is built.
     */
    public static void showDialog(AlertDialog dialog, Context context, String message, String buttonText) {
        // A caller that keeps its dialog gets the same one back with its message and button
        // replaced, so repeated calls do not stack dialogs.
        if (dialog == null) {
            dialog = new AlertDialog.Builder(context).create();
        }
        dialog.setMessage(message);
        // The button only dismisses the dialog; no other action is attached to it.
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, buttonText, (d, which) -> d.dismiss());
        dialog.show();
    }

    /**
     * 校验18位身份证号码，返回第一条不符合的规则的提示，合法时返回""
     */
    public static String validateIdCard(String cardNumber) throws ParseException {
        // The rules are checked in order and the first failure's message is returned, so an empty
        // string means every rule passed. A null number throws NullPointerException here.
        if (cardNumber.length() != 18) {
            return "证件号码应为18位";
        }
        // A lower-case x fails this pattern; normalizeCardNumber upper-cases it.
        if (!cardNumber.matches("\\d{17}[\\dX]")) {
            return "证件号码前17位应为数字，最后一位应为数字或X";
        }

        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
        // Strict parsing rejects a month 13 or a day 30 in February instead of rolling it into the
        // next month.
        format.setLenient(false);
        Date birthday;
        try {
            // Indices 6 to 13 hold the birth date as yyyyMMdd.
            birthday = format.parse(cardNumber.substring(6, 14));
        } catch (ParseException e) {
            return "证件号码中的出生日期无效";
        }
        if (birthday.after(new Date())) {
            return "证件号码中的出生日期不能晚于今天";
        }

        int sum = 0;
        // After the regex check the first 17 characters are digits, so char - '0' gives each
        // digit's value.
        for (int i = 0; i < 17; i++) {
            sum += (cardNumber.charAt(i) - '0') * ID_CARD_WEIGHTS[i];
        }
        if (cardNumber.charAt(17) != ID_CARD_CHECK_CODES.charAt(sum % 11)) {
            return "证件号码校验位不正确";
        }
        return "";
    }

    /**
     * Removes the grouping spaces and upper-cases the check character x.
     */
    public static String normalizeCardNumber(String cardNumber) {
        // Every space is removed wherever it stands. Any other character is left for
        // validateIdCard to reject.
        return cardNumber.replace(" ", "").replace('x', 'X');
    }

    /**
     * Decodes the image file; 0 for both sizes means full size, otherwise it is sampled down by
     * powers of two until it fits width x height.
     */
    public static Bitmap decodeBitmap(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // If either size is zero or negative, the bounds pass is skipped and the file is decoded
        // at full size.
        if (width > 0 && height > 0) {
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            int sampleSize = 1;
            // Example: a 4000 x 3000 photo with a 1000 x 1000 limit tries 1 and 2, stops at 4 and
            // decodes at 1000 x 750. Doubling keeps the sample size a power of two, which is what
            // the decoder uses.
            while (options.outWidth / sampleSize > width || options.outHeight / sampleSize > height) {
                sampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sampleSize;
        }
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Turns a portrait card shot ("postive"/"negative") to landscape; other types are returned
     * unchanged.
     */
    public static Bitmap adjustBitmap(Bitmap bitmap, String type) {
        // The type check comes first. A card side taller than it is wide is turned 90 degrees
        // clockwise, and a card that is already landscape is returned as it is.
        if (("postive".equals(type) || "negative".equals(type)) && bitmap.getHeight() > bitmap.getWidth()) {
            Matrix matrix = new Matrix();
            matrix.postRotate(90);
            // Returns a new bitmap with filtering on; the original is not recycled here.
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        return bitmap;
    }

    /**
     * Base64 text of the bitmap as JPEG, or null when there is no bitmap.
     */
    public static String encodeImage(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality 80 of 100 trades file size against detail before the bytes are Base64 encoded.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        return new BASE64Encoder().encode(out.toByteArray());
    }

    public static void recycleBitmap(Bitmap bitmap) {
        // Null and already recycled bitmaps are skipped, so calling this twice on the same bitmap
        // does nothing more.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    public static String generateRandomId(String prefix, String suffix) {
        // The UUID's dashes are removed, which leaves 32 hex characters between prefix and suffix.
        return prefix + UUID.randomUUID().toString().replace("-", "") + suffix;
    }

    /**
     * Package names of the installed apps.
     */
    public static List<String> getInstalledPackages(Context context) {
        List<String> names = new ArrayList<>();
        // Flags 0 asks only for basic package info; only the names are kept.
        for (PackageInfo info : context.getPackageManager().getInstalledPackages(0)) {
            names.add(info.packageName);
        }
        return names;
    }

    public static boolean containsItem(Context context, List<String> items, String item) {
        // An exact, case-sensitive match on the package name.
        return items.contains(item);
    }

    /**
     * The app's page in the app store.
     */
    public static String getUpdatePath(Context context) {
        // A market: link; store apps that handle this scheme open the details page of this
        // package.
        return "market://details?id=" + context.getPackageName();
    }

    public static void launchUpdate(Context context, String path, String targetPackage) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(path));
        // Restricting the Intent to targetPackage lets only that app handle it. startActivity
        // throws ActivityNotFoundException when that app is not installed, which is why App's
        // comment has callers look it up among the installed packages first.
        intent.setPackage(targetPackage);
        // Needed when context is not an Activity, because starting an Activity from another
        // context requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 下载更新需要的存储权限
     */
    public static List<String> getRequiredPermissions(Context context) {
        List<String> permissions = new ArrayList<>();
        // Both storage permissions are always returned, whatever is already granted.
        permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return permissions;
    }

    /**
     * Requests the permissions not yet granted with requestCode and returns true; returns false
     * when all are granted.
     */
    public static boolean checkPermissions(Activity activity, List<String> permissions, int requestCode) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            // Only permissions not yet granted are collected, so the system dialog asks for
            // nothing the user has already allowed.
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            return false;
        }
        // The answer arrives later in the Activity's onRequestPermissionsResult with requestCode.
        // Returning true only means a request was sent, not that it was granted.
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), requestCode);
        return true;
    }

    public static String getPermissionMessage(Activity activity) {
        // The label from the application info is the name that the message's settings path uses
        // for the app.
        String appName = String.valueOf(activity.getApplicationInfo().loadLabel(activity.getPackageManager()));
        return "下载更新需要存储权限，请在“设置-应用-" + appName + "-权限”中开启存储权限。";
    }

    /**
     * "去设置" opens this app's details page in the system settings with requestCode.
     */
    public static void showPermissionDialog(Activity activity, String message, int requestCode) {
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setNegativeButton("取消", null)
                .setPositiveButton("去设置", (dialog, which) -> {
                    // Opens this package's details screen in system settings. Starting it for a
                    // result lets the Activity check the permissions again in onActivityResult
                    // with requestCode.
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", activity.getPackageName(), null));
                    activity.startActivityForResult(intent, requestCode);
                })
                .show();
    }
}
