package com.transsion.shopnc;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.transsion.shopnc";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "gh";
  public static final int VERSION_CODE = 20000064;
  public static final String VERSION_NAME = "2.9.2";
  // Fields from the variant
  public static final String PLATFORM = "all";
  public static final String TINKER_ID = "1581547";
  public static final String MESSAGE = "I am the base apk";
}
