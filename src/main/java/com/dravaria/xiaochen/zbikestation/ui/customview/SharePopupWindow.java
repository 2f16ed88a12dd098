/*
 * Shows the two share buttons in a focusable full-width popup tied to one activity. The overridden
 * showAtLocation dims that activity's window, and the dismiss listener restores full opacity.
 */
package com.dravaria.xiaochen.zbikestation.ui.customview;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.dravaria.xiaochen.zbikestation.R;

/**
 * 分享弹出窗口：微信好友和朋友圈两个按钮交给传入的监听器。While it shows, the activity's window
 * is dimmed; closing it, also by a touch outside, brings the window back.
 */
public class SharePopupWindow extends PopupWindow {

    /**
     * The screen whose window is dimmed, kept so the dismiss listener can restore it.
     */
    private Activity activity;

    public SharePopupWindow(Activity activity, View.OnClickListener listener) {
        super(activity.getLayoutInflater().inflate(R.layout.popup_share, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.activity = activity;
        View view = getContentView();
        view.findViewById(R.id.weixinghaoyou).setOnClickListener(listener);
        view.findViewById(R.id.pengyouquan).setOnClickListener(listener);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // Runs however the popup closes, including the back key and a dismiss() from the
                // click listener.
                setBackgroundAlpha(SharePopupWindow.this.activity, 1f);
            }
        });
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        // Only this way of showing dims the window; showAsDropDown leaves it as it is, though
        // dismissing still sets it to 1.
        setBackgroundAlpha(activity, 0.5f);
    }

    /**
     * 设置界面窗口的透明度：1f 为正常，越小越暗
     */
    public static void setBackgroundAlpha(Activity activity, float alpha) {
        // Alpha applies to the whole window, content included; 0.5f draws it half transparent.
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = alpha;
        activity.getWindow().setAttributes(params);
    }
}
