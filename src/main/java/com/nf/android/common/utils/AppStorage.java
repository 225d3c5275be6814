/*
 * Every path is built from the external storage root plus the fixed app folder, so the current and
 * download folders share that root; no path method creates a folder. The size, list and delete
 * helpers walk java.io.File trees recursively. clear and deleteDir call each other to remove
 * nested folders depth first.
 */
package com.nf.android.common.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * File helpers over the app's folder on external storage: paths, sizes, listing and deleting.
 */
public class AppStorage {

    private static final String APP_DIR_NAME = "nfeoa";

    public static String getStoragePath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    public static String getAppDir() {
        return getStoragePath() + File.separator + APP_DIR_NAME;
    }

    /**
     * The folder holding the files of the logged-in user.
     */
    public static String getCurrent() {
        return getAppDir() + File.separator + "current";
    }

    /**
     * Where a downloaded copy of the file at the given url or path is kept.
     */
    public static String getLocalPath(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        // Only the last path segment is kept, so two sources ending in the same file name map to
        // one local path; for example, a url ending in /docs/a.pdf gives the app folder, then
        // download, then a.pdf.
        return getAppDir() + File.separator + "download" + File.separator + new File(url).getName();
    }

    /**
     * The text after the last dot of the name, or "" when it has none.
     */
    public static String getFileSuffix(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return "";
        }
        // The last dot is used, so "a.tar.gz" gives "gz"; "name." gives "" because the substring
        // starts at the end.
        int dot = fileName.lastIndexOf('.');
        return dot < 0 ? "" : fileName.substring(dot + 1);
    }

    public static String getFileExtension(String fileName) {
        return getFileSuffix(fileName);
    }

    public static long getFileSize(File file) {
        // A null or missing file counts as 0; for a folder the result is the sum of all files
        // under it.
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        // listFiles gives null for a folder that can't be read, which is then skipped and counts
        // as 0.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFileSize(child);
            }
        }
        return size;
    }

    /**
     * Bytes as B, KB, MB or GB with up to two decimals, e.g. 1536 gives "1.5KB".
     */
    public static String formatFileSize(long size) {
        // The pattern "#.##" drops trailing zeros, so 1048576 gives "1MB" and 1572864 gives
        // "1.5MB"; sizes of 1 GB and up always stay in GB.
        DecimalFormat format = new DecimalFormat("#.##");
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024L * 1024) {
            return format.format(size / 1024.0) + "KB";
        } else if (size < 1024L * 1024 * 1024) {
            return format.format(size / (1024.0 * 1024)) + "MB";
        }
        return format.format(size / (1024.0 * 1024 * 1024)) + "GB";
    }

    /**
     * The file path behind a file or media content uri, or null when it has none.
     */
    public static String getPathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // A file uri already holds the path; any other uri is queried through the content resolver
        // for the media data column.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        Cursor cursor = context.getContentResolver().query(uri,
                new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        // query may return null, and an empty result leaves path null; in both cases null is
        // returned.
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
            cursor.close();
        }
        return path;
    }

    /**
     * Paths of the files in the folder, and with recursive also those in its sub folders.
     */
    public static List<String> listFilePaths(String dirPath, boolean recursive) {
        List<String> paths = new ArrayList<>();
        if (TextUtils.isEmpty(dirPath)) {
            return paths;
        }
        // A path that is not a folder, or can't be read, gives null here and so an empty list.
        File[] children = new File(dirPath).listFiles();
        if (children != null) {
            for (File child : children) {
                // Folders themselves are never added, only the files found in them; with recursive
                // false, sub folders are skipped entirely.
                if (child.isFile()) {
                    paths.add(child.getAbsolutePath());
                } else if (recursive) {
                    paths.addAll(listFilePaths(child.getAbsolutePath(), true));
                }
            }
        }
        return paths;
    }

    public static boolean deleteFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        // Only a regular file is deleted; a folder or a missing path returns false.
        return file.isFile() && file.delete();
    }

    /**
     * Deletes everything inside the folder and keeps the folder.
     */
    public static void clear(String dirPath) {
        if (TextUtils.isEmpty(dirPath)) {
            return;
        }
        File[] children = new File(dirPath).listFiles();
        if (children != null) {
            for (File child : children) {
                // Sub folders go through deleteDir, which empties them first, because File.delete
                // removes only an empty folder.
                if (child.isDirectory()) {
                    deleteDir(child.getAbsolutePath());
                } else {
                    child.delete();
                }
            }
        }
    }

    /**
     * Deletes the folder with everything inside it.
     */
    public static boolean deleteDir(String dirPath) {
        if (TextUtils.isEmpty(dirPath)) {
            return false;
        }
        // Emptied first, since File.delete fails on a folder that still has contents; the result
        // tells only whether the folder itself was removed.
        clear(dirPath);
        return new File(dirPath).delete();
    }
}
