/*
 * Holds image helpers. desplayImage shows a placeholder and then swaps in a bitmap fetched through
 * a caller-supplied Volley queue. rycleBitmap detaches a view's image and background drawables and
 * recycles any bitmaps behind them.
 */
package com.zhaojin.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;

public class ImageUtils {

    /**
     * Shows defaultRes at once, then the image at url loaded through the given queue; defaultRes
     * stays when url is blank or the load fails.
     */
    public static void desplayImage(RequestQueue queue, String url, final ImageView imageView, final int defaultRes) {
        // The placeholder is set before any request, so a view reused for another url never keeps
        // showing the previous image while the new one loads.
        imageView.setImageResource(defaultRes);
        if (StringUtils.isNullOrBlanK(url)) {
            return;
        }
        // Max width and height of 0 request the bitmap at full decoded size. RGB_565 stores two
        // bytes per pixel and has no alpha channel.
        queue.add(new ImageRequest(url, new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap bitmap) {
                imageView.setImageBitmap(bitmap);
            }
        }, 0, 0, ImageView.ScaleType.CENTER_CROP, Bitmap.Config.RGB_565, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                imageView.setImageResource(defaultRes);
            }
        }));
    }

    /** Frees the bitmaps a view shows (its image and its background). */
    public static void rycleBitmap(View view) {
        if (view == null) {
            return;
        }
        if (view instanceof ImageView) {
            Drawable drawable = ((ImageView) view).getDrawable();
            ((ImageView) view).setImageDrawable(null);
            // The drawable is detached from the view before its bitmap is recycled, so the view
            // does not draw a recycled bitmap.
            recycle(drawable);
        }
        Drawable background = view.getBackground();
        view.setBackgroundDrawable(null);
        recycle(background);
    }

    private static void recycle(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            // Only BitmapDrawables are recycled. A missing or already-recycled bitmap is skipped,
            // so calling this twice on the same view is harmless.
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }
}
