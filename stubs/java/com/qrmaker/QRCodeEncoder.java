/*
 * Stand-in for the outside class com.qrmaker.QRCodeEncoder, which no registry serves: a small
 * replacement with only what ShareDeckActivity calls, encoding with zxing core.
 */
package com.qrmaker;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

public class QRCodeEncoder {
    private final String contents;
    private final BarcodeFormat format;
    private final int dimension;

    /** extras and type are taken as the caller gives them; plain text needs neither. */
    public QRCodeEncoder(String contents, Object extras, String type, String format, int dimension) {
        this.contents = contents;
        this.format = BarcodeFormat.valueOf(format);
        this.dimension = dimension;
    }

    /** The contents as a black-and-white code of dimension x dimension pixels. */
    public Bitmap encodeAsBitmap() throws WriterException {
        BitMatrix matrix = new MultiFormatWriter().encode(contents, format, dimension, dimension);
        int[] pixels = new int[matrix.getWidth() * matrix.getHeight()];
        for (int y = 0; y < matrix.getHeight(); y++) {
            for (int x = 0; x < matrix.getWidth(); x++) {
                pixels[y * matrix.getWidth() + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(matrix.getWidth(), matrix.getHeight(), Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, matrix.getWidth(), 0, 0, matrix.getWidth(), matrix.getHeight());
        return bitmap;
    }
}
