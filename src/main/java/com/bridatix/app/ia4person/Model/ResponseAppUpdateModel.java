/*
 * Holds an app update description as public strings; the force flag uses "0" and "1".
 */
package com.bridatix.app.ia4person.Model;

public class ResponseAppUpdateModel {

    public String versioncode;
    public String versionname;
    public String updatecontent;
    public String downloadurl;
    public String foreceupdate; //0 = false ,1 = true

}
