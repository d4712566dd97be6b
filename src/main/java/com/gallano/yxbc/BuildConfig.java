package com.gallano.yxbc;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.gallano.yxbc";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "QQ";
  public static final int VERSION_CODE = 20002;
  public static final String VERSION_NAME = "2.0.2";
}
