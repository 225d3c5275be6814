/*
 * Picks a directory for cached files, preferring the app's folder on shared external storage and
 * falling back to the internal cache. External storage is used only when it is mounted and the app
 * holds WRITE_EXTERNAL_STORAGE. The folder path is built by hand, and a failure to create it
 * yields null, which sends the caller to Context.getCacheDir().
 */
package com.nf.android.eoa.update;

import android.Manifest.permission;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

/**
 * Description：用于区分外部存储和内部存储缓存目录的功能类
 */

public final class CacheDirs {

    /**
     * Returns the external cache directory if external storage is mounted and writable by the app,
     * otherwise the internal cache directory returned by {@link Context#getCacheDir()}.
     *
     * @param context the context to use
     * @return most appropriate cache directory for the application
     */
    public static File getCacheDirectory(Context context) {
        File cacheDir = null;

        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                && hasStoragePermission(context)) {
            cacheDir = getExternalCacheDir(context);
        }

        // Reached both when external storage was skipped and when creating the external folder
        // failed.
        if (cacheDir == null) {
            cacheDir = context.getCacheDir();
        }

        return cacheDir;
    }

    /**
     * @param context The application context.
     * @return The external cache directory, or null if it cannot be created
     */
    private static File getExternalCacheDir(Context context) {
        // For a package name p the result is <external root>/Android/data/p/cache.
        File dataDir = new File(new File(Environment.getExternalStorageDirectory(), "Android"), "data");
        final String cacheDirPath = "cache";
        File appCacheDir = new File(new File(dataDir, context.getPackageName()), cacheDirPath);
        if (!appCacheDir.exists()) {
            if (!appCacheDir.mkdirs()) {
                return null;
            }
            // don't scan for media files
            try {
                // The .nomedia marker is written only when the folder is first created; a failure
                // to write it is logged and the folder is still returned.
                new File(appCacheDir, ".nomedia").createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return appCacheDir;
    }

    private static boolean hasStoragePermission(Context context) {
        // checkCallingOrSelfPermission also counts the app's own grant, so this is true whenever
        // this app holds the permission.
        int perm = context.checkCallingOrSelfPermission(permission.WRITE_EXTERNAL_STORAGE);
        return perm == PackageManager.PERMISSION_GRANTED;
    }
}
