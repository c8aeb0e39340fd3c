package com.lanreren.weitongnian.util;

import android.content.Context;

/**
 * Like UploadUtil, but the image is compressed before the upload.
 */
public abstract class UploadUtilBitmap extends UploadUtil {

    public UploadUtilBitmap(String url, String imgPath, Context context) {
        // compress = true, so the image is compressed before it is sent.
        super(url, imgPath, context, true);
    }
}
