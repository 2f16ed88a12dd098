/*
 * Saves a Bitmap as a JPEG file: saveBitmap and saveBitmapNamed compress it at quality 100 into a
 * byte array, then writeFile writes those bytes into a directory, creating it if needed, and
 * returns the file path, or an empty string on failure.
 */
package com.dravaria.xiaochen.zbikestation.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ImageSaver {
    public static String saveBitmap(Context ctx, String fileName, Bitmap bitmap) {
        return saveBitmapNamed(ctx, "", fileName, bitmap);
    }

    public static String saveBitmapNamed(Context ctx, String dirPath, String fileName, Bitmap bitmap) {
        return writeFile(ctx, dirPath, fileName, toJpegBytes(bitmap));
    }

    public static byte[] toJpegBytes(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        return baos.toByteArray();
    }

    /**
     * A null or blank fileDir falls back to a per-day folder under external storage named from
     * today's yyyyMMdd date, so saveBitmap files land there. An existing file of the same name is
     * overwritten.
     */
    public static String writeFile(Context context, String fileDir, String filename, byte[] content) {
        String time = new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date());
        String path;
        FileOutputStream outStream = null;
        try {
            if (fileDir == null || fileDir.trim().length() == 0) {
                fileDir = Environment.getExternalStorageDirectory() + "/JiaXT/" + time + "/";
                Log.v("5520", "文件路径：" + fileDir);
            }
            File dir = new File(fileDir);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            path = new File(fileDir, "" + filename).getPath();
            File jpegFile = new File(fileDir, "" + filename);
            outStream = new FileOutputStream(jpegFile);
            outStream.write(content);
        } catch (Exception e) {
            // Exceptions report failure as an empty path, and the stream is still closed below; an
            // Error instead closes the stream and is rethrown.
            path = "";
        } catch (Error e) {
            if (outStream != null) {
                try {
                    outStream.close();
                } catch (IOException e2) {
                }
            }
            throw e;
        }
        if (outStream != null) {
            try {
                outStream.close();
            } catch (IOException e) {
                // A failed close also reports failure as an empty string, even after the bytes
                // were written.
                return "";
            }
        }
        return path;
    }
}
