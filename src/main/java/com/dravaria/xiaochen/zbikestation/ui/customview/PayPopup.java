/*
 * Shows the payment choices as a full-width popup as tall as its content, and all three buttons
 * call the one listener given. Clicking a button does not close the popup here, so the listener
 * has to dismiss it. The last constructor argument makes the popup focusable, so it takes key
 * input such as back.
 */
package com.dravaria.xiaochen.zbikestation.ui.customview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.dravaria.xiaochen.zbikestation.R;

/**
 * 选择支付方式的弹出窗口：支付宝、微信和取消三个按钮都交给传入的监听器，监听器按 view id 区分。
 */
public class PayPopup extends PopupWindow {

    public PayPopup(Context context, View.OnClickListener listener) {
        super(LayoutInflater.from(context).inflate(R.layout.popup_pay, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        View view = getContentView();
        view.findViewById(R.id.alipayButton).setOnClickListener(listener);
        view.findViewById(R.id.wechatButton).setOnClickListener(listener);
        view.findViewById(R.id.cancelBtn).setOnClickListener(listener);
        // 有背景时点击窗口外部才会关闭弹窗
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
