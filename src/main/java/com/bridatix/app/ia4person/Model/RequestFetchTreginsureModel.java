/*
 * Serializable holder of a name and a card number with plain accessors. Both strings stay null
 * until their setters run.
 */
package com.bridatix.app.ia4person.Model;

import java.io.Serializable;

public class RequestFetchTreginsureModel implements Serializable {

    String mName;
    String mCardid;

    public String getName() {
        return mName;
    }

    public void setName(String mName) {
        this.mName = mName;
    }

    public String getCardid() {
        return mCardid;
    }

    public void setCardid(String mCardid) {
        this.mCardid = mCardid;
    }
}
