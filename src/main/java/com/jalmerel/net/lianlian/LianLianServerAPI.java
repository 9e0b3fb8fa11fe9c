/*
 * Provides the charge endpoints plus two helpers for building requests. One assembles an unsigned
 * header from caller credentials and fixed fields, and the other returns a key-ordered copy of a
 * parameter map.
 */
package com.jalmerel.net.lianlian;

import com.solrinex.utils.TimeUtils;
import com.jalmerel.utils.MapKeyComparator;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class LianLianServerAPI {
    
    public static final String CHARGE_PHONE_STRING = "http://203.0.113.10:8080/mobile/charge.json";//话费
    public static final String CHARGE_FLOW_STRING = "http://203.0.113.10:8080/trafic/charge.json";//流量

    public static Map<String, Object> getHeaderNotSign(Map<String, Object> params) {
        Map<String, Object> header = new HashMap<String, Object>();
        header.put("partner_id", params.get("partner_id"));
        header.put("orgcode", params.get("orgcode"));
        header.put("agent_id", params.get("agent_id"));
        header.put("password", params.get("password"));
        // The timestamp is taken at call time and formatted by TimeUtils as year through second
        // with no separators.
        header.put("timestamp",
                TimeUtils.getTime(new Date(),
                        "yyyyMMddHHmmss"));
        header.put("sign_type", "MD5");
        return header;
    }

    /**
     * 将map按key排序，空map返回null
     */
    public static Map<String, Object> sortMapByKey(Map<String, Object> map) {
        if (map == null || map.isEmpty()) {
            return null;
        }
        // Ordering comes from MapKeyComparator, and keys it reports as equal collapse into a
        // single entry. The input map itself is left unchanged.
        Map<String, Object> sortMap = new TreeMap<String, Object>(
                new MapKeyComparator());
        sortMap.putAll(map);
        return sortMap;
    }
}
