/*
 * Pairs a script string with its version string.
 */
package com.pelbelor.hyw.aphone.entity;

import java.io.Serializable;

public class FixPackageInfoEntity implements Serializable {
    public String script;
    public String version;
}
