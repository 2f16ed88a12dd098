/*
 * Decodes an image file scaled down by a power of two so neither side exceeds 1000 px, using a
 * bounds-only pass to size it before the real decode.
 */
package com.dravaria.xiaochen.zbikestation.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

public class BitmapLoader {
    public static int count = 0;
    public static ArrayList<PhotoItem> entries = new ArrayList<>();

    public static Bitmap decodeSampledBitmap(String filePath) throws IOException {
        BufferedInputStream is = new BufferedInputStream(new FileInputStream(new File(filePath)));
        BitmapFactory.Options option = new BitmapFactory.Options();
        option.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(is, null, option);
        is.close();
        // Halve the dimensions until both sides fit within 1000 px
        int shift = 0;
        // Example: a 4000x3000 image needs shift 2, since 4000>>1 is 2000 but 4000>>2 is 1000,
        // giving inSampleSize 4.
        while (true) {
            if (option.outWidth >> shift <= 1000 && option.outHeight >> shift <= 1000) {
                break;
            }
            shift++;
        }
        // The first stream was consumed and closed by the bounds pass, so the file is opened again
        // for the pixel decode.
        BufferedInputStream is2 = new BufferedInputStream(new FileInputStream(new File(filePath)));
        option.inSampleSize = (int) Math.pow(2.0d, shift);
        option.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeStream(is2, null, option);
        is2.close();
        return bitmap;
    }
}
