/*
 * Holds shared storage locations; uploadDir is fixed once at class load to a folder under external
 * storage, and the File objects built here create no directories.
 */
package com.nf.android.eoa.utils.imageutil;

import android.os.Environment;

import java.io.File;

/**
 * 存储路径
 *
 */

public class StoragePaths {

    public static String cacheDir;

    /**
     * 压缩后保存地址 类型文件夹
     */
    public static final String uploadDir;

    static {
        // 拍照保存地址
        new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera");
        uploadDir = Environment.getExternalStorageDirectory() + "/safe/upload";
        new File(Environment.getExternalStorageDirectory() + "/Android/data/com.nf.safe.android/");
    }

}
