/*
 * Holds the two shelf endpoint URLs and builds an unsigned header map that carries only the
 * account_no value copied from the caller's map.
 */
package com.jalmerel.net.lianlian;

import java.util.HashMap;
import java.util.Map;

public class LianLianGetMobileShelfApi {

        public static final String CHARGE_MOBILSHELF_STRING = "http://203.0.113.10:8080/mobile/shelf.json";//话费
        public static final String CHARGE_FLOWSHELF_STRING = "http://203.0.113.10:8080/trafic/shelf.json";//流量

    public static Map<String, Object> getHeaderNotSign(Map<String, Object> params) {
        Map<String, Object> header = new HashMap<String, Object>();
        // A missing key still puts account_no into the header, mapped to null.
        header.put("account_no", params.get("account_no"));
        return header;
    }
}
