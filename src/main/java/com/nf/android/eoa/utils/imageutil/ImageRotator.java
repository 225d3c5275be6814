/*
 * Prepares a picked image for upload by following its EXIF orientation: getExifRotation turns the
 * tag into degrees, and fixOrientation either writes a rotated copy into the upload directory or
 * hands the file to ImageCompressor when no rotation is needed.
 */
package com.nf.android.eoa.utils.imageutil;

import android.media.ExifInterface;

import com.nf.android.common.utils.ImageUtils;

import java.io.File;
import java.io.IOException;

public class ImageRotator {

    public static File fixOrientation(File file) {
        File newFile;
        int rotate = getExifRotation(file.getAbsolutePath());
        // Rotated images go through compressAndRotate instead of ImageCompressor, and the copy is
        // always named .jpg whatever the input type.
        if (rotate != 0) {
            newFile = new File(StoragePaths.uploadDir + File.separator + System.currentTimeMillis() + "_rotated.jpg");
            ImageUtils.compressAndRotate(file, newFile, rotate);
        } else {
            newFile = ImageCompressor.compress(file);
        }
        return newFile;
    }


    public static int getExifRotation(String filepath) {
        int degree;
        try {
            ExifInterface exifInterface = new ExifInterface(filepath);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
                // Flipped or transposed orientations, and a missing tag, fall to 0 degrees.
                case ExifInterface.ORIENTATION_NORMAL:
                default:
                    degree = 0;
                    break;
            }
        } catch (IOException e) {
            // A file whose EXIF data cannot be read is treated as upright.
            e.printStackTrace();
            degree = 0;
        }

        return degree;
    }


}
