/*
 * Holds permission-name strings as constants: one for push messages, prefixed with the app
 * package, and one for a Baidu location service.
 */
package com.zalbero.rongkun;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
    public static final class permission {
        public static final java.lang.String JPUSH_MESSAGE="com.zalbero.rongkun.permission.JPUSH_MESSAGE";
        public static final java.lang.String BAIDU_LOCATION_SERVICE="android.permission.BAIDU_LOCATION_SERVICE";
    }
}
