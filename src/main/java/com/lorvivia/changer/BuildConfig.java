package com.lorvivia.changer;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.lorvivia.changer";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "origin";
  public static final int VERSION_CODE = 10201;
  public static final String VERSION_NAME = "1.2.01";
}
