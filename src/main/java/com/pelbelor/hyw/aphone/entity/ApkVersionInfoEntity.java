/*
 * Carries an app version record: version code and name, release notes, download URL, size, md5, a
 * forced-upgrade flag and a modification time.
 */
package com.pelbelor.hyw.aphone.entity;

import android.R;

import java.io.Serializable;

public class ApkVersionInfoEntity implements Serializable {
    public int version_code;
    public String content;
    public String app_url;
    public int size;
    public String md5;
    public String version_name;
    public int if_forced_upgrade;
    public int last_modify_time;
    private R.integer id;
}
