package com.transsion.shopnc.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decodes an image file scaled down (by powers of two) so that neither side exceeds MAX_SIDE.
 */
public class GXPicCompressUtil {
    private static final int MAX_SIDE = 800;

    public GXPicCompressUtil() {
    }

    /** The decoded image, or null when the file is not an image. */
    public Bitmap getBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (options.outWidth / sample > MAX_SIDE || options.outHeight / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
