/*
 * Every toast variant ends in the string form of showMessage, with resource ids resolved first.
 * The dialog builders only configure a FreshAlertDialog and return it unshown, so callers must
 * call show(). installApk hands an APK file to the system installer. getAppRootPath and
 * getCacheDir both return the app-specific external files folder.
 */
package com.dravaria.xiaochen.zbikestation.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.dravaria.xiaochen.zbikestation.R;
import com.dravaria.xiaochen.zbikestation.ui.dialog.FreshAlertDialog;

import java.io.File;

/**
 * Toasts, title-bar back buttons, dialogs and the app's folder. The screens call some of these
 * under more than one name; each other name hands on to the one that does the work.
 */
public class UiUtils {

    /**
     * A short toast on the application context, so that it outlives a screen that finishes at once.
     */
    public static void showMessage(Context context, String msg) {
        Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void showMessage(Context context, int resId) {
        // Resolves the id with the given context, then shows the text through the string form.
        showMessage(context, context.getString(resId));
    }

    public static void showMessageRes(Context context, int resId) {
        showMessage(context, resId);
    }

    public static void showToast(Context context, String msg) {
        showMessage(context, msg);
    }

    public static void showToast(Context context, int resId) {
        showMessage(context, resId);
    }

    public static void showToastRes(Context context, int resId) {
        showMessage(context, resId);
    }

    /**
     * 标题栏返回按钮：关闭当前界面
     */
    public static View.OnClickListener createBackListener(final Activity activity) {
        // The listener keeps a reference to the activity for as long as the button holds it.
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        };
    }

    /**
     * A message with a confirm and a cancel button.
     */
    public static FreshAlertDialog createAlertDialog(Activity activity, String message,
            DialogInterface.OnClickListener confirmListener, DialogInterface.OnClickListener cancelListener) {
        FreshAlertDialog dialog = new FreshAlertDialog(activity);
        dialog.setMessage(message);
        // The platform's ok and cancel strings follow the system language. AlertDialog closes
        // itself after either button, with or without a listener.
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, activity.getString(android.R.string.ok), confirmListener);
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, activity.getString(android.R.string.cancel), cancelListener);
        return dialog;
    }

    public static FreshAlertDialog createConfirmDialog(Activity activity, String message,
            DialogInterface.OnClickListener confirmListener, DialogInterface.OnClickListener cancelListener) {
        return createAlertDialog(activity, message, confirmListener, cancelListener);
    }

    /**
     * A dialog that shows the given view and nothing else.
     */
    public static FreshAlertDialog createContentDialog(Activity activity, View contentView) {
        FreshAlertDialog dialog = new FreshAlertDialog(activity);
        // No buttons are added, so closing is left to the view's own code or a cancel.
        dialog.setView(contentView);
        return dialog;
    }

    public static FreshAlertDialog createCustomDialog(Activity activity, View contentView) {
        return createContentDialog(activity, contentView);
    }

    /**
     * GPS未开启的提示：取消、去设置，以及“不再提醒”勾选框
     */
    public static FreshAlertDialog createGpsDialog(Activity activity, DialogInterface.OnClickListener cancelListener,
            DialogInterface.OnClickListener settingsListener, CompoundButton.OnCheckedChangeListener checkListener) {
        FreshAlertDialog dialog = new FreshAlertDialog(activity);
        dialog.setMessage(activity.getString(R.string.gps_dialog_message));
        // The dialog keeps no record of the tick; checkListener is the only place it is reported.
        CheckBox noRemindBox = new CheckBox(activity);
        noRemindBox.setText(R.string.gps_dialog_no_remind);
        noRemindBox.setOnCheckedChangeListener(checkListener);
        dialog.setView(noRemindBox);
        // The positive button goes to settingsListener and the negative one to cancelListener.
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, activity.getString(R.string.gps_dialog_settings), settingsListener);
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, activity.getString(android.R.string.cancel), cancelListener);
        return dialog;
    }

    /**
     * 安装下载好的APK
     */
    public static void installApk(Context context, String apkPath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
        // NEW_TASK lets this start from a context that is not an activity, such as the
        // application.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * The app's own folder on external storage, where the APK is downloaded (under
     * "downloadCache"), readable by the package installer.
     */
    public static String getAppRootPath(Context context) {
        // An app-specific folder on external storage, removed along with the app.
        return context.getExternalFilesDir(null).getAbsolutePath();
    }

    public static String getCacheDir(Context context) {
        // Returns the same folder as getAppRootPath, not a separate cache subfolder.
        return getAppRootPath(context);
    }
}
