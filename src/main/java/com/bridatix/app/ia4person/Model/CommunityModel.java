/*
 * Serializable holder of an id and a name with plain getters and setters. Because it is
 * Serializable, it can travel in an Intent extra or a Bundle.
 */
package com.bridatix.app.ia4person.Model;

import java.io.Serializable;

public class CommunityModel implements Serializable {

    String mId;
    String mName;

    public String getId() {
        return mId;
    }

    public void setId(String mId) {
        this.mId = mId;
    }

    public String getName() {
        return mName;
    }

    public void setName(String mName) {
        this.mName = mName;
    }
}
