/*
 * Gives other apps a Uri for one of the app's files, choosing by the running Android version. On
 * Android 7.0 and later it is a FileProvider content Uri, since shared file Uris are refused
 * there; older systems get a plain file Uri.
 */
package com.nf.android.eoa.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * A Uri other apps may open for a file of the app: through the app's FileProvider (authority
 * "<package>.fileprovider", paths in res/xml/file_paths.xml) from Android 7 on, a file Uri before.
 */
public class FileProviderUtils {

    public static Uri getUriForFile(Context context, File file) {
        // FileProvider.getUriForFile throws IllegalArgumentException for a file outside every path
        // the provider declares, so only files from those folders can be passed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        }
        return Uri.fromFile(file);
    }
}
