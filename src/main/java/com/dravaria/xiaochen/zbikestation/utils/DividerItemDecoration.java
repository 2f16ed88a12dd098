/*
 * Passes the context and orientation straight to the support library divider and adds nothing.
 */
package com.dravaria.xiaochen.zbikestation.utils;

import android.content.Context;

/**
 * The support library's RecyclerView list divider; orientation 1 is vertical.
 */
public class DividerItemDecoration extends android.support.v7.widget.DividerItemDecoration {
    public DividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
