/*
 * Holds constant strings for third-party permission names, here the push provider's write
 * permission.
 */
package com.pelbelor.hyw.aphone;

/**
 * @discription: 放第三方权限接口的常量
 */

public final class Permissions {
    public final static class PushPermission{
        public final static String PUSH_WRITE_PERMISSION="baidu.push.permission.WRITE_PUSHINFOPROVIDER.com.zhl.hyw.aphone";
    }
}
