// Stand-in for the bither libjpeg JNI wrapper: it writes the bitmap as a JPEG file with Bitmap.compress.
package net.bither.util;

import android.graphics.Bitmap;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class NativeUtil {

    /** Writes bitmap to fileName as a JPEG of the given quality (0-100); optimize has no effect with Bitmap.compress. */
    public static void a(Bitmap bitmap, int quality, String fileName, boolean optimize) throws IOException {
        OutputStream out = new FileOutputStream(fileName);
        try {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out)) {
                throw new IOException("JPEG encoding failed: " + fileName);
            }
        } finally {
            out.close();
        }
    }
}
