package com.dalralia.layout;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.dalralia.layout";
  public static final String BUILD_TYPE = "release";
  public static final int MAX_PAGE_SIZE = 1000;
  public static final boolean SHOW_VIDEO_MUTE_REASON = false;
  public static final boolean IS_NINE_CELL_PER_PAGE = true;
  public static final boolean UNIFY_LAYOUT = true;
}
