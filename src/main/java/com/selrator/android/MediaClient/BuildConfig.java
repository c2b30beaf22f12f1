package com.selrator.android.MediaClient;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean  DEBUG                  = false;
  @Deprecated
  public static final String   APPLICATION_ID         = "com.selrator.android.MediaClient";
  public static final String   LIBRARY_PACKAGE_NAME   = "com.selrator.android.MediaClient";
  public static final String   BUILD_TYPE             = "release";
  public static final String   FLAVOR                 = "";
  public static final int      VERSION_CODE           = 210001300;
  public static final String   VERSION_NAME           = "0.13.0";
}
