package com.pelbelor.hyw.aphone;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.pelbelor.hyw.aphone";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "qh360";
  public static final int VERSION_CODE = 1010;
  public static final String VERSION_NAME = "1.0.1";
  public static final String SPLIT_ALL = "all";
  public static final String VERSION_NUMBER = "10101";
}
