/*
 * Holds a person's identity, community and organisation names, several flag strings, a list of
 * HistoryModel entries and two int counters, behind getters and setters that drop the m prefix.
 * Every String field and the history list default to null, while mIdentifycount and mSimilit
 * default to 0. Fields are package-private, so same-package code can bypass the accessors.
 */
package com.bridatix.app.ia4person.Model;

import java.io.Serializable;
import java.util.List;

/**
 * No constructor is declared, so an instance starts with Java defaults until the setters run.
 */
public class ResponseAuthenticateModel implements Serializable {

    String mId;
    String mSysid;
    String mName;
    String mAddress;
    String mCommunityname;
    String mCommunitycode;
    String mOrgname;
    String mContractway;
    /**
     * The three flags are strings whose allowed values are not defined here, so null and empty are
     * both possible.
     */
    String mAppealflag;
    String mSpecialflag;
    String mDangerousflag;
    /**
     * Defaults to 0, not null, so an unset count cannot be told apart from a real zero.
     */
    int  mIdentifycount;

    /**
     * Kept as a string; PersonModel's field of the same name lists the codes "1", "0" and "2".
     */
    String mIdentstatus;

    /**
     * Holds the list reference given to setHistory, not a copy, so later changes through another
     * reference show up here; it may be null, so check before iterating.
     */
    List<HistoryModel> mHistory;

    String mUsertype;

    String mPhotourl;
    String mAab034;
    String mRetiredate;

    String mCardid;
    String mStatus;
    /**
     * Int here but String in PersonModel; converting that text with Integer.parseInt throws
     * NumberFormatException on non-numeric input.
     */
    int mSimilit;



    public String getAab034() {
        return mAab034;
    }

    public void setAab034(String mAab034) {
        this.mAab034 = mAab034;
    }

    public String getAddress() {
        return mAddress;
    }

    public void setAddress(String mAddress) {
        this.mAddress = mAddress;
    }

    public String getAppealflag() {
        return mAppealflag;
    }

    public void setAppealflag(String mAppealflag) {
        this.mAppealflag = mAppealflag;
    }

    public String getCardid() {
        return mCardid;
    }

    public void setCardid(String mCardid) {
        this.mCardid = mCardid;
    }

    public String getCommunitycode() {
        return mCommunitycode;
    }

    public void setCommunitycode(String mCommunitycode) {
        this.mCommunitycode = mCommunitycode;
    }

    public String getCommunityname() {
        return mCommunityname;
    }

    public void setCommunityname(String mCommunityname) {
        this.mCommunityname = mCommunityname;
    }

    public String getContractway() {
        return mContractway;
    }

    public void setContractway(String mContractway) {
        this.mContractway = mContractway;
    }

    public String getDangerousflag() {
        return mDangerousflag;
    }

    public void setDangerousflag(String mDangerousflag) {
        this.mDangerousflag = mDangerousflag;
    }

    /**
     * Returns the stored list itself, so a caller that modifies it changes this model's history.
     */
    public List<HistoryModel> getHistory() {
        return mHistory;
    }

    public void setHistory(List<HistoryModel> mHistory) {
        this.mHistory = mHistory;
    }

    public String getId() {
        return mId;
    }

    public void setId(String mId) {
        this.mId = mId;
    }

    public int getIdentifycount() {
        return mIdentifycount;
    }

    public void setIdentifycount(int mIdentifycount) {
        this.mIdentifycount = mIdentifycount;
    }

    public String getIdentstatus() {
        return mIdentstatus;
    }

    public void setIdentstatus(String mIdentstatus) {
        this.mIdentstatus = mIdentstatus;
    }

    public String getName() {
        return mName;
    }

    public void setName(String mName) {
        this.mName = mName;
    }

    public String getOrgname() {
        return mOrgname;
    }

    public void setOrgname(String mOrgname) {
        this.mOrgname = mOrgname;
    }

    public String getPhotourl() {
        return mPhotourl;
    }

    public void setPhotourl(String mPhotourl) {
        this.mPhotourl = mPhotourl;
    }

    public String getRetiredate() {
        return mRetiredate;
    }

    public void setRetiredate(String mRetiredate) {
        this.mRetiredate = mRetiredate;
    }

    public int getSimilit() {
        return mSimilit;
    }

    public void setSimilit(int mSimilit) {
        this.mSimilit = mSimilit;
    }

    public String getSpecialflag() {
        return mSpecialflag;
    }

    public void setSpecialflag(String mSpecialflag) {
        this.mSpecialflag = mSpecialflag;
    }

    public String getStatus() {
        return mStatus;
    }

    public void setStatus(String mStatus) {
        this.mStatus = mStatus;
    }

    public String getSysid() {
        return mSysid;
    }

    public void setSysid(String mSysid) {
        this.mSysid = mSysid;
    }

    public String getUsertype() {
        return mUsertype;
    }

    public void setUsertype(String mUsertype) {
        this.mUsertype = mUsertype;
    }
}
