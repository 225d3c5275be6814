/*
 * Produces an upload copy of an image: a target size is taken from an ImageQuality level,
 * ImageUtils.compressAndSave writes the compressed image into StoragePaths.uploadDir, and the
 * original file is returned whenever compression reports failure.
 */
package com.nf.android.eoa.utils.imageutil;

import com.nf.android.common.utils.AppStorage;
import com.nf.android.common.utils.ImageUtils;
import com.nf.android.eoa.utils.LogUtils;

import java.io.File;

public class ImageCompressor {

    public static File compress(File file) {
        ImageQuality quality = (ImageQuality.valueOf(ImageQuality.Low.toString()));
        if (ImageQuality.Un_Disposal == quality) {
            return file;
        }
        ImageQuality.Low.getSize();
        int mImageSize;
        if (quality == ImageQuality.High) {
            mImageSize = ImageQuality.High.getSize();
        } else if (quality == ImageQuality.Middle) {
            mImageSize = ImageQuality.Middle.getSize();
        } else {
            mImageSize = ImageQuality.Low.getSize();
        }
        LogUtils.log("compressimageutil", "prefix size: " + mImageSize);

        // The name joins the current millisecond time with the original extension, so photo.png
        // becomes <millis>compress.png and calls made in different milliseconds get different
        // names.
        String filename = StoragePaths.uploadDir + File.separator + System.currentTimeMillis() + "compress." + AppStorage.getFileExtension(file.getName());
        File newFile = new File(filename);
        File imageFile;
        boolean b = ImageUtils.compressAndSave(file, newFile, mImageSize);

        // A false result keeps the caller on the untouched input file.
        if (b) {
            imageFile = newFile;
        } else {
            imageFile = file;
        }

        LogUtils.log("compressimageutil", b + " scale upload file, size: " + mImageSize);

        LogUtils.log("compressimageutil", "image file: " + imageFile.getAbsolutePath());
        return imageFile;

    }


}
