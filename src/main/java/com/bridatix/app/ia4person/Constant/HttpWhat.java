/*
 * Lists the request kinds that tag HTTP calls and maps each to and from an int equal to its
 * ordinal, through a map filled once when the enum loads.
 */
package com.bridatix.app.ia4person.Constant;

import java.util.HashMap;
import java.util.Map;

public enum HttpWhat {

    HTTP_LOGIN,  //登录
    HTTP_GET_LIST, //获取列表
    HTTP_POST_DATE, //提交日期

    HTTP_POST_FETCH_TREGINSURE_BY_IDCARD,
    HTTP_POST_AUTHENTICATE,
    HTTP_POST_QUERY_COMMUNITY,
    HTTP_POST_UPDATE_TREGINFO,
    HTTP_POST_APPEAL,
    HTTP_POST_SEARCHPERSONINFOBYIdCARD,

    ;

    private static Map<Integer, HttpWhat> valuesByOrdinal = new HashMap<>();

    static {
        HttpWhat[] whats = values();

        for (HttpWhat what : whats) {
            valuesByOrdinal.put(what.ordinal(), what);
        }
    }

    public int getValue() {
        return this.ordinal();
    }

    /**
     * Returns null for an int with no matching constant; reordering or inserting constants changes
     * every value sent and received.
     */
    public static HttpWhat valueOf(int value) {

        return valuesByOrdinal.get(value);
    }
}
