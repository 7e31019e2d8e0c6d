/*
 * Serializable holder of the values of the special authentication request: photo, token, card
 * number, platform, position and a random id. App documents pushToken as the token sent with
 * authentication requests. It also documents faceImage as the Base64 face shot sent by the special
 * authentication. Every field is a string that stays null until set, and the accessors do no
 * checking.
 */
package com.bridatix.app.ia4person.Model;

import java.io.Serializable;

public class RequestAuthenticateSpecialModel implements Serializable {

    String mPhoto;
    String mToken;
    String mCardid;
    String mPlatform;
    String mLatitude;
    String mLongitude;
    String mRandomid;

    public String getPhoto() {
        return mPhoto;
    }

    public void setPhoto(String mPhoto) {
        this.mPhoto = mPhoto;
    }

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
