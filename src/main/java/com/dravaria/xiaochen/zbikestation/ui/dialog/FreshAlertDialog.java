/*
 * A bare AlertDialog subclass on the default theme, adding no behaviour.
 */
package com.dravaria.xiaochen.zbikestation.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;

/**
 * The alert dialog that UiUtils's dialog factories build and return.
 */
public class FreshAlertDialog extends AlertDialog {
    public FreshAlertDialog(Context context) {
        super(context);
    }
}
