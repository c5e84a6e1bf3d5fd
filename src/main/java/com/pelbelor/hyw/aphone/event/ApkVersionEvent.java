/*
 * Event carrying the ApkVersionInfoEntity it was built with, in a public field.
 */
package com.pelbelor.hyw.aphone.event;

import com.pelbelor.hyw.aphone.entity.ApkVersionInfoEntity;

public class ApkVersionEvent {
    public ApkVersionInfoEntity apkVersion;

    public ApkVersionEvent(ApkVersionInfoEntity apkVersion) {
        this.apkVersion = apkVersion;
    }
}
