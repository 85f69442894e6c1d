package com.djr.baselib.constant;

import android.os.Environment;

/**
 * The app's storage folders on external storage; every path ends in "/".
 */
public class Constant {
    public static final String BASE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/petfeeder/";
    public static final String CACHE_PATH = BASE_PATH + "cache/";
    public static final String CACHE_IMAGE_PATH = CACHE_PATH + "image/";
}
