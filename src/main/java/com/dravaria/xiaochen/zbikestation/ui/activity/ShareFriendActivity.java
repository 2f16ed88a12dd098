/*
 * Invite-friends screen that asks the server for share content as soon as it opens and later
 * shares it as a web link to WeChat friends or Moments. onCreate builds the header, then
 * requestShareMessage sends the request, and ShareMessageCallback stores the content in
 * shareMessage only on code 1. A tap handled by onClick opens SharePopupWindow; its item listener
 * closes the popup and calls shareTo, which builds the link from shareMessage, or shows a toast
 * while that is still null. shareListener reports how each share ended as a toast.
 */
package com.dravaria.xiaochen.zbikestation.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.githang.statusbar.StatusBarCompat;
import com.dravaria.xiaochen.zbikestation.R;
import com.dravaria.xiaochen.zbikestation.context.AppContext;
import com.dravaria.xiaochen.zbikestation.entity.ResultBase;
import com.dravaria.xiaochen.zbikestation.entity.ShareMessageEntity;
import com.dravaria.xiaochen.zbikestation.ui.customview.SharePopupWindow;
import com.dravaria.xiaochen.zbikestation.utils.UiUtils;
import com.dravaria.xiaochen.zbikestation.worker.UserAccountWorker;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareFriendActivity extends AppCompatActivity{
    private ImageView bgImage;
    private ImageButton backButton;
    private TextView titleText;
    private SharePopupWindow shareDialog;

    private UserAccountWorker userAccountWorker;
    /**
     * Null until a result with code 1 arrives; shareTo checks it before building the link.
     */
    private ShareMessageEntity shareMessage;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_friend);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.black));
        initViews();
        requestShareMessage();
    }

    private void requestShareMessage() {
        userAccountWorker = new UserAccountWorker((AppContext)getApplicationContext());
        userAccountWorker.setCallback(new ShareMessageCallback());
        userAccountWorker.shareMessage();
    }

    private void initViews() {
        bgImage = (ImageView) findViewById(R.id.image_bg);
        initHeader();
    }


    private void initHeader() {
        backButton = (ImageButton) findViewById(R.id.head_back_btn);
        titleText = (TextView) findViewById(R.id.head_title_guide_text);
        backButton.setOnClickListener(UiUtils.createBackListener(this));
        titleText.setText("邀请好友");
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Umeng share callbacks, one toast per outcome. onError appends the throwable's message to the
     * failure text.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            Toast.makeText(ShareFriendActivity.this, "分享成功!", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            Toast.makeText(ShareFriendActivity.this, "分享失败"+throwable.getMessage(), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            Toast.makeText(ShareFriendActivity.this, "分享已取消！", Toast.LENGTH_LONG).show();
        }
    };

    private View.OnClickListener shareItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            shareDialog.dismiss();
            // Restores the window background to full opacity as the popup closes. Only the two
            // listed item ids start a share.
            SharePopupWindow.setBackgroundAlpha(ShareFriendActivity.this, 1f);
            switch (v.getId()) {
                case R.id.weixinghaoyou:
                    shareTo(SHARE_MEDIA.WEIXIN);
                    break;
                case R.id.pengyouquan:
                   shareTo(SHARE_MEDIA.WEIXIN_CIRCLE);
                    break;
            }
        }
    };

    private void shareTo(SHARE_MEDIA platform) {
            // The app logo is the thumbnail; the URL, title and description come from the server's
            // share content.
            UMImage image = new UMImage(this, R.mipmap.app_logo);
        if (shareMessage != null){
            UMWeb web = new UMWeb(shareMessage.getShareUrl());
            web.setTitle(shareMessage.getMainTitle());
            web.setThumb(image);
            web.setDescription(shareMessage.getSubTitle());
            new ShareAction(ShareFriendActivity.this).setPlatform(platform).withMedia(web).setCallback(shareListener).share();
        }else {
            Toast.makeText(this,"未获取到服务器信息！",Toast.LENGTH_LONG).show();
        }


    }
    /**
     * Nothing in this class registers this method; its public void (View) form is what a layout's
     * android:onClick attribute calls. Each call makes a new popup anchored at the bottom centre
     * of bgImage.
     */
    public void onClick(View v) {
        shareDialog = new SharePopupWindow(this, shareItemClickListener);
        shareDialog.showAtLocation(bgImage, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }
    private class ShareMessageCallback implements UserAccountWorker.RequestCallback {
        @Override
        public void onPreUpdate() {

        }

        @Override
        public void onPostResult(ResultBase result) {
            // Exception and empty-data results show the server's message; only a
            // ShareMessageResults goes on to handleShareMessageResult.
            if (result.isException()){
                UiUtils.showMessage(ShareFriendActivity.this, result.getExMsg());
            }else if(result.isDataEmpty()){
                UiUtils.showMessage(ShareFriendActivity.this, result.getExMsg());
            }else {
                if (result instanceof UserAccountWorker.ShareMessageResults) {
                    handleShareMessageResult((UserAccountWorker.ShareMessageResults) result);
                }
            }
        }
    }

    private void handleShareMessageResult(UserAccountWorker.ShareMessageResults result) {
        // Other codes leave shareMessage unchanged, so shareTo keeps showing the
        // missing-information toast.
        if (result.getCode() == 1){
            shareMessage = result.getRsObject();
        }
    }
}
