/*
 * Decodes image files at reduced resolution, optionally rotates them, and writes them back out
 * compressed, with a few view and file-name helpers besides. One path, loadSampledBitmap with
 * calculateInSampleSize, caps size by a single maxSize and feeds compressAndSave and
 * compressAndRotate, which encode at quality 70 in a format chosen by getCompressFormat from the
 * output name. The other path, saveCompressed over loadOrientedBitmap and calculateSampleSize,
 * picks a power-of-two sample for a target width and height and applies the EXIF orientation. Each
 * decode runs twice: first for bounds only, then for pixels with the computed sample size.
 */
package com.nf.android.common.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nf.android.eoa.utils.imageutil.ImageQuality;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ImageUtils {
    /**
     * Returns null when the file is absent or not a regular file, when maxSize is not positive, or
     * when BitmapFactory cannot decode it.
     */
    public static Bitmap loadSampledBitmap(File file, int maxSize) {
        Bitmap result = null;
        if (file != null && file.isFile() && file.exists() && maxSize > 0) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 1;
            // The bounds-only pass fills outWidth and outHeight without allocating pixels, and
            // calculateInSampleSize needs those before the real decode.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getAbsolutePath(), options);
            options.inSampleSize = calculateInSampleSize(options, maxSize);
            options.inJustDecodeBounds = false;
            options.inDither = false;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            result = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        }
        return result;
    }

    public static boolean compressAndSave(File file, File output, int maxSize) {
        boolean rs = false;
        if (file != null && file.isFile() && file.exists() && output != null && maxSize > 0) {
            // A failed decode returns false before output is touched.
            Bitmap bitmap = loadSampledBitmap(file, maxSize);
            if (bitmap == null) {
                return false;
            }

            FileOutputStream fos = null;
            try {
                // Saving over the source works because its pixels are already in memory; the old
                // file is deleted before the new one is written.
                if (file.getAbsolutePath().equals(output
                        .getAbsolutePath())) {
                    file.delete();
                }
                if (!output.exists()) {
                    output.createNewFile();
                }

                fos = new FileOutputStream(output);
                // Quality 70 applies to lossy formats; PNG ignores it.
                bitmap.compress(getCompressFormat(output), 70, fos);
                // rs becomes true once compress returns without an IOException.
                rs = true;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (fos != null) {
                        fos.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Frees the decoded pixels; the bitmap must not be used after this.
            bitmap.recycle();
        }
        return rs;
    }

    /**
     * Divides each bound by maxSize with integer division, so Math.round receives a value already
     * truncated. Example: 4000 by 3000 with maxSize 1000 gives max(4, 3) = 4; 1999 by 900 gives
     * max(1, 0) = 1.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int maxSize) {
        int inSampleSize = 1;
        if (options != null && maxSize > 0) {
            int width = options.outWidth;
            int height = options.outHeight;

            inSampleSize = Math.max(Math.round(width / maxSize), Math.round(height / maxSize));
            // Both bounds below maxSize give 0, which is raised to 1 so callers always get at
            // least 1.
            if (inSampleSize == 0)
                inSampleSize = 1;
        }
        return inSampleSize;
    }

    /**
     * Returns the input unchanged for a zero angle or a null bitmap; otherwise rotates about the
     * centre with filtering. The input is recycled only when createBitmap returned a different
     * object, so callers must use the return value and drop their reference to the argument.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int rotationAngleDegree) {
        if (rotationAngleDegree == 0 || bitmap == null) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.setRotate(rotationAngleDegree,
                bitmap.getWidth() / 2.0f,
                bitmap.getHeight() / 2.0f);
        // If allocating the rotated copy throws OutOfMemoryError, the original, still unrecycled,
        // is returned unrotated.
        try {
            Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0,
                    bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            if (bitmap != rotatedBitmap) {
                bitmap.recycle();
                bitmap = rotatedBitmap;
            }
        } catch (OutOfMemoryError ex) {
            // 转换异常
            return bitmap;
        }
        return bitmap;
    }

    public static boolean compressAndRotate(File src, File dest, int degree) {
        boolean rs = false;
        if (src != null && src.isFile() && src.exists() && dest != null) {
            // Decodes at the ImageQuality.Low size instead of taking a maxSize argument.
            Bitmap sourceBitmap = loadSampledBitmap(src, ImageQuality.Low.getSize());
            if (sourceBitmap == null) {
                return false;
            }
            // newBitmap is sourceBitmap itself when degree is 0 or rotation ran out of memory.
            Bitmap newBitmap = rotateBitmap(sourceBitmap, degree);

            FileOutputStream fos = null;
            try {
                if (src.getAbsolutePath().equals(dest
                        .getAbsolutePath())) {
                    src.delete();
                }
                if (!dest.exists()) {
                    dest.createNewFile();
                }

                fos = new FileOutputStream(dest);
                newBitmap.compress(getCompressFormat(dest), 70, fos);
                rs = true;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (fos != null) {
                        fos.flush();
                        fos.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // When rotation succeeded, sourceBitmap was already recycled inside rotateBitmap;
            // otherwise both names refer to one bitmap, so recycle reaches it twice.
            sourceBitmap.recycle();
            newBitmap.recycle();
        }
        return rs;
    }

    /**
     * Looks the suffix up as an enum constant name. valueOf is case-sensitive, so only an exact
     * name such as JPEG, PNG or WEBP matches; lowercase png or any other exception falls back to
     * JPEG.
     */
    private static Bitmap.CompressFormat getCompressFormat(File file) {
        Bitmap.CompressFormat result;
        try {
            result = Bitmap.CompressFormat.valueOf(AppStorage
                    .getFileSuffix(file.getName()));
        } catch (Exception e) {
            result = Bitmap.CompressFormat.JPEG;
        }
        return result;
    }

    /**
     * Recurses through nested view groups, clearing every ImageView's image and tag; views of
     * other types are left as they are.
     */
    public static void recycleImages(ViewGroup parent) {
        if (parent == null) {
            return;
        }
        final int count = parent.getChildCount();
        View v;
        for (int i = 0; i < count; i++) {
            v = parent.getChildAt(i);
            if (v instanceof ImageView) {
                ((ImageView) v).setImageResource(0);
                v.setTag(null);
            } else if (v instanceof ViewGroup) {
                recycleImages((ViewGroup) v);
            }
        }
    }

    /**
     * Acts only on an ImageView showing a BitmapDrawable that holds a bitmap; it detaches the
     * image but does not call recycle on the bitmap.
     */
    public static void recycleImage(View parent) {
        if (parent instanceof ImageView) {
            ImageView imageView = (ImageView) parent;
            Drawable drawable = imageView.getDrawable();
            if (drawable != null && drawable instanceof BitmapDrawable
                    && ((BitmapDrawable) drawable).getBitmap() != null) {
                imageView.setImageResource(0);
            }
        }
    }


    /**
     * Returns the source untouched when path equals file.getPath() as a string, so two spellings
     * of one file count as different. IOException from decoding or writing reaches the caller.
     */
    static File saveCompressed(File file, int maxWidth, int maxHeight, Bitmap.CompressFormat format, int quality, String path) throws IOException {
        File newFile = new File(path);
        File parent = newFile.getParentFile();
        // Parent directories are made before the stream opens so FileOutputStream can create the
        // file.
        if (!parent.exists()) {
            parent.mkdirs();
        }
        if (file.getPath().equals(path)) {
            return file;
        }
        FileOutputStream out = null;
        try {
            // The stream opens before decoding, so a decode failure still leaves a file created at
            // path.
            out = new FileOutputStream(path);
            Bitmap bmp = loadOrientedBitmap(file, maxWidth, maxHeight);
            bmp.compress(format, quality, out);
        } finally {
            if (out != null) {
                out.flush();
                out.close();
            }
        }
        return new File(path);
    }

    /**
     * Throws IOException rather than returning null when the image cannot be decoded or its EXIF
     * data cannot be read.
     */
    static Bitmap loadOrientedBitmap(File imageFile, int violationImgWidth2, int violationImgHeightDp) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imageFile.getAbsolutePath(), options);
        options.inSampleSize = calculateSampleSize(options, violationImgWidth2, violationImgHeightDp);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath(), options);
        if (bitmap == null) {
            throw new IOException("Cannot decode image: " + imageFile.getAbsolutePath());
        }
        ExifInterface exif = new ExifInterface(imageFile.getAbsolutePath());
        // EXIF orientation 6, 3 and 8 mean the image must be turned 90, 180 and 270 degrees; any
        // other value, mirrored ones included, keeps the identity matrix.
        int orientation = exif.getAttributeInt("Orientation", ExifInterface.ORIENTATION_UNDEFINED);
        Matrix matrix = new Matrix();
        if (orientation == 6) {
            matrix.postRotate(90);
        } else if (orientation == 3) {
            matrix.postRotate(180);
        } else if (orientation == 8) {
            matrix.postRotate(270);
        }
        // With the identity matrix createBitmap may hand back the same bitmap; when it makes a new
        // one, the unrotated bitmap is not recycled here.
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        return bitmap;
    }

    /**
     * Doubles the sample size while half of each bound, divided by it, still reaches the requested
     * size, so the decoded image stays at least as large as requested. Example: 4000 by 3000 with
     * 1000 by 1000 requested gives halves 2000 and 1500; at 1 both reach 1000, so 2; at 2 the
     * height gives 750, so the result is 2 and the decode is 2000 by 1500.
     */
    private static int calculateSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        int height = options.outHeight;
        int width = options.outWidth;
        if (height > reqHeight || width > reqWidth) {
            int halfHeight = height / 2;
            int halfWidth = width / 2;
            while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * Matches by suffix case-sensitively, so photo.JPG returns false; null or empty paths return
     * false.
     */
    public static boolean isImageFile(String path) {
        List<String> str = new ArrayList<String>();
        str.add(".png");
        str.add(".jpg");
        str.add(".bmp");
        str.add(".jpeg");
        str.add(".gif");
        if (!TextUtils.isEmpty(path)) {
            for (int i=0;i<str.size();i++) {
                if (path.endsWith(str.get(i))) {
                    return true;
                }
            }
        }
        return false;
    }
}
