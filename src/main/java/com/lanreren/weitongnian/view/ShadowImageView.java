/*
 * Custom view that shows one bitmap scaled to a requested size, framed on three sides by
 * addSideShadow, rotated by a requested angle and drawn at an x/y offset. updateBitmap builds the
 * final shadowBitmap once and stores the parameters, so setBitmap can rebuild the image with the
 * last size, angle and offset; onDraw only draws the prepared bitmap. getBitmap returns the source
 * bitmap as passed in, not the processed one.
 */
package com.lanreren.weitongnian.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.View;

import com.lanreren.weitongnian.util.BitmapUtil;

public class ShadowImageView extends View {

    private Bitmap bitmap;
    private int width = 0;// 缩放后的宽度
    private int height = 0;// 缩放后的高度
    private int rotation = 0;// 根据旋转角度进行旋转
    private Paint paint = null;
    private Bitmap scaledBitmap = null;

    // 处理过后的图片
    private Bitmap shadowBitmap = null;
    private Matrix matrix = null;
    private int offsetX = 0;
    private int offsetY = 0;

    public ShadowImageView(Context context) {
        super(context);
        paint = new Paint();
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        matrix = new Matrix();
    }

    /**
     * A null source is ignored, leaving the previous image and parameters in place.
     */
    public void updateBitmap(Bitmap source, int width, int height, int rotate,
                             int offsetX, int offsetY) {
        // 缩放图片
        if (source != null) {
            // getBitmap hands the shown bitmap back (Fragment1's album pool takes it in exchange)
            bitmap = source;
            scaledBitmap = BitmapUtil.getScaledBitmap(source, width, height);
            // The frame adds 3 px at left, right and bottom, so a 100×100 scaled bitmap becomes
            // 106×103.
            scaledBitmap = addSideShadow(scaledBitmap);
            shadowBitmap = scaledBitmap;
            this.width = width;
            this.height = height;
            rotation = rotate;
            this.offsetX = offsetX;
            this.offsetY = offsetY;
            // 设置图片旋转角度
            matrix.reset();
            matrix.setRotate(rotation);
            // Rotation produces a new bitmap sized to the rotated bounds, so at angles that are
            // not multiples of 90 the drawn image is larger than the scaled one.
            shadowBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0, // Bitmap的下列像素用于构造源Bitmap
                    scaledBitmap.getWidth(), // 源Bitmap的宽度
                    scaledBitmap.getHeight(), // 源Bitmap的高度
                    matrix, // 应用于源Bitmap的可选矩阵
                    true // 可选标志：是否在进行变换时对源Bitmap进行过滤
            );
            invalidate();
        }
    }

    public void setBitmap(Bitmap source) {
        bitmap = source;

        // Reuses the stored width, height, rotation and offsets, which are all 0 until
        // updateBitmap first runs.
        updateBitmap(source, width, height, rotation, offsetX, offsetY);
    }

    // 增加高斯阴影
    private Bitmap addShadow(Bitmap original) {
        // The canvas is 6 px larger each way than the original, leaving room around the image for
        // the shadow layer offset by 3 px.
        Bitmap shadowBitmap = Bitmap.createBitmap(original.getWidth() + 6,
                original.getHeight() + 6, original.getConfig());
        Canvas canvas = new Canvas(shadowBitmap);
        Paint paint = new Paint();
        int color = 0xBFEDEEF1;
        paint.setShadowLayer(5, 3, 3, color);
        canvas.drawBitmap(original, 0, 0, paint);
        return shadowBitmap;
    }

    /**
     * 描述:在图片左、右和底部加个边框当作阴影，比较省资源省时间。
     */
    protected Bitmap addSideShadow(Bitmap bitmap) {
        int shadowWith = 3;
        int color = 0xBFEDEEF1;
        Bitmap shadowBitmap = Bitmap.createBitmap(bitmap.getWidth()
                + shadowWith * 2, bitmap.getHeight() + shadowWith,
                bitmap.getConfig());
        Canvas canvas = new Canvas(shadowBitmap);
        // The whole canvas is filled with the frame colour first; the image then covers all of it
        // except 3 px strips at the left, right and bottom.
        canvas.drawColor(color);
        canvas.drawBitmap(bitmap, shadowWith, 0, null);
        return shadowBitmap;
    }

    /**
     * 描述: 用模糊遮罩生成的阴影。
     */
    protected Bitmap addBlurShadow(Bitmap bitmap) {
        Paint ptShadow = new Paint();
        int color = 0xBFEDEEF1;
        int shadowWith = 3;
        BlurMaskFilter blurFilter = new BlurMaskFilter(shadowWith,
                BlurMaskFilter.Blur.INNER);
        ptShadow.setColor(color);
        ptShadow.setMaskFilter(blurFilter);
        int intensity = 20;
        // extractAlpha keeps only the source's alpha, blurred inward by the mask filter; the image
        // is then drawn over it on a canvas 20 px larger each way.
        Bitmap shadowBitmap = bitmap.extractAlpha(ptShadow, null);
        Bitmap mBitmap = Bitmap.createBitmap(bitmap.getWidth() + intensity,
                bitmap.getHeight() + intensity, bitmap.getConfig());
        Canvas canvas = new Canvas(mBitmap);
        canvas.drawBitmap(shadowBitmap, 0, 0, ptShadow);
        canvas.drawBitmap(bitmap, 0, 0, null);
        return mBitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (shadowBitmap != null) {
            canvas.drawBitmap(shadowBitmap, offsetX, offsetY, paint);
        }
        invalidate();
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

}
