/*
 * Builds the ZXing hint map for one of three scanner modes: the mode chooses which groups from
 * DecodeFormats go into POSSIBLE_FORMATS, and an optional character set is added. The map is a
 * fresh mutable EnumMap, so callers may add their own hints to it.
 */
package com.nf.android.eoa.qrcode.zxing;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.nf.android.eoa.qrcode.zxing.formats.DecodeFormats;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * The decoding hints of the scanner for a kind of codes.
 */
public final class DecodeFormatManager {

    public enum TYPE {
        /** One-dimensional codes and QR codes. */
        ONE_AND_QR,
        /** QR codes only. */
        QR,
        /** Every format the scanner knows. */
        ALL
    }

    /** POSSIBLE_FORMATS for type, plus the character set when one is given. */
    static Map<DecodeHintType, Object> hints(TYPE type, String characterSet) {
        // The order is one-dimensional codes, then QR, then Data Matrix. QR gives only QR_CODE;
        // ONE_AND_QR puts the one-dimensional codes in front; ALL also adds DATA_MATRIX.
        List<BarcodeFormat> formats = new ArrayList<>();
        if (type != TYPE.QR) {
            formats.addAll(DecodeFormats.ONE_D_FORMATS);
        }
        formats.addAll(DecodeFormats.QR_CODE_FORMATS);
        if (type == TYPE.ALL) {
            formats.addAll(DecodeFormats.DATA_MATRIX_FORMATS);
        }
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        // Without a character set the hint is left out, and ZXing picks the encoding itself.
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        return hints;
    }

    /**
     * The class holds only static code, so no instances are made.
     */
    private DecodeFormatManager() {
    }
}
