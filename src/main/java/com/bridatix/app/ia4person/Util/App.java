/*
 * Keeps process-wide state in static fields, so screens can pass values to each other without
 * Intent extras. The values live only as long as the process and are lost when it restarts. It
 * also holds the fixed update target package and the permission request codes. It keeps the server
 * version that checkUpdate stores and getServerVersion reads.
 */
package com.bridatix.app.ia4person.Util;

/**
 * State shared between screens for the running process.
 */
public class App {

    /**
     * Push token read at start-up; sent as the token of authentication requests.
     */
    public static String pushToken;
    /**
     * The normalized card number of the last query.
     */
    public static String cardId;
    /**
     * Base64 JPEG of the face shot, sent by the special authentication.
     */
    public static String faceImage;
    /**
     * Path of the last card shot and its side ("postive" or "negative"); ShotCardActivity reads
     * them on resume and empties the path.
     */
    public static String cardImagePath = "";
    public static String cardType;
    public static String idcardFrontPhoto;
    public static String idcardBackPhoto;
    /**
     * Liveness action of the insured record, passed to the liveness page.
     */
    public static String moveType;

    /**
     * The app store (Tencent MyApp) that updates go through: looked up among the installed
     * packages, then launched with the update path.
     */
    public static final String updateItemName = "com.tencent.android.qqdownloader";
    public static final String updateTargetName = "com.tencent.android.qqdownloader";

    /**
     * Two different request codes, so the permission answer and the return from the settings
     * screen can be told apart.
     */
    public static final int permissionRequestCode = 10005;
    public static final int settingsRequestCode = 10006;

    /**
     * Null until checkUpdate has run.
     */
    static String serverVersion;

    /**
     * Stores the version code that the start-up request reported.
     */
    public static void checkUpdate(String versioncode) {
        serverVersion = versioncode;
    }

    public static String getServerVersion() {
        return serverVersion;
    }
}
