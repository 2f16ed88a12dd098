/*
 * Builds a themed dialog from its layout and sets the given message once. Only outside touches are
 * turned off, so the back key can still cancel it.
 */
package com.dravaria.xiaochen.zbikestation.ui.customview;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.dravaria.xiaochen.zbikestation.R;

/**
 * 加载等待框：一个转圈的进度条和一行提示文字。The screens show it while a request runs and
 * dismiss it when the answer comes back.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context, int theme, String message) {
        super(context, theme);
        setContentView(R.layout.dialog_loading);
        ((TextView) findViewById(R.id.loading_message)).setText(message);
        // 点击框外不关闭，只由请求结果关闭
        setCanceledOnTouchOutside(false);
    }
}
