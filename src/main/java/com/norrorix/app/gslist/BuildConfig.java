package com.norrorix.app.gslist;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.norrorix.app.gslist.earth";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "earth";
  public static final int VERSION_CODE = 3;
  public static final String VERSION_NAME = "v1.0";
}
