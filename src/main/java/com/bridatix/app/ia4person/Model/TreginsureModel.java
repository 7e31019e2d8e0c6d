/*
 * Holds settings as package-private strings plus one list of strings, with getters and setters
 * that drop the m prefix. Counts and intervals such as mSelfmaxidentimes and mMoveinterval are
 * text, so any numeric use must parse them and handle null or non-numeric values; every field
 * starts null.
 */
package com.bridatix.app.ia4person.Model;

import java.io.Serializable;
import java.util.List;

public class TreginsureModel implements Serializable {

    String mSelfallowcollect;
    String mSelfallowreident;
    String mSelfmaxidentimes;
    String mForceinfo;
    /**
     * mMovetype and mMovetypes are separate fields; setting one leaves the other unchanged, and
     * the list is kept by reference.
     */
    String mMovetype;
    List<String> mMovetypes;
    String mMoveinterval;

    public String getForceinfo() {
        return mForceinfo;
    }

    public void setForceinfo(String mForceinfo) {
        this.mForceinfo = mForceinfo;
    }

    public String getMoveinterval() {
        return mMoveinterval;
    }

    public void setMoveinterval(String mMoveinterval) {
        this.mMoveinterval = mMoveinterval;
    }

    public String getMovetype() {
        return mMovetype;
    }

    public void setMovetype(String mMovetype) {
        this.mMovetype = mMovetype;
    }

    public List<String> getMovetypes() {
        return mMovetypes;
    }

    public void setMovetypes(List<String> mMovetypes) {
        this.mMovetypes = mMovetypes;
    }

    public String getSelfallowcollect() {
        return mSelfallowcollect;
    }

    public void setSelfallowcollect(String mSelfallowcollect) {
        this.mSelfallowcollect = mSelfallowcollect;
    }

    public String getSelfallowreident() {
        return mSelfallowreident;
    }

    public void setSelfallowreident(String mSelfallowreident) {
        this.mSelfallowreident = mSelfallowreident;
    }

    public String getSelfmaxidentimes() {
        return mSelfmaxidentimes;
    }

    public void setSelfmaxidentimes(String mSelfmaxidentimes) {
        this.mSelfmaxidentimes = mSelfmaxidentimes;
    }
}
