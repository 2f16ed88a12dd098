/*
 * Forwards every broadcast it receives as a local broadcast with the action
 * MainActivity.messageAction, copying the JPush message text and its extras string under
 * MainActivity's two keys. An extra that is missing is copied as null. Only receivers registered
 * through LocalBroadcastManager in this process see the forwarded message.
 */
package com.dravaria.xiaochen.zbikestation.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import cn.jpush.android.api.JPushInterface;

import com.dravaria.xiaochen.zbikestation.ui.activity.MainActivity;

/**
 * 极光推送的自定义消息接收器（在 AndroidManifest.xml 里注册）：把消息和它的附加字段转成本地广播，
 * MainActivity 和 TimeActivity 收到 dataType 为 lockClosed 的消息时结束骑行的显示。
 */
public class PushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent message = new Intent(MainActivity.messageAction);
        message.putExtra(MainActivity.messageExtraKey, intent.getStringExtra(JPushInterface.EXTRA_MESSAGE));
        message.putExtra(MainActivity.extrasKey, intent.getStringExtra(JPushInterface.EXTRA_EXTRA));
        LocalBroadcastManager.getInstance(context).sendBroadcast(message);
    }
}
