/*
 * Prefixes every subclass path with /huafeiduo, so a relativeUrl of "/pay" reaches the base class
 * as "/huafeiduo/pay".
 */
package com.jalmerel.net.phone;

import com.jalmerel.net.YouyTravelServerAPI;

/**
 * 话费多充值接口的基类，子类只给出相对路径
 */
public class YouyHuaFeiDuoServerAPI extends YouyTravelServerAPI {
    private static final String BASE_URL = "/huafeiduo";

    public YouyHuaFeiDuoServerAPI(String relativeUrl) {
        super(BASE_URL + relativeUrl);
    }
}
