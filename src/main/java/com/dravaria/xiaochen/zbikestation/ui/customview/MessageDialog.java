/*
 * Builds every dialog variant from one layout. Each constructor forwards to the full one, which
 * hides any text view whose value is null and shows the identity blocks only for their types. Both
 * buttons report to one onClick, which hands the dialog, the button pressed and the stored type to
 * the listener.
 */
package com.dravaria.xiaochen.zbikestation.ui.customview;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dravaria.xiaochen.zbikestation.R;

/**
 * 提示对话框。type 决定它的样子，并原样交回给 DialogClickListener，callers branch on it:
 * 0 标题、内容和确定、取消两个按钮；1 内容和一个按钮；3、5 标题、内容和一个按钮；
 * 6 输入真实姓名和身份证号（edit_real_name、edit_id_card）；7 显示姓名和身份证号（text_real_name、
 * text_id_card）；6 和 7 都有确定和取消。
 * The listener decides when the dialog closes on confirm; cancel always closes it.
 */
public class MessageDialog extends Dialog implements View.OnClickListener {

    /**
     * Only 6 and 7 change the layout; any other value is just handed back to the listener.
     */
    private int type;
    /**
     * Called on every button click without a null check, so a listener must be given.
     */
    private DialogClickListener listener;

    /**
     * 按钮点击回调：confirm 为 true 表示点了确定，false 表示取消；type 是这个对话框的 type。
     */
    public interface DialogClickListener {
        void onClick(Dialog dialog, boolean confirm, int type);
    }

    /**
     * 两个按钮的对话框（type 0）；其他构造方法都经由这里
     */
    public MessageDialog(Context context, int theme, int type, String title, String message,
                         String okText, String cancelText, DialogClickListener listener) {
        super(context, theme);
        this.type = type;
        this.listener = listener;
        setContentView(R.layout.dialog_message);
        // A null text hides its view; an empty one stays as a blank line or button.
        showText(R.id.dialog_title, title);
        showText(R.id.dialog_message, message);
        showText(R.id.dialog_ok, okText);
        showText(R.id.dialog_cancel, cancelText);
        // Type 6 shows the input block and type 7 the info block; every other type hides both.
        findViewById(R.id.layout_id_input).setVisibility(type == 6 ? View.VISIBLE : View.GONE);
        findViewById(R.id.layout_id_info).setVisibility(type == 7 ? View.VISIBLE : View.GONE);
        findViewById(R.id.dialog_ok).setOnClickListener(this);
        findViewById(R.id.dialog_cancel).setOnClickListener(this);
    }

    /**
     * 带标题的单按钮对话框（type 3、5）
     */
    public MessageDialog(Context context, int theme, int type, String title, String message,
                         String okText, DialogClickListener listener) {
        this(context, theme, type, title, message, okText, null, listener);
    }

    /**
     * 只有内容的单按钮对话框（type 1）
     */
    public MessageDialog(Context context, int theme, int type, String message, String okText,
                         DialogClickListener listener) {
        this(context, theme, type, null, message, okText, null, listener);
    }

    /**
     * 身份信息的输入框（type 6）和确认框（type 7）
     */
    public MessageDialog(Context context, int theme, int type, DialogClickListener listener) {
        // Title and message are null here, so only the identity block and the two buttons remain
        // visible.
        this(context, theme, type, null, null, context.getString(R.string.views_ok),
                context.getString(R.string.views_cancel), listener);
    }

    private void showText(int viewId, String text) {
        TextView view = (TextView) findViewById(viewId);
        // A null text only hides the view, and nothing here makes a view visible again, so each
        // view starts with the layout's own visibility.
        if (text == null) {
            view.setVisibility(View.GONE);
        } else {
            view.setText(text);
        }
    }

    @Override
    public void onClick(View v) {
        // Any view other than dialog_ok counts as cancel.
        boolean confirm = v.getId() == R.id.dialog_ok;
        listener.onClick(this, confirm, type);
        // On confirm the dialog stays open after the listener returns; the listener receives the
        // dialog so it can read the inputs and dismiss it.
        if (!confirm) {
            dismiss();
        }
    }
}
