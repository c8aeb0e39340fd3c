/*
 * Decodes images in two passes: the first reads only the size, and calculateInSampleSize picks a
 * power-of-two sample factor. The second pass then decodes pixels at that reduced size, which
 * keeps memory use down. getScaledBitmap resizes an existing bitmap to exact dimensions.
 */
package com.lanreren.weitongnian.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapUtil {

    /**
     * The largest power of 2 that keeps the decoded image at least reqWidth x reqHeight.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Stays 1 when the image is already smaller than twice the requested size, so the image is
        // then decoded at full size.
        int inSampleSize = 1;
        int halfHeight = options.outHeight / 2;
        int halfWidth = options.outWidth / 2;
        // For example, a 4000x3000 image with a 500x500 request gives halves of 2000 and 1500.
        // Factor 2 passes, then 4 passes (500 and 375 at the next check), then the loop stops, so
        // the result is 4 and the image decodes at 1000x750. reqWidth and reqHeight must be
        // positive. With both at 0 the condition stays true until inSampleSize overflows to 0 and
        // the division throws ArithmeticException.
        while (halfHeight / inSampleSize >= reqHeight && halfWidth / inSampleSize >= reqWidth) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }

    public static Bitmap decodeBitmapFromResource(Resources res, int resId, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This pass fills only outWidth and outHeight and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        // Must be reset to false, or the second call would again return no bitmap.
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(res, resId, options);
    }

    /** Decodes an image file, sampled down towards reqWidth x reqHeight. */
    public static Bitmap getSDBitmap(String path, int reqWidth, int reqHeight) {
        // If the file cannot be decoded, the final decodeFile call returns null.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    public static Bitmap getScaledBitmap(Bitmap bitmap, int width, int height) {
        // Resizes to exactly width x height, ignoring aspect ratio. The true flag turns on
        // filtering for smoother results.
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
