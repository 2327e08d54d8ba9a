package com.obdevan.smarthydraulic;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final String APPLICATION_ID = "com.obdevan.smarthydraulic";

  public static final String BUILD_TYPE = "release";

  public static final int VERSION_CODE = 100015;

  public static final String VERSION_NAME = "1.0.15";
}
