/*
 * Shrinks images in two ways. One decodes a file at a power-of-two sample size. The other
 * re-encodes a bitmap as JPEG at falling quality and decodes the result.
 */
package com.dravaria.xiaochen.zbikestation.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

public class BitmapUtil {
    /**
     * 按2的幂缩小采样，直到长边不超过maxSide
     */
    public static Bitmap loadSampledBitmap(String path, int maxSide) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass reads only the width and height and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        // A 4000 by 3000 image with maxSide 1000 gives 4000, then 2000, then 1000, stopping at
        // sampleSize 4 for a 1000 by 750 result.
        while (Math.max(options.outWidth, options.outHeight) / sampleSize > maxSide) {
            sampleSize *= 2;
        }
        options.inSampleSize = sampleSize;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * 降低JPEG质量直到不超过maxKb（最低质量10），返回压缩后的图片
     */
    public static Bitmap compressToSizeKb(Bitmap bitmap, double maxKb) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // Quality falls by ten from 100 and stops at 10 even if the result is still too big. The
        // dimensions stay the same; only JPEG detail is lost.
        while (out.size() / 1024.0 > maxKb && quality > 10) {
            quality -= 10;
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        byte[] bytes = out.toByteArray();
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
}
