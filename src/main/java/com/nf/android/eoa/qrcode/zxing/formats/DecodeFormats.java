/*
 * Holds fixed, unmodifiable lists of ZXing formats; DecodeFormatManager copies the ones a mode
 * needs into its own list.
 */
package com.nf.android.eoa.qrcode.zxing.formats;

import com.google.zxing.BarcodeFormat;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Groups of barcode formats handed to ZXing as POSSIBLE_FORMATS.
 */
public final class DecodeFormats {

    /** Product (UPC/EAN) codes. */
    private static final List<BarcodeFormat> PRODUCT_FORMATS = Collections.unmodifiableList(Arrays.asList(
            BarcodeFormat.UPC_A, BarcodeFormat.UPC_E, BarcodeFormat.EAN_13, BarcodeFormat.EAN_8,
            BarcodeFormat.RSS_14, BarcodeFormat.RSS_EXPANDED));

    /** All one-dimensional codes. */
    public static final List<BarcodeFormat> ONE_D_FORMATS;

    /**
     * Single-entry lists, so they cannot be changed either.
     */
    public static final List<BarcodeFormat> QR_CODE_FORMATS =
            Collections.singletonList(BarcodeFormat.QR_CODE);

    public static final List<BarcodeFormat> DATA_MATRIX_FORMATS =
            Collections.singletonList(BarcodeFormat.DATA_MATRIX);

    static {
        // The product codes come first, then the other linear codes, eleven formats in all.
        java.util.ArrayList<BarcodeFormat> oneD = new java.util.ArrayList<>(PRODUCT_FORMATS);
        oneD.addAll(Arrays.asList(BarcodeFormat.CODE_39, BarcodeFormat.CODE_93, BarcodeFormat.CODE_128,
                BarcodeFormat.ITF, BarcodeFormat.CODABAR));
        // Made unmodifiable so that the users sharing the group cannot change it.
        ONE_D_FORMATS = Collections.unmodifiableList(oneD);
    }

    private DecodeFormats() {
    }
}
