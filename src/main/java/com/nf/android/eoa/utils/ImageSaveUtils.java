/*
 * Writes a bitmap into a folder under external storage, creating the folder when needed, then
 * broadcasts a media scan for the new file. One lazily created shared instance serves all callers.
 * Every failure, from a null bitmap to an I/O error, comes back as false, and then no scan is
 * sent.
 */
package com.nf.android.eoa.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Saves a bitmap as a JPEG under the external storage (e.g. "DCIM/QRCodeFolder/name.jpg") and
 * tells the media scanner about it, so it shows in the gallery.
 */
public class ImageSaveUtils {

    private static ImageSaveUtils instance;

    public static synchronized ImageSaveUtils getInstance() {
        if (instance == null) {
            instance = new ImageSaveUtils();
        }
        return instance;
    }

    /** True when the file was written. */
    public boolean saveBitmap(Context context, String folder, String name, Bitmap bitmap) {
        if (bitmap == null) {
            return false;
        }
        File dir = new File(Environment.getExternalStorageDirectory(), folder);
        if (!dir.exists() && !dir.mkdirs()) {
            return false;
        }
        // ".jpg" is appended to name, and an existing file of that name is overwritten.
        File file = new File(dir, name + ".jpg");
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // Quality 100 is the highest JPEG quality; compress returning false counts as a failed
            // save.
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                return false;
            }
            out.flush();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                }
            }
        }
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        return true;
    }
}
