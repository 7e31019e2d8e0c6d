/*
 * Generic reply of code, title, message and a string value, all public.
 */
package com.bridatix.app.ia4person.Model;

public class ResponseModel {
    public String ret;
    public String retitle;
    public String retmsg;
    public String retval = null;
}
