package com.norlabex.cat.dog.player;

public final class BuildConfig {

  public static final String BUILD_TYPE = "release";
  public static final boolean DEBUG = false;
  public static final int VERSION_CODE = 19;
  public static final String VERSION_NAME = "2.8";
  public static final String APPLICATION_ID = "com.norlabex.cat.dog";
  public static final String FLAVOR = "fatcat";
}
