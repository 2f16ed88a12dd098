/*
 * Builds the screen in onCreate: it sets the layout and the status bar colour, finds the views,
 * and then fills them once from the accountData preferences. Values are read only when the screen
 * is created, so changes saved to those preferences while it is open do not show until it is
 * created again.
 */
package com.dravaria.xiaochen.zbikestation.ui.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageButton;
import android.widget.TextView;

import com.githang.statusbar.StatusBarCompat;
import com.dravaria.xiaochen.zbikestation.R;
import com.dravaria.xiaochen.zbikestation.ui.customview.CircleImg;
import com.dravaria.xiaochen.zbikestation.utils.SecureCipher;
import com.dravaria.xiaochen.zbikestation.utils.UiUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 个人中心：显示 "accountData" 里保存的账户信息（头像、昵称、手机号、余额和押金）。It is opened from
 * the drawer's avatar when the user is logged in.
 */
public class UserCenterActivity extends AppCompatActivity {

    private ImageButton backButton;
    private TextView titleText;
    private CircleImg headImage;
    private TextView nickNameText;
    private TextView phoneText;
    private TextView balanceText;
    private TextView depositText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_center);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.titlebg));
        initViews();
        showAccount();
    }

    private void initViews() {
        // 初始化标题栏
        backButton = (ImageButton) this.findViewById(R.id.head_back_btn);
        titleText = (TextView) this.findViewById(R.id.head_title_guide_text);
        backButton.setOnClickListener(UiUtils.createBackListener(this));
        titleText.setText(R.string.views_user_center);
        headImage = (CircleImg) this.findViewById(R.id.image_user_head);
        nickNameText = (TextView) this.findViewById(R.id.text_user_nick_name);
        phoneText = (TextView) this.findViewById(R.id.text_user_phone);
        balanceText = (TextView) this.findViewById(R.id.text_user_balance);
        depositText = (TextView) this.findViewById(R.id.text_user_deposit);
    }

    private void showAccount() {
        SharedPreferences accountPrefs = getSharedPreferences("accountData", MODE_PRIVATE);
        // A missing nickName gives null, which leaves the text view empty.
        nickNameText.setText(accountPrefs.getString("nickName", null));
        // 手机号加密保存，解密后隐藏中间四位，如 138****5678
        String userPhone = SecureCipher.getInstance(this).decrypt(accountPrefs.getString("userPhonenum", null));
        // When decryption yields null, the phone view keeps the text from its layout. Otherwise
        // characters 0 to 2 and everything from index 7 on are kept, so 13900001111 becomes
        // 139****1111.
        if (userPhone != null) {
            phoneText.setText(userPhone.substring(0, 3) + "****" + userPhone.substring(7));
        }
        // Amounts are stored as strings and shown exactly as stored after the ￥ sign; a missing
        // key shows ￥0.00.
        balanceText.setText("￥" + accountPrefs.getString("balanceAmount", "0.00"));
        depositText.setText("￥" + accountPrefs.getString("depositAmount", "0.00"));
        // 没有头像或加载失败时显示默认头像
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.mipmap.default_head_icon)
                .showImageOnFail(R.mipmap.default_head_icon)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        // The loader works asynchronously and sets headImage when the image is ready. With both
        // caches turned on, a later visit can reuse the stored picture.
        ImageLoader.getInstance().displayImage(accountPrefs.getString("userHeadImage", null), headImage, options);
    }
}
