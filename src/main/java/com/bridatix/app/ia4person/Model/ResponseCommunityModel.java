/*
 * Wraps a reply made of return code, title and message strings plus a list of CommunityModel
 * entries. The list field is declared after its accessors, which Java allows; it stays null until
 * setRetval runs.
 */
package com.bridatix.app.ia4person.Model;

import java.io.Serializable;
import java.util.List;

public class ResponseCommunityModel implements Serializable {

    String mRet;
    String mRetitle;
    String mRetmsg;

    public String getRet() {
        return mRet;
    }

    public void setRet(String mRet) {
        this.mRet = mRet;
    }

    public String getRetitle() {
        return mRetitle;
    }

    public void setRetitle(String mRetitle) {
        this.mRetitle = mRetitle;
    }

    public String getRetmsg() {
        return mRetmsg;
    }

    public void setRetmsg(String mRetmsg) {
        this.mRetmsg = mRetmsg;
    }

    public List<CommunityModel> getRetval() {
        return mRetval;
    }

    public void setRetval(List<CommunityModel> mRetval) {
        this.mRetval = mRetval;
    }

    List<CommunityModel> mRetval;
}
