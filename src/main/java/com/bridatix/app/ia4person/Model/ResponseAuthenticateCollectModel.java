/*
 * Holds the same eleven string fields as RequestAuthenticateModel plus two card photo fields, with
 * matching getter and setter names. It does not extend that class, so a value has to be copied
 * field by field, and a field added to one class does not appear in the other. It is Serializable,
 * and its package-private fields can be touched directly by code in the same package.
 */
package com.bridatix.app.ia4person.Model;

import java.io.Serializable;

public class ResponseAuthenticateCollectModel implements Serializable {

    /**
     * Every field starts null; no constructor takes values, so each must be set through its
     * setter.
     */
    String mToken;
    String mCardid;
    String mPlatform;
    String mPhoto;
    String mFullphoto;
    String mMovephoto1;
    String mMovephoto2;
    String mDelta;
    String mLatitude;
    String mLongitude;
    String mRandomid;

    /**
     * These two fields are the only ones absent from RequestAuthenticateModel; everything above
     * mirrors it name for name.
     */
    String mIdcardphoto;
    String mIdcardphotofront;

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

    /**
     * Returns null until setIdcardphoto is called, as no default is assigned.
     */
    public String getIdcardphoto() {
        return mIdcardphoto;
    }

    public void setIdcardphoto(String mIdcardphoto) {
        this.mIdcardphoto = mIdcardphoto;
    }

    public String getIdcardphotofront() {
        return mIdcardphotofront;
    }

    public void setIdcardphotofront(String mIdcardphotofront) {
        this.mIdcardphotofront = mIdcardphotofront;
    }
}
