package com.lorbeto.zxing;

import android.content.Intent;

import com.google.zxing.BarcodeFormat;

import java.util.Collection;
import java.util.EnumSet;
import java.util.Set;

/** The barcode formats a scan intent asks for, by its SCAN_FORMATS or SCAN_MODE extra. */
public final class DecodeFormatManager {

    private DecodeFormatManager() {
    }

    public static Collection<BarcodeFormat> parseDecodeFormats(Intent intent) {
        String formats = intent.getStringExtra("SCAN_FORMATS");
        if (formats != null) {
            Set<BarcodeFormat> set = EnumSet.noneOf(BarcodeFormat.class);
            for (String format : formats.split(",")) {
                try {
                    set.add(BarcodeFormat.valueOf(format.trim()));
                } catch (IllegalArgumentException iae) {
                    // not a format zxing knows
                }
            }
            return set.isEmpty() ? null : set;
        }
        String mode = intent.getStringExtra("SCAN_MODE");
        if ("QR_CODE_MODE".equals(mode)) {
            return EnumSet.of(BarcodeFormat.QR_CODE);
        }
        if ("DATA_MATRIX_MODE".equals(mode)) {
            return EnumSet.of(BarcodeFormat.DATA_MATRIX);
        }
        if ("AZTEC_MODE".equals(mode)) {
            return EnumSet.of(BarcodeFormat.AZTEC);
        }
        if ("PDF417_MODE".equals(mode)) {
            return EnumSet.of(BarcodeFormat.PDF_417);
        }
        return null;
    }
}
