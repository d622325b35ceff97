package com.galvono.ipc;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.galvono.bwhb";
  public static final String BUILD_TYPE = "release";
  public static final String CHANNEL = "YYB";
  public static final int VERSION_CODE = 11;
  public static final String VERSION_NAME = "1.1.1";
}
