/*
 * Holds one decoded bitmap: AlbumActivity adds these to the shared list, and GalleryActivity shows
 * and removes them.
 */
package com.dravaria.xiaochen.zbikestation.utils;

import android.graphics.Bitmap;

/**
 * 一张已选的照片
 */
public class PhotoItem {
    private Bitmap bitmap;

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
