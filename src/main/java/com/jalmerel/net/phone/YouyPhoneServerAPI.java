/*
 * Fixes the request path to /mobile/attribution and adds no parameters or response parsing of its
 * own.
 */
package com.jalmerel.net.phone;

import com.jalmerel.net.YouyTravelServerAPI;

/**
 * 手机号码归属地查询接口的基类
 */
public class YouyPhoneServerAPI extends YouyTravelServerAPI {
    private static final String RELATIVE_URL = "/mobile/attribution";

    public YouyPhoneServerAPI() {
        super(RELATIVE_URL);
    }
}
