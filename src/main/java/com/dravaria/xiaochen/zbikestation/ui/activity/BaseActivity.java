/*
 * Base activity that registers each instance with the shared ActivityStack from onCreate until
 * onDestroy, so the stack can close all of them at once through clearStack. It also lets a
 * subclass route the hardware back key to a view and choose whether the default key handling still
 * runs afterwards.
 */
package com.dravaria.xiaochen.zbikestation.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;

import com.dravaria.xiaochen.zbikestation.context.ActivityStack;
import com.dravaria.xiaochen.zbikestation.event.EventPoster;

/**
 * 描述：Activity基类。实现了一些通用的方法
 */
public class BaseActivity extends FragmentActivity {

    protected EventPoster eventPoster;// 事件代理

    private boolean keyEnabled = true;// 标识物理键是否可用，默认为可用状态

    /**
     * Only read in onKeyDown, and only when backKeyView is set; with no view set it has no effect.
     */
    private boolean consumeBackKey = true;// 为true时，返回键仍交给默认的按键处理

    private View backKeyView;// 后退按钮的View引用，可以为null

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 将Activity压入栈
        ActivityStack.getInstance().pushActivity(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 将Activity移出栈
        ActivityStack.getInstance().finishActivity(this);
    }

    /**
     * 获取事件代理
     */
    public EventPoster getEventPoster() {
        return eventPoster;
    }

    /**
     * 清空Activity栈
     */
    protected void clearStack() {
        // 清空任务栈
        ActivityStack.getInstance().finishAllActivities();
    }

    /**
     * 标识物理键是否可用
     */
    public boolean isKeyEnabled() {
        return keyEnabled;
    }

    /**
     * 设置物理键是否可用
     *
     * @param keyEnabled
     */
    public void setKeyEnabled(boolean keyEnabled) {
        this.keyEnabled = keyEnabled;
    }

    /**
     * 设置是否让返回键交给默认的按键处理
     *
     * @param consumeBackKey false表示不响应onBackPress方法
     */
    public void setConsumeBackKey(boolean consumeBackKey) {
        this.consumeBackKey = consumeBackKey;
    }

    /**
     * 设置backkey的view,并改变响应行为，如果不需要改变行为则使用setConsumeBackKey
     *
     * @param consumeBackKey false表示不响应onBackPress方法
     * @param backKeyView    后退按钮的View引用，可以为null
     */
    public void setBackKeyView(boolean consumeBackKey, View backKeyView) {
        this.consumeBackKey = consumeBackKey;
        this.backKeyView = backKeyView;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //如果backkeyView不为空，调用view的onKeyDown方法
        if (keyCode == KeyEvent.KEYCODE_BACK && backKeyView != null) {
            backKeyView.onKeyDown(keyCode, event);
            //如果consumeBackKey为false，就不进行后续处理
            if (!consumeBackKey) {
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

}
