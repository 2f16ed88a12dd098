/*
 * Inflates the post layout into a full-width popup as tall as its content. Unlike the pay and
 * share popups, it gets neither the focusable flag nor a background drawable.
 */
package com.dravaria.xiaochen.zbikestation.ui.customview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.dravaria.xiaochen.zbikestation.R;

/**
 * 驿站弹出窗口，内容里有关闭按钮 close_post；the map screen wires that button through
 * getContentView().
 */
public class PostPopupWindow extends PopupWindow {

    public PostPopupWindow(Context context) {
        super(LayoutInflater.from(context).inflate(R.layout.popup_post, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
