/*
 * Has no fields and no methods; its constructor accepts the Activity and keeps nothing.
 */
package com.bridatix.app.ia4person.Util;

import android.app.Activity;

/**
 * Object that CommonIssueActivity registers with its WebView as "myObj".
 */
public class WebViewUtil {

    public WebViewUtil(Activity activity) {
    }
}
