/*
 * Exposes the push-message permission name as a compile-time string constant.
 */
package com.jalmerel;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.jalmerel.permission.JPUSH_MESSAGE";
    }
}
