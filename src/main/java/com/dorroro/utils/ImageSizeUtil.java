/*
 * Works out a target size for an ImageView and the BitmapFactory sample size that shrinks an image
 * toward it.
 */
package com.dorroro.utils;

import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * 按 ImageView 的大小压缩图片
 */
public class ImageSizeUtil {

    public static class ImageSize {
        public int width;
        public int height;
    }

    // 图片宽高超过要求时的采样率
    public static int caculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        // Non-positive requested sizes, or an image already within both limits, give 1.
        if (reqWidth > 0 && reqHeight > 0 && (options.outWidth > reqWidth || options.outHeight > reqHeight)) {
            int widthRatio = Math.round(options.outWidth * 1.0f / reqWidth);
            int heightRatio = Math.round(options.outHeight * 1.0f / reqHeight);
            // The larger rounded ratio wins: 4000x3000 into 1000x1000 gives ratios 4 and 3, so the
            // result is 4.
            inSampleSize = Math.max(1, Math.max(widthRatio, heightRatio));
        }
        return inSampleSize;
    }

    // 依次取实际大小、布局参数、最大值，都没有时用屏幕大小
    public static ImageSize getImageViewSize(ImageView imageView) {
        ImageSize imageSize = new ImageSize();
        DisplayMetrics metrics = imageView.getContext().getResources().getDisplayMetrics();
        ViewGroup.LayoutParams lp = imageView.getLayoutParams();

        int width = imageView.getWidth();
        // MATCH_PARENT and WRAP_CONTENT are negative, so they fall through to the next source just
        // like an unset width.
        if (width <= 0 && lp != null)
            width = lp.width;
        if (width <= 0)
            width = imageView.getMaxWidth();
        // Integer.MAX_VALUE is treated as no limit and falls back to the screen width.
        if (width <= 0 || width == Integer.MAX_VALUE)
            width = metrics.widthPixels;

        // Height uses the same fallbacks, ending at the screen height.
        int height = imageView.getHeight();
        if (height <= 0 && lp != null)
            height = lp.height;
        if (height <= 0)
            height = imageView.getMaxHeight();
        if (height <= 0 || height == Integer.MAX_VALUE)
            height = metrics.heightPixels;

        imageSize.width = width;
        imageSize.height = height;
        return imageSize;
    }
}
