// Stand-in for the barcode helper library (not served by any registry): draws a barcode with zxing.
package com.barcode;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

public final class BarcodeUtils {

    private BarcodeUtils() {
    }

    /** Shows the text as a CODE_128 barcode of the given width in the view. */
    public static void showBarcode(String content, ImageView view, int width) {
        try {
            BitMatrix matrix = new MultiFormatWriter().encode(content, BarcodeFormat.CODE_128, width, width / 3);
            Bitmap bitmap = Bitmap.createBitmap(matrix.getWidth(), matrix.getHeight(), Bitmap.Config.ARGB_8888);
            for (int x = 0; x < matrix.getWidth(); x++) {
                for (int y = 0; y < matrix.getHeight(); y++) {
                    bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
                }
            }
            view.setImageBitmap(bitmap);
        } catch (WriterException | IllegalArgumentException e) {
            view.setImageBitmap(null);
        }
    }
}
