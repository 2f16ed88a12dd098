/*
 * Shows one chosen picture full size and lets the user drop it from the shared
 * BitmapLoader.entries list. The caller passes a zero-based position under the extra "ID", and a
 * missing extra means the first picture. Deleting removes that position and finishes the screen.
 */
package com.dravaria.xiaochen.zbikestation.ui.activity.photo;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.githang.statusbar.StatusBarCompat;
import com.dravaria.xiaochen.zbikestation.R;
import com.dravaria.xiaochen.zbikestation.utils.BitmapLoader;
import com.dravaria.xiaochen.zbikestation.utils.UiUtils;

/**
 * 图片预览：显示 BitmapLoader.entries 中第 "ID" 张图片，点删除把它移出并关闭。
 */
public class GalleryActivity extends AppCompatActivity {

    private ImageButton backButton;
    private TextView titleText;
    private TextView deleteText;
    private ImageView galleryImage;
    private int index;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.titlebg));
        // Must be a valid index into entries: the get below throws if entries is empty or the
        // index is out of range.
        index = getIntent().getIntExtra("ID", 0);
        backButton = (ImageButton) findViewById(R.id.head_back_btn);
        titleText = (TextView) findViewById(R.id.head_title_guide_text);
        deleteText = (TextView) findViewById(R.id.gallery_delete);
        galleryImage = (ImageView) findViewById(R.id.gallery_image);
        backButton.setOnClickListener(UiUtils.createBackListener(this));
        // 标题显示第几张，如 1/2
        titleText.setText((index + 1) + "/" + BitmapLoader.entries.size());
        galleryImage.setImageBitmap(BitmapLoader.entries.get(index).getBitmap());
        deleteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes by position, so every picture after it moves down one place.
                BitmapLoader.entries.remove(index);
                finish();
            }
        });
    }
}
