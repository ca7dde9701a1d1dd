package com.example.videostatusmaker;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.prirara.video.videomaker";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.1";
  public static final String My_api = "lSaF3T/5QnHQ3U+gfICa1lL5+Fk8PtyETg0MXTA6QK4=";
}
