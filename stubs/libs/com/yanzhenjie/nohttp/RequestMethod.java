// Stand-in for NoHttp's RequestMethod, which no registry serves; written from this app's calls
// (the app names only RequestMethod.POST).
package com.yanzhenjie.nohttp;

public enum RequestMethod {
    /**
     * Only POST here, unlike NoHttp's RequestMethod, which also has GET, PUT, DELETE, HEAD and
     * other methods.
     */
    POST
}
