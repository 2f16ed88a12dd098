/*
 * Takes the result of a WeChat Pay payment and passes it on without ever showing a screen.
 * onCreate gives the launching intent to the API object kept by AppContext, which reports back
 * through onReq or onResp. onResp restarts the class of AppContext's current activity with the
 * error code in the "resp" extra. The activity finishes right after handleIntent, whatever the
 * response held.
 */
package com.dravaria.xiaochen.zbikestation.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dravaria.xiaochen.zbikestation.context.AppContext;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * 微信支付结果的回调页面：微信支付结束后启动它。支付结果交给发起支付的页面（AppContext 的
 * currentActivity，它们是 singleTop，在 onNewIntent 里读 "resp"），本页面随即关闭。
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((AppContext) getApplication()).getWxApi().handleIntent(getIntent(), this);
        // Finishing here, after handleIntent has returned, is what AllScreensTest checks for this
        // activity with isFinishing instead of looking for content.
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Responses of any other type are dropped: no intent is started and the activity still
        // finishes.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // errCode: 0 成功，-1 失败，-2 用户取消
            Intent intent = new Intent(this, ((AppContext) getApplication()).getCurrentActivity().getClass());
            intent.putExtra("resp", resp.errCode);
            // 本页面还在最上面：CLEAR_TOP|SINGLE_TOP 让已打开的支付页面在 onNewIntent 收到结果，而不是再开一个
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }
    }
}
