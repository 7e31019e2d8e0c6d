/*
 * Checks that HttpWhat.valueOf(int) maps each constant's code back to that constant, and returns
 * null for a code no constant has.
 */
package com.bridatix.app.ia4person.Constant;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * Requests: a request's code comes back as its HttpWhat; an unknown code gives null.
 */
public class HttpWhatTest {

    @Test
    public void valueOfGivesTheConstantOfACode() {
        for (HttpWhat what : HttpWhat.values()) {
            // If two constants shared a code, valueOf could return only one of them, so this loop
            // would fail on the other.
            assertEquals(what, HttpWhat.valueOf(what.getValue()));
        }
        assertNull(HttpWhat.valueOf(-1));
        assertNull(HttpWhat.valueOf(HttpWhat.values().length));
    }
}
