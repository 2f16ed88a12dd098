/*
 * Runs the inherited cache clearing first, then deletes each given directory in order; with no
 * directories only the cache is cleared.
 */
package com.dravaria.xiaochen.zbikestation.utils;

import android.content.Context;

import java.io.File;

/**
 * CacheManager's cache size and cleaning, plus the app's own folders.
 */
public class FileCleaner extends CacheManager {
    /**
     * 清除缓存以及给定的各个目录
     */
    public static void cleanData(Context context, String... dirs) {
        clearCache(context);
        for (String dir : dirs) {
            deleteRecursively(new File(dir));
        }
    }
}
