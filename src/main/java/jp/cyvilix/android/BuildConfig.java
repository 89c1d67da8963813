package jp.cyvilix.android;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "jp.cyvilix.android";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 2303601;
  public static final String VERSION_NAME = "3.6A";
}
