package com.pelbelor.hyw.aphone.config;

import com.pelbelor.hyw.aphone.BuildConfig;

import java.io.File;

import zhl.common.utils.StorageUtils;

/**
 * Where the app keeps its files on storage. With id 0 a path getter gives the folder (ending in
 * "/"), to which the caller appends a file name.
 */
public class AppConstants {

    /**
     * Set from the application's debuggable flag by ConfigInitializer; a debug build keeps its
     * database on external storage.
     */
    public static boolean IS_DEBUG = BuildConfig.DEBUG;

    private static String root() {
        return StorageUtils.getRootPath() + "/zhlhyw";
    }

    public static String getImagePath(long id) {
        // Id 0 gives the folder with its trailing slash. Any other id is the file name, e.g. id 42
        // gives root()/image/42.
        return root() + "/image/" + (id == 0 ? "" : String.valueOf(id));
    }

    public static String getAudioPath(long id) {
        return root() + "/audio/" + (id == 0 ? "" : String.valueOf(id));
    }

    public static String getVideoPath(long id) {
        return root() + "/video/" + (id == 0 ? "" : String.valueOf(id));
    }

    public static String getApkFixPath() {
        return root() + "/patch/patch.apk";
    }

    public static void createDirectories() {
        // mkdirs() creates missing parents. It returns false without throwing when the folder
        // exists or cannot be made, and that result is ignored.
        for (String dir : new String[]{"/image", "/audio", "/video", "/apk", "/patch", "/db"}) {
            new File(root() + dir).mkdirs();
        }
    }
}
