/*
 * Serializable holder of request values: a random id, a position as latitude and longitude text,
 * the platform and the version. Every value is a string that stays null until its setter runs. The
 * getters return exactly what the setters stored, with no checks or conversion.
 */
package com.bridatix.app.ia4person.Model;

import java.io.Serializable;

public class RequestAppUpdateModel implements Serializable {

    String mRandomid;
    String mLatitude;
    String mLongitude;
    String mPlatform;
    String mVersion;

    public String getRandomid() {
        return mRandomid;
    }

    public void setRandomid(String mRandomid) {
        this.mRandomid = mRandomid;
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

    public String getPlatform() {
        return mPlatform;
    }

    public void setPlatform(String mPlatform) {
        this.mPlatform = mPlatform;
    }

    public String getVersion() {
        return mVersion;
    }

    public void setVersion(String mVersion) {
        this.mVersion = mVersion;
    }
}
