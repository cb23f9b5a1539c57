/*
 * Drops any text up to and including the first comma, Base64-decodes the rest and lets
 * BitmapFactory build the image; createBitmap and decodeBitmap return the same result as decode.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;

/**
 * Base64 图片（可带 "data:image/...;base64," 前缀）转 Bitmap
 */
public final class Base64BitmapDecoder {

    private Base64BitmapDecoder() {
    }

    /**
     * 不是有效图片时为 null
     */
    public static Bitmap decode(String base64) {
        if (TextUtils.isEmpty(base64)) {
            return null;
        }
        // Cutting at the first comma removes a data-URI header; a string without any comma is
        // decoded whole.
        String data = base64.contains(",") ? base64.substring(base64.indexOf(',') + 1) : base64;
        try {
            byte[] bytes = Base64.decode(data, Base64.DEFAULT);
            // BitmapFactory returns null for bytes in no image format it knows, so well-formed
            // Base64 can still yield null.
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            ErrorReporter.report("Base64BitmapDecoder", e, "decode");
            return null;
        }
    }

    public static Bitmap createBitmap(String base64) {
        return decode(base64);
    }

    public static Bitmap decodeBitmap(String base64) {
        return decode(base64);
    }
}
