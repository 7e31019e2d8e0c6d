/*
 * Gathers the inputs for one authentication request as package-private strings with getters and
 * setters whose names drop the m prefix. Photos, the two extra photos, delta, coordinates and
 * random id are all text, so anything non-textual must first be turned into a string before it is
 * set. Being Serializable, an instance can be passed whole through Java serialization, and every
 * field starts null.
 */
package com.bridatix.app.ia4person.Model;

import java.io.Serializable;

public class RequestAuthenticateModel implements Serializable {


    /**
     * Fields have no access modifier, so classes in this package can read or write them directly,
     * bypassing the setters.
     */
    String mToken;
    String mCardid;
    String mPlatform;
    String mPhoto;
    String mFullphoto;
    String mMovephoto1;
    String mMovephoto2;
    String mDelta;
    /**
     * Latitude and longitude are strings, so no range check or numeric precision applies here.
     */
    String mLatitude;
    String mLongitude;
    String mRandomid;

    public String getToken() {
        return mToken;
    }

    public void setToken(String mToken) {
        this.mToken = mToken;
    }

    public String getCardid() {
        return mCardid;
    }

    public void setCardid(String mCardid) {
        this.mCardid = mCardid;
    }

    public String getPlatform() {
        return mPlatform;
    }

    public void setPlatform(String mPlatform) {
        this.mPlatform = mPlatform;
    }

    public String getPhoto() {
        return mPhoto;
    }

    public void setPhoto(String mPhoto) {
        this.mPhoto = mPhoto;
    }

    public String getFullphoto() {
        return mFullphoto;
    }

    public void setFullphoto(String mFullphoto) {
        this.mFullphoto = mFullphoto;
    }

    public String getMovephoto1() {
        return mMovephoto1;
    }

    public void setMovephoto1(String mMovephoto1) {
        this.mMovephoto1 = mMovephoto1;
    }

    public String getMovephoto2() {
        return mMovephoto2;
    }

    public void setMovephoto2(String mMovephoto2) {
        this.mMovephoto2 = mMovephoto2;
    }

    public String getDelta() {
        return mDelta;
    }

    public void setDelta(String mDelta) {
        this.mDelta = mDelta;
    }

    public String getLatitude() {
        return mLatitude;
    }

    public void setLatitude(String mLatitude) {
        this.mLatitude = mLatitude;
    }

    public String getLongitude() {
        return mLongitude;
    }

    public void setLongitude(String mLongitude) {
        this.mLongitude = mLongitude;
    }

    public String getRandomid() {
        return mRandomid;
    }

    public void setRandomid(String mRandomid) {
        this.mRandomid = mRandomid;
    }
}
