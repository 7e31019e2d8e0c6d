/*
 * Carries one person's record as private string fields behind plain getters and setters, joining
 * identity, contact and community data with per-user settings such as liveness, blink parameters
 * and collection permissions. Being Serializable, the whole object can be written and read back
 * through Java serialization, so every field must stay serializable; all are Strings now. No
 * setter checks or converts its input, so an unset field reads back as null and codes like
 * identstatus or configflag are compared as text, not numbers.
 */
package com.bridatix.app.ia4person.Model;

import java.io.Serializable;

/**
 * No constructor is declared, so the implicit no-argument one leaves every field null until its
 * setter runs.
 */
public class PersonModel implements Serializable {

    /**
     * These settings are stored as text rather than booleans, so any test of them has to compare
     * string values and handle null when never set.
     */
    private String livevalidate;//是否开启活体检测
    private String blinkparams;//由于防挡脸、防张嘴、防眨眼检测
    private String usertype;//用户类型
    private String usertypename;//用户类型名
    private String allowcollect;//是否允许采集人脸信息
    private String allowreident;//是否允许再识别


    /**
     * Similarity is text here, while ResponseAuthenticateModel keeps a field of the same name as
     * an int, so copying between the two needs an explicit conversion such as String.valueOf or
     * Integer.parseInt.
     */
    private String similit;//相似度
    private String id;
    private String name;
    private String unit;
    private String retiredate;
    private String idcardnumber;
    private String status;
    private String photourl;
    private String facetemplate;
    private String contact;
    private String addr;
    private String communitycode;
    private String communityname;
    /**
     * videoidentopid, videoidentopname and videoidentoporgname are independent strings; nothing
     * here keeps them consistent with each other.
     */
    private String videoidentopid;
    private String videoidentopname;
    private String videoidentoporgname;
    private String isregister;



    /**
     * The codes are strings, so compare with equals against "1", "0" or "2"; a null value matches
     * none of them.
     */
    private String identstatus;//1：新居民，未识别  0 :非新居民，未识别 2：已识别
    /**
     * Dates are plain strings with no format enforced here; comparing them as text orders
     * correctly only if every writer uses the same fixed-width format.
     */
    private String lastregisterdate;
    private String lastrecognitiondate;
    private String aab034;
    /**
     * aab034 and aab034name are stored separately; setting one does not update the other.
     */
    private String aab034name;
    /**
     * Any value other than "1" or "0", including null, falls outside both listed sources.
     */
    private String configflag;//扩展信息标识(后台给)  1 表示从后台取的  0 表示取的本地
    /**
     * Held as text, so any arithmetic on the variation must parse it first and cope with null or
     * non-numeric input.
     */
    private String facevariation;//识别激活后人脸变化量

    /**
     * Each accessor below is a plain field read or write with no validation, copying or side
     * effect, so setter calls may come in any order.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getRetiredate() {
        return retiredate;
    }

    public void setRetiredate(String retiredate) {
        this.retiredate = retiredate;
    }

    public String getIdcardnumber() {
        return idcardnumber;
    }

    public void setIdcardnumber(String idcardnumber) {
        this.idcardnumber = idcardnumber;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPhotourl() {
        return photourl;
    }

    public void setPhotourl(String photourl) {
        this.photourl = photourl;
    }

    public String getFacetemplate() {
        return facetemplate;
    }

    public void setFacetemplate(String facetemplate) {
        this.facetemplate = facetemplate;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public String getCommunitycode() {
        return communitycode;
    }

    public void setCommunitycode(String communitycode) {
        this.communitycode = communitycode;
    }

    public String getCommunityname() {
        return communityname;
    }

    public void setCommunityname(String communityname) {
        this.communityname = communityname;
    }

    public String getVideoidentopid() {
        return videoidentopid;
    }

    public void setVideoidentopid(String videoidentopid) {
        this.videoidentopid = videoidentopid;
    }

    public String getVideoidentopname() {
        return videoidentopname;
    }

    public void setVideoidentopname(String videoidentopname) {
        this.videoidentopname = videoidentopname;
    }

    public String getVideoidentoporgname() {
        return videoidentoporgname;
    }

    public void setVideoidentoporgname(String videoidentoporgname) {
        this.videoidentoporgname = videoidentoporgname;
    }

    public String getIsregister() {
        return isregister;
    }

    public void setIsregister(String isregister) {
        this.isregister = isregister;
    }

    public String getLastregisterdate() {
        return lastregisterdate;
    }

    public void setLastregisterdate(String lastregisterdate) {
        this.lastregisterdate = lastregisterdate;
    }

    public String getLastrecognitiondate() {
        return lastrecognitiondate;
    }

    public void setLastrecognitiondate(String lastrecognitiondate) {
        this.lastrecognitiondate = lastrecognitiondate;
    }

    public String getAab034() {
        return aab034;
    }

    public void setAab034(String aab034) {
        this.aab034 = aab034;
    }

    public String getIdentstatus() {
        return identstatus;
    }

    public void setIdentstatus(String identstatus) {
        this.identstatus = identstatus;
    }

    public String getConfigflag() {
        return configflag;
    }

    public void setConfigflag(String configflag) {
        this.configflag = configflag;
    }

    public String getSimilit() {
        return similit;
    }

    public void setSimilit(String similit) {
        this.similit = similit;
    }

    public String getFacevariation() {
        return facevariation;
    }

    public void setFacevariation(String facevariation) {
        this.facevariation = facevariation;
    }

    public String getBlinkparams() {
        return blinkparams;
    }

    public void setBlinkparams(String blinkparams) {
        this.blinkparams = blinkparams;
    }

    public String getAllowcollect() {
        return allowcollect;
    }

    public void setAllowcollect(String allowcollect) {
        this.allowcollect = allowcollect;
    }

    public String getAllowreident() {
        return allowreident;
    }

    public void setAllowreident(String allowreident) {
        this.allowreident = allowreident;
    }

    public String getLivevalidate() {
        return livevalidate;
    }

    public void setLivevalidate(String livevalidate) {
        this.livevalidate = livevalidate;
    }

    public String getUsertype() {
        return usertype;
    }

    public void setUsertype(String usertype) {
        this.usertype = usertype;
    }

    public String getUsertypename() {
        return usertypename;
    }

    public void setUsertypename(String usertypename) {
        this.usertypename = usertypename;
    }

    public String getAab034name() {
        return aab034name;
    }

    public void setAab034name(String aab034name) {
        this.aab034name = aab034name;
    }
}
