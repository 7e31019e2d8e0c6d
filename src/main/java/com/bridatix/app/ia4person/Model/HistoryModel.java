/*
 * Holds one history entry as three public string fields with no accessors.
 */
package com.bridatix.app.ia4person.Model;

public class HistoryModel {

    //history
    public String dealtime;
    public String event;
    public String type;
}
