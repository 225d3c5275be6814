/*
 * Holds fixed limits (612 x 816 px, JPEG, quality 80) and a destination folder. compressToFile
 * passes them to ImageUtils.saveCompressed with a target path made of that folder plus the
 * source's file name. Only the folder can be changed, through either setter; both return the
 * compressor for chaining.
 */
package com.nf.android.common.utils;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.IOException;

/**
 * Writes a scaled-down JPEG copy of an image, under the same file name, into a destination
 * directory (the app's cache directory unless one is set).
 */
public class Compressor {

    private int maxWidth = 612;
    private int maxHeight = 816;
    private Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
    private int quality = 80;
    private String destinationDirectoryPath;

    public Compressor(Context context) {
        // The default folder is images under the app's cache directory; it is only named here, not
        // created.
        destinationDirectoryPath = context.getCacheDir().getPath() + File.separator + "images";
    }

    public Compressor setDestinationDirectoryPath(String destinationDirectoryPath) {
        this.destinationDirectoryPath = destinationDirectoryPath;
        return this;
    }

    public Compressor setOutputDir(String destinationDirectoryPath) {
        return setDestinationDirectoryPath(destinationDirectoryPath);
    }

    public File compressToFile(File imageFile) throws IOException {
        // The target keeps the source's name, so compressing two files with the same name into one
        // folder gives the same target path.
        return ImageUtils.saveCompressed(imageFile, maxWidth, maxHeight, compressFormat, quality,
                destinationDirectoryPath + File.separator + imageFile.getName());
    }
}
