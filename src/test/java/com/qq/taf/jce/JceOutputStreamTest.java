/*
 * Checks the exact bytes JceOutputStream writes by comparing hex dumps of b() with the expected
 * wire bytes. It covers heads, numbers, strings, containers and structs, and checks that tags over
 * 255 and unknown objects are rejected. Each test writes fields with rising tags and then reads
 * the whole buffer once.
 */
package com.qq.taf.jce;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

/**
 * Jce library: the Jce wire format as JceOutputStream's comments give it (head byte type | tag << 4,
 * numbers in their narrowest width).
 */
public class JceOutputStreamTest {

    static String hex(JceOutputStream out) {
        StringBuilder text = new StringBuilder();
        for (byte b : out.b()) {
            text.append(String.format("%02x", b));
        }
        return text.toString();
    }

    @Test
    public void writesHeadsNumbersAndStrings() {
        JceOutputStream out = new JceOutputStream();
        // a((byte) type, tag) writes a head only: type 2 with tag 3 gives 0x32. Tags 15 and 255
        // take the long form, 0xf2 followed by the tag byte.
        out.a((byte) 2, 3);
        out.a((byte) 2, 15);
        out.a((byte) 2, 255);
        // Zero takes type 12 with no value bytes (1c). 100 fits one byte (20 64), and -1000 needs
        // a short (31 fc18).
        out.a(0, 1);
        out.a(100, 2);
        out.a(-1000, 3);
        out.a(100000, 4);
        out.a(1L << 40, 5);
        out.a(true, 6);
        out.a(1.5f, 7);
        out.a(1.5d, 8);
        // A string is type 6 with a one-byte length; the charset gives 中 two bytes, so the length
        // byte is 3.
        out.a("中a", 9);
        assertEquals("32" + "f20f" + "f2ff" + "1c" + "2064" + "31fc18" + "42000186a0" + "530000010000000000"
                + "6001" + "743fc00000" + "853ff8000000000000" + "9603d6d061", hex(out));

        out = new JceOutputStream(1); // grows to hold it
        char[] text = new char[300];
        Arrays.fill(text, 'x');
        // 300 bytes overflow the one-byte length, so the head is type 7 (17) with a four-byte
        // length 0x12c: 1 + 4 + 300 = 305.
        out.a(new String(text), 1);
        assertEquals(305, out.b().length);
        assertEquals("170000012c7878", hex(out).substring(0, 14));
    }

    @Test
    public void writesContainersArraysAndStructs() {
        JceOutputStream out = new JceOutputStream();
        out.a(Collections.singletonMap("k", 7), 0);
        out.a(Arrays.asList(0, 5), 1);
        out.a(new byte[]{1, 2}, 2);
        out.a((Object) new int[]{300}, 3);
        out.a((Object) new String[]{"a"}, 4);
        // A struct's own fields are framed by heads of type 10 (5a) and type 11 (0b).
        out.a(new JceStruct() {
            @Override
            public void writeTo(JceOutputStream struct) {
                struct.a(1, 0);
            }
        }, 5);
        assertEquals("08" + "0001" + "06016b" + "1007"
                + "19" + "0002" + "0c" + "0005"
                + "2d" + "00" + "0002" + "0102"
                + "39" + "0001" + "01012c"
                + "49" + "0001" + "060161"
                + "5a" + "0001" + "0b", hex(out));
    }

    @Test
    public void rejectsLargeTagsAndUnsupportedTypes() {
        JceOutputStream out = new JceOutputStream();
        assertThrows(JceEncodeException.class, () -> out.a((byte) 0, 256));
        assertThrows(JceEncodeException.class, () -> out.a(new Object(), 0));
    }
}
