/*
 * Gives one fixed image path, pic.jpg in app-private files, shared by capture results.
 */
package com.nf.android.eoa.ui.business.apphr;

import android.content.Context;

import java.io.File;

public class PicFileUtils {
    public static File getPicFile(Context context) {
        return new File(context.getFilesDir(), "pic.jpg");
    }
}
