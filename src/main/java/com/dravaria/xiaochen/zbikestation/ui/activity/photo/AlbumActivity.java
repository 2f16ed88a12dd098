/*
 * Lets the user tick images from the device gallery in a grid. On done, each ticked path becomes a
 * scaled-down bitmap appended to the shared BitmapLoader.entries list. onCreate fills imagePaths
 * from MediaStore, newest first, before the adapter is attached, so every grid position is an
 * index into imagePaths. A click listener enforces the count limit against what entries already
 * holds. The done button copies the ticked positions out before the screen finishes, while the
 * back button finishes without touching entries.
 */
package com.dravaria.xiaochen.zbikestation.ui.activity.photo;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.githang.statusbar.StatusBarCompat;
import com.dravaria.xiaochen.zbikestation.R;
import com.dravaria.xiaochen.zbikestation.utils.BitmapLoader;
import com.dravaria.xiaochen.zbikestation.utils.Logger;
import com.dravaria.xiaochen.zbikestation.utils.PhotoItem;
import com.dravaria.xiaochen.zbikestation.utils.UiUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 相册：列出系统图库里的图片，选好后点完成，把它们加入 BitmapLoader.entries 并关闭。
 * Together with the pictures already chosen there are at most two. The reporting screens read
 * entries again when they come back.
 */
public class AlbumActivity extends AppCompatActivity {

    private static final String TAG = "AlbumActivity";
    /**
     * For example, with one picture already in entries only one more can be ticked here.
     */
    private static final int MAX_COUNT = 2;

    private ImageButton backButton;
    private TextView titleText;
    private TextView doneText;
    private GridView albumGrid;
    /**
     * Filled once in onCreate before the adapter is attached and never changed afterwards, so a
     * grid position always maps to the same path.
     */
    private List<String> imagePaths = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.titlebg));
        initTitleBar();
        loadImagePaths();
        albumGrid = (GridView) findViewById(R.id.album_grid);
        albumGrid.setAdapter(new AlbumAdapter());
        albumGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 已选的加上这次选的不能超过两张
                if (albumGrid.getCheckedItemCount() + BitmapLoader.entries.size() > MAX_COUNT) {
                    albumGrid.setItemChecked(position, false);
                    Toast.makeText(AlbumActivity.this, R.string.views_album_full, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void initTitleBar() {
        backButton = (ImageButton) findViewById(R.id.head_back_btn);
        titleText = (TextView) findViewById(R.id.head_title_guide_text);
        doneText = (TextView) findViewById(R.id.album_done);
        backButton.setOnClickListener(UiUtils.createBackListener(this));
        titleText.setText(R.string.views_album);
        doneText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Must run before finish(), while albumGrid still holds the ticked positions.
                addCheckedImages();
                finish();
            }
        });
    }

    /**
     * 查询系统图库里所有图片的路径，新的在前
     */
    private void loadImagePaths() {
        // The projection asks only for DATA, so column 0 read below is the file path. The query
        // runs on the main thread, and a null cursor leaves the list empty and the grid blank.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                imagePaths.add(cursor.getString(0));
            }
            cursor.close();
        }
    }

    /**
     * 把选中的图片缩小后加入 BitmapLoader.entries
     */
    private void addCheckedImages() {
        // The array can keep positions that were ticked and later unticked, with the value false,
        // so valueAt is checked first. keyAt gives the grid position, which is also the index into
        // imagePaths.
        SparseBooleanArray checked = albumGrid.getCheckedItemPositions();
        for (int i = 0; i < checked.size(); i++) {
            if (checked.valueAt(i)) {
                try {
                    Bitmap bitmap = BitmapLoader.decodeSampledBitmap(imagePaths.get(checked.keyAt(i)));
                    // An image that fails to decode, by returning null or by throwing IOException,
                    // is skipped while the other ticked images are still added.
                    if (bitmap != null) {
                        PhotoItem item = new PhotoItem();
                        item.setBitmap(bitmap);
                        BitmapLoader.entries.add(item);
                    }
                } catch (IOException e) {
                    Logger.log(TAG, "读取图片失败：" + e.getMessage());
                }
            }
        }
    }

    /**
     * Exposes imagePaths in order, and each item's id is simply its position.
     */
    private class AlbumAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return imagePaths.size();
        }

        @Override
        public Object getItem(int position) {
            return imagePaths.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView imageView = (ImageView) convertView;
            if (imageView == null) {
                // A recycled convertView is reused; a new cell is inflated only when there is
                // none.
                imageView = (ImageView) getLayoutInflater().inflate(R.layout.item_album_image, parent, false);
            }
            ImageLoader.getInstance().displayImage("file://" + imagePaths.get(position), imageView);
            return imageView;
        }
    }
}
