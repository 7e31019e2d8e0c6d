/*
 * Static settings that the library reads where they are used: the pool sizes once in
 * CommonApplication.init, serverAddress on every request URL, and the key on every encrypted
 * request.
 */
package com.bridatix.commonlib.Constant;

/**
 * Settings shared by the library. CommonApplication.init() sizes the request pool from the two pool
 * sizes, so they are set before it runs.
 */
public class CommonConfig {

    /**
     * Core size of the request pool; a change made after init has no effect.
     */
    public static int threadPoolSize = 5;
    public static int maxThreadPoolSize = 10;

    /**
     * Start-up state: whether the start-up request has been answered and whether the start screen has
     * finished.
     */
    public static boolean isStartUpResponded = false;
    public static boolean isStartUpFinished = false;

    /**
     * When set (for example "http://127.0.0.1:8080"), every request keeps the path of its URL but goes
     * to this scheme, host and port instead. Unset, the URLs go as written.
     */
    public static String serverAddress = null;

    /**
     * AES key of sendEncryptedRequest (16 ASCII characters).
     */
    public static String encryptKey = "bX8i4LgA9zL3cI4a";
}
