/*
 * Measures and clears the app's internal cache directory and, when external storage is mounted,
 * the external cache directory too; getCacheSize sums both trees with getFileSize and renders the
 * total with formatSize.
 */
package com.dravaria.xiaochen.zbikestation.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

public class CacheHelper {
    public static String getCacheSize(Context context) throws Exception {
        long cacheSize = 0 + getFileSize(context.getCacheDir());
        String state = Environment.getExternalStorageState();
        if (state.equals("mounted")) {
            return formatSize(cacheSize + getFileSize(context.getExternalCacheDir()));
        }
        return formatSize(cacheSize);
    }

    public static void clearCache(Context context) {
        deleteRecursively(context.getCacheDir());
        String state = Environment.getExternalStorageState();
        if (state.equals("mounted")) {
            deleteRecursively(context.getExternalCacheDir());
        }
    }

    /**
     * Depth-first: children are removed before their directory, since File.delete fails on a
     * non-empty directory, and the first failed child stops the walk with false. The root itself
     * is deleted too; a null file counts as success.
     */
    private static boolean deleteRecursively(File file) {
        if (file != null && file.isDirectory()) {
            String[] children = file.list();
            if (children != null) {
                for (String str : children) {
                    if (!deleteRecursively(new File(file, str))) {
                        return false;
                    }
                }
            }
        }
        return file != null ? file.delete() : true;
    }

    /**
     * Recursively sums file lengths. Any exception, including listFiles returning null for a
     * missing or unreadable directory, is printed and the total gathered so far is returned, so
     * such a directory adds 0.
     */
    public static long getFileSize(File f) throws Exception {
        long size = 0;
        try {
            File[] flist = f.listFiles();
            for (int i = 0; i < flist.length; i++) {
                if (flist[i].isDirectory()) {
                    size += getFileSize(flist[i]);
                } else {
                    size += flist[i].length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * Steps through 1024-based units, rounding half-up to two decimals; under 1024 bytes it
     * returns 0K. Example: 1536 bytes is 1.5 KB, below one MB, so the result is 1.50KB.
     */
    public static String formatSize(double size) {
        String fileSizeString;
        double kiloByte = size / 1024.0d;
        if (kiloByte < 1.0d) {
            return "0K";
        }
        double megaByte = kiloByte / 1024.0d;
        if (megaByte < 1.0d) {
            return String.valueOf(new BigDecimal(Double.toString(kiloByte)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()) + "KB";
        }
        double gigaByte = megaByte / 1024.0d;
        if (gigaByte < 1.0d) {
            return String.valueOf(new BigDecimal(Double.toString(megaByte)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()) + "MB";
        }
        double teraBytes = gigaByte / 1024.0d;
        if (teraBytes < 1.0d) {
            fileSizeString = String.valueOf(new BigDecimal(Double.toString(gigaByte)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()) + "GB";
        } else {
            fileSizeString = String.valueOf(new BigDecimal(teraBytes).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()) + "TB";
        }
        return fileSizeString;
    }
}
