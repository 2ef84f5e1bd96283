package com.pelnovan.force;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.pelnovan.force";
    public static final String BUILD_TYPE = "release";
    public static final int VERSION_CODE = 500702;
    public static final String VERSION_NAME = "20.6.3";
}
