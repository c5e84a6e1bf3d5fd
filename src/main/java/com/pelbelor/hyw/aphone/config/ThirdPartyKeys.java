package com.pelbelor.hyw.aphone.config;

/**
 * Keys of the QQ and WeChat open platforms, handed to the share SDK at start.
 */
public class ThirdPartyKeys {
    /**
     * These are compile-time constants, so classes reading them inline the value and must be
     * recompiled after a change.
     */
    public static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
    public static final String QQ_APP_KEY = "YOUR_QQ_APP_KEY";
    public static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
    public static final String WECHAT_APP_SECRET = "YOUR_WECHAT_APP_SECRET";
}
