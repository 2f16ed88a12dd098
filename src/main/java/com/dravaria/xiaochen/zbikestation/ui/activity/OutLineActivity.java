/*
 * Lets the user report a bike that is badly parked or badly locked: they pick one issue type,
 * enter a lock number and a place, attach up to two photos, and submit. Baidu location callbacks
 * fill in the place field and the coordinates. Photos live in the static list
 * BitmapLoader.entries, which the add button, the grid adapter, the camera result and the submit
 * thread all read. Submitting runs submitRunnable on a worker thread, which posts a multipart
 * POST. Every outcome returns through messageHandler as a Message code, and each code maps to one
 * toast. The loading dialog is dismissed on every message.
 */
package com.dravaria.xiaochen.zbikestation.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.githang.statusbar.StatusBarCompat;
import com.dravaria.xiaochen.zbikestation.R;
import com.dravaria.xiaochen.zbikestation.context.AppContext;
import com.dravaria.xiaochen.zbikestation.entity.OutlineBikeData;
import com.dravaria.xiaochen.zbikestation.ui.activity.photo.AlbumActivity;
import com.dravaria.xiaochen.zbikestation.ui.activity.photo.GalleryActivity;
import com.dravaria.xiaochen.zbikestation.ui.customview.LoadingDialog;
import com.dravaria.xiaochen.zbikestation.utils.BitmapLoader;
import com.dravaria.xiaochen.zbikestation.utils.ImageSaver;
import com.dravaria.xiaochen.zbikestation.utils.Logger;
import com.dravaria.xiaochen.zbikestation.utils.MultipartUtils;
import com.dravaria.xiaochen.zbikestation.utils.PhotoItem;
import com.dravaria.xiaochen.zbikestation.utils.ResourceUtil;
import com.dravaria.xiaochen.zbikestation.utils.UiUtils;

import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONObject;

/**
 * 违规车辆上报
 */
public class OutLineActivity extends AppCompatActivity {
    private Context context;
    private AppContext appContext;  //APP全局Context
    private LocationClient locationClient;
    /**
     * Created once with the activity, so onCreate registers the same instance that onDestroy later
     * unregisters.
     */
    private LocationReceiver locationListener = new LocationReceiver();
    private ImageView image_selected01, image_selected02;
    private LinearLayout ll_popup;
    private PopupWindow photoPopup;
    private GridView gv_images;
    private PhotoAdapter adapter;
    private Button bt_submit;
    private EditText et_placename, et_locknum;
    /**
     * unrulyType stays null until one of the two checkboxes is ticked, and it is sent in that
     * state if the user never picks one.
     */
    private String userId, lockCode, placeName, unrulyType;
    private String autoPlaceName = "";//定位自动填入的地点；用户改过地点后不再覆盖
    private CheckBox check_stop_error, check_lock_error;
    /**
     * These start at 0 and are overwritten on every location callback; a submit before the first
     * fix sends 0 for both.
     */
    private double placeLatitude = 0;
    private double placeLongitude = 0;
    private ImageButton ibtnAddImage;
    private String galleryPosition = "1";
    /**
     * Request code that onActivityResult matches to tell the camera result apart from other
     * results.
     */
    public static final int CAMERA_REQUEST_CODE = 2016;
    /**
     * The camera intent writes to this file name and onActivityResult reads it back, so the two
     * must use the same name.
     */
    public static final String TEMP_IMAGE_NAME = "temp.jpg";
    private ImageButton backBtn;
    private TextView centerTitleText;
    private LoadingDialog loadingDialog;
    private SharedPreferences sp;
    private PhotoAdapter.ViewHolder viewHolder;
    /**
     * Written by PhotoAdapter.getView with the last bitmap it displayed.
     */
    private Bitmap bitmap;
    private String serverResponse = "";
    /**
     * Set by the submit thread and kept between submits; a path is only added to the upload when
     * it is non-null.
     */
    private String firstImagePath;
    private String secondImagePath;
    private String submitUrl = "https://api.example/lockmng/unrulylock";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_out_line);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.titlebg));
        context = this;
        ResourceUtil.init(this);
        // Must come after setContentView, because initViews looks up views in that layout and also
        // loads the user id.
        initViews();

        appContext = (AppContext) getApplication();
        appContext.setCurrentActivity(this);
        // Only configured here; location updates start in onResume and stop in onDestroy.
        locationClient = new LocationClient(getApplicationContext());
        locationClient.registerLocationListener(locationListener);
        LocationClientOption option = new LocationClientOption();
        option.setIsNeedAddress(true);    //需要地址信息
        option.setCoorType("bd09ll");        //使用bd09ll坐标类型
        option.setOpenGps(true);            //打开GPS模块
        option.setScanSpan(1000);           //1000毫秒1次回调
        option.setAddrType("all");
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        locationClient.setLocOption(option);
    }

    private void initViews() {
        initTitleBar();
        check_stop_error = (CheckBox) findViewById(R.id.check_stop_error);
        check_lock_error = (CheckBox) findViewById(R.id.check_lock_error);
        //问题类型有两种选择，互斥
        check_stop_error.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Keeps the two boxes mutually exclusive without losing the new type. Trace: with
                // "parked" set, ticking the lock box sets unrulyType to "locked" and unticks this
                // box. This listener then fires with false, sees "locked" instead of "parked", and
                // leaves the value alone. A plain untick of the box that is set clears it to null.
                if (isChecked) {
                    unrulyType = "parked";
                    check_lock_error.setChecked(false);
                } else if ("parked".equals(unrulyType)) {
                    unrulyType = null;
                }
            }
        });

        check_lock_error.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Mirror of the stop-error listener: it only clears unrulyType when the value is
                // still its own "locked".
                if (isChecked) {
                    unrulyType = "locked";
                    check_stop_error.setChecked(false);
                } else if ("locked".equals(unrulyType)) {
                    unrulyType = null;
                }
            }
        });

        ibtnAddImage = (ImageButton) findViewById(R.id.add_image_btn);
        ibtnAddImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The two-photo limit is only enforced here, before the popup opens. With two
                // entries the user gets a toast and no popup.
                if (BitmapLoader.entries.size() < 2) {
                    showPhotoPopup();
                    //添加一个打开的加载动画
                    ll_popup.startAnimation(AnimationUtils.loadAnimation(
                            OutLineActivity.this, R.anim.activity_translate_in));
                    photoPopup.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                } else {
                    Toast.makeText(context, "您已经选了两张图片！", Toast.LENGTH_SHORT).show();
                }
            }
        });

        et_locknum = (EditText) findViewById(R.id.edit_locknum);
        bt_submit = (Button) findViewById(R.id.btn_submit);
        //设置提交按钮的响应方法
        bt_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The thread is started before the dialog is shown, but its messages are handled
                // on the main looper only after this click handler returns. So show() always runs
                // before the first dismiss().
                Thread submitThread = new Thread(submitRunnable);
                submitThread.start();
                loadingDialog.show();
            }
        });

        et_placename = (EditText) findViewById(R.id.edit_text);
        image_selected01 = (ImageView) findViewById(R.id.image_select01);
        image_selected02 = (ImageView) findViewById(R.id.image_select02);
        gv_images = (GridView) findViewById(R.id.noScrollgridview);
        gv_images.setSelector(new ColorDrawable(Color.TRANSPARENT));
        adapter = new PhotoAdapter(this);
        // refresh goes through the outer adapter field, so it has to run after the assignment on
        // the line above.
        adapter.refresh();
        gv_images.setAdapter(adapter);
        // Opens the gallery on the tapped photo, passing its index in the grid as "ID".
        gv_images.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(OutLineActivity.this, GalleryActivity.class);
                intent.putExtra("position", "1");
                intent.putExtra("ID", position);
                startActivity(intent);
            }
        });
        initDialog();
        // Runs after initDialog, so the dialog exists before any submit can be clicked.
        loadUserId();
    }

    private void initDialog() {
        loadingDialog = new LoadingDialog(this, R.style.dialog, "提交中...");
    }

    /**
     * 处理服务器响应
     */
    private void handleServerResponse(String serverResponse) {
        // Turns the JSON reply into one handler message. Codes "-1" and "1" to "8" become the same
        // what value. Any other code leaves what at 0, which the handler treats as just a dismiss.
        try {
            JSONObject jo = new JSONObject(serverResponse);
            Message msg = Message.obtain();
            if (jo.getString("code").equals("-1")) {
                msg.what = -1;
            } else if (jo.getString("code").equals("1")) {
                msg.what = 1;
            } else if (jo.getString("code").equals("2")) {
                msg.what = 2;
            } else if (jo.getString("code").equals("3")) {
                msg.what = 3;
            } else if (jo.getString("code").equals("4")) {
                msg.what = 4;
            } else if (jo.getString("code").equals("5")) {
                msg.what = 5;
            } else if (jo.getString("code").equals("6")) {
                msg.what = 6;
            } else if (jo.getString("code").equals("7")) {
                msg.what = 7;
            } else if (jo.getString("code").equals("8")) {
                msg.what = 8;
            }
            messageHandler.sendMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
            // Malformed JSON or a missing "code" key lands here and is reported as the
            // system-error toast, the same as code "-1".
            messageHandler.sendEmptyMessage(-1);
        }
    }

    /**
     * Runs off the UI thread. It prepares the photos, builds the JSON payload, uploads, and
     * reports only through messageHandler.
     */
    Runnable submitRunnable = new Runnable() {  //在新线程中真正执行网络之间的数据交互
        @Override
        public void run() {
            /** 处理图片 */
            if (BitmapLoader.entries.size() != 0) {
                // With one photo only the first path is refreshed. With two, both are. With none,
                // nothing is written, but earlier paths are kept.
                if (BitmapLoader.entries.size() == 1) {
                    try {
                        // The in-memory bitmap is saved first so decodeScaledBitmap can read it
                        // from disk. The scaled result then overwrites the same file, so the
                        // upload carries the reduced image.
                        firstImagePath = ImageSaver.saveBitmap(context,
                                "temphead1.jpg", BitmapLoader.entries.get(0).getBitmap());
                        Bitmap bitmap = decodeScaledBitmap(firstImagePath);
                        firstImagePath = ImageSaver.saveBitmap(context,
                                "temphead1.jpg", bitmap);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        firstImagePath = ImageSaver.saveBitmap(context,
                                "temphead1.jpg", BitmapLoader.entries.get(0).getBitmap());
                        secondImagePath = ImageSaver.saveBitmap(context,
                                "temphead2.jpg", BitmapLoader.entries.get(1).getBitmap());
                        // Both originals are saved before either is scaled. Each scaled copy then
                        // replaces its own file under the same name.
                        Bitmap bitmap = decodeScaledBitmap(firstImagePath);
                        firstImagePath = ImageSaver.saveBitmap(context,
                                "temphead1.jpg", bitmap);
                        Bitmap secondBitmap = decodeScaledBitmap(secondImagePath);
                        secondImagePath = ImageSaver.saveBitmap(context,
                                "temphead2.jpg", secondBitmap);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // Field values are read when the submit runs, not when the button was clicked.
            placeName = et_placename.getText().toString();
            lockCode = et_locknum.getText().toString();
            OutlineBikeData outlineBikeData = new OutlineBikeData();
            outlineBikeData.setUserId(userId);
            outlineBikeData.setLockCode(lockCode);
            outlineBikeData.setPlaceLati(placeLatitude);
            outlineBikeData.setPlaceLngi(placeLongitude);
            outlineBikeData.setPlaceName(placeName);
            outlineBikeData.setUnrulyType(unrulyType);
            ObjectMapper jsonUtils = new ObjectMapper();
            String result = null;
            // If serialization fails, result stays null and a null "reqData" text part is passed
            // on.
            try {
                //解析成JSON字符串
                result = jsonUtils.writeValueAsString(
                        outlineBikeData);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // A malformed submitUrl leaves url null. openConnection then throws inside the next
            // try, which ends in message 9.
            URL url = null; //请求地址
            try {
                url = new URL(submitUrl);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
            Map<String, String> textMap = new HashMap<String, String>();
            Map<String, File> fileMap = new HashMap<String, File>();
            // Two maps are needed because both photos use the same form field name "file", and one
            // HashMap cannot hold that key twice.
            Map<String, File> fileMap2 = new HashMap<String, File>();
            textMap.put("reqData", result);
            if (firstImagePath != null) {
                fileMap.put("file", new File(firstImagePath));
            }
            if (secondImagePath != null) {
                fileMap2.put("file", new File(secondImagePath));
            }
            try {
                HttpURLConnection con = (HttpURLConnection) url.openConnection();
                // Connect timeout of 5 * 1000 = 5000 ms. A timeout throws and is reported as
                // message 9.
                con.setConnectTimeout(5 * 1000);
                con.setDoOutput(true);
                con.setRequestMethod("POST");
                con.setUseCaches(false);
                //设置编码
                con.setRequestProperty("Charset", "UTF-8");
                con.setRequestProperty("ser-Agent", "Fiddler");
                con.setRequestProperty("Content-Type", "multipart/form-data; boundary=--my_boundary--");
                OutputStream out = con.getOutputStream();
                /** 主要的字符串数据以流形式向服务器传递 */
                DataOutputStream ds = new DataOutputStream(out);
                // Parts go in a fixed order: the JSON text, the first photo, the optional second
                // photo, then the closing boundary. writeEnd must come last.
                MultipartUtils.writeTextParams(textMap, ds);
                /** 图片以流形式向服务器传递 */
                MultipartUtils.writeFileParams(fileMap, ds);
                if (secondImagePath != null) {
                    MultipartUtils.writeFileParams(fileMap2, ds);
                }
                MultipartUtils.writeEnd(ds);
                out.close();
                // Only HTTP 200 reads and parses the body. Any other status sends message 10, and
                // an exception anywhere sends 9.
                if (con.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    InputStream is = con.getInputStream();
                    serverResponse = MultipartUtils.readString(is);
                    //解析服务器传出的返回结果，提示提交状态信息
                    handleServerResponse(serverResponse);
                } else {
                    messageHandler.sendEmptyMessage(10);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Message m = Message.obtain();
                m.what = 9;
                messageHandler.sendMessage(m);
            }
            // Sent on every path after the result message. It falls into the default case, so it
            // only dismisses the dialog again.
            messageHandler.sendEmptyMessage(0);
        }
    };
    /**
     * Built during activity construction on the main thread, so callbacks run on the UI thread
     * where toasts and finish() are allowed. Every message first dismisses the loading dialog.
     */
    Handler messageHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            loadingDialog.dismiss();
            switch (msg.what) {
                // Only a success closes the screen. Every other code keeps the form open so the
                // user can retry.
                case 1:
                    UiUtils.showToast(context, R.string.commit_success);
                    finish();
                    break;
                case 2:
                    UiUtils.showToast(context, R.string.commit_fail);
                    break;
                case 3:
                    UiUtils.showToast(context, R.string.num_image_noentity);
                    break;
                case 4:
                    UiUtils.showToast(context, R.string.submit_place_name);
                    break;
                case 5:
                    UiUtils.showToast(context, R.string.image_send_error);
                    break;
                case 6:
                    UiUtils.showToast(context, R.string.image_nick);
                    break;
                case 7:
                    UiUtils.showToast(context, R.string.image_null_nick);
                    break;
                case 8:
                    UiUtils.showToast(context, R.string.image_checked);
                    break;
                case -1:
                    UiUtils.showToast(context, R.string.image_system);
                    break;
                case 9:
                    UiUtils.showToast(context, R.string.photo_send_net);
                    break;
                case 10:
                    Toast.makeText(context, "请求URL失败！", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
            // Returning false lets the Handler's own handleMessage run as well; this callback does
            // all the work.
            return false;
        }
    });

    /**
     * userId is null when the "accountData" preferences have no stored id, and it is sent as null
     * in that case.
     */
    private void loadUserId() {
        sp = getSharedPreferences("accountData", MODE_PRIVATE);
        userId = sp.getString("userId", null);
    }

    /**
     * Shows the shared photo list in the grid. The count and items come straight from
     * BitmapLoader.entries, so the grid only changes after a refresh.
     */
    public class PhotoAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private boolean selected;
        private int selectedPosition = -1;


        public PhotoAdapter(Context context) {
            inflater = LayoutInflater.from(context);

        }

        public boolean isSelected() {
            return selected;
        }


        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public void refresh() {
            notifyAdapter();
        }

        @Override
        public int getCount() {

            // Reads the shared static list, so photos added by other screens count as soon as the
            // grid is refreshed.
            return BitmapLoader.entries.size();
        }

        @Override
        public Object getItem(int position) {
            return BitmapLoader.entries.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public void setSelectedPosition(int position) {
            selectedPosition = position;
        }

        public int getSelectedPosition() {
            return selectedPosition;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Logger.log("5586", "position:" + position);
            // A new row is inflated for every call and convertView is never reused, so each call
            // builds a fresh view.
            View view = inflater.inflate(R.layout.item_published_grida, parent, false);
            ImageView image = (ImageView) view.findViewById(R.id.item_grida_image);
            if (BitmapLoader.entries.size() != 0) {
                // The size check only guards an empty list; the position comes from getCount over
                // the same list.
                bitmap = BitmapLoader.entries.get(position).getBitmap();
                image.setImageBitmap(bitmap);
            }
            return view;

        }

        public class ViewHolder {
            public ImageView imageView;
        }

        /**
         * Uses the outer adapter field rather than this, which points to the same object once
         * onCreate has assigned it.
         */
        public void notifyAdapter() {
            adapter.notifyDataSetChanged();
        }


    }

    @Override
    protected void onResume() {
        // Starts callbacks each time the screen comes to the front. They repeat at the 1000 ms
        // scan span until onDestroy stops the client.
        locationClient.start();
        super.onResume();
    }

    @Override
    protected void onRestart() {
        // Redraws the grid when the user comes back from another screen, such as the album, so
        // entries added there appear.
        adapter.refresh();
        super.onRestart();

    }

    /**
     * Builds a new popup on every call and reassigns ll_popup. The caller must call this before it
     * animates ll_popup or shows photoPopup.
     */
    public void showPhotoPopup() {
        photoPopup = new PopupWindow(this);

        View view = getLayoutInflater().inflate(R.layout.item_popupwindows, null);
        ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);


        photoPopup.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        photoPopup.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // The backdrop drawable also lets the popup respond to outside touches on the older
        // platform versions that need one.
        ColorDrawable dw = new ColorDrawable(0x80000000);
        photoPopup.setBackgroundDrawable(dw);
        // Focusable with outside touch lets a tap outside the popup or the back key close it.
        photoPopup.setFocusable(true);
        photoPopup.setOutsideTouchable(true);
        photoPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        photoPopup.setContentView(view);

        RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
        Button item_popupwindows_camera = (Button) view.findViewById(R.id.item_popupwindows_camera);
        Button item_popupwindows_Photo = (Button) view.findViewById(R.id.item_popupwindows_Photo);
        Button item_popupwindows_cancel = (Button) view.findViewById(R.id.item_popupwindows_cancel);
        // A tap on the dimmed parent area closes the popup the same way the cancel button does.
        parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                photoPopup.dismiss();
                ll_popup.clearAnimation();
            }
        });
        item_popupwindows_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The camera writes the full-size photo to external storage, and onActivityResult
                // later picks it up from there by name.
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File
                        (Environment.getExternalStorageDirectory(), TEMP_IMAGE_NAME)));
                startActivityForResult(cameraIntent, CAMERA_REQUEST_CODE);
                photoPopup.dismiss();
                ll_popup.clearAnimation();

            }
        });
        item_popupwindows_Photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The album is started without a result code; what it picks reaches the grid
                // through the onRestart refresh.
                Intent intent = new Intent(OutLineActivity.this, AlbumActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.activity_translate_in, R.anim.activity_translate_out);
                photoPopup.dismiss();
                ll_popup.clearAnimation();
            }
        });
        item_popupwindows_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                photoPopup.dismiss();
                ll_popup.clearAnimation();
            }
        });

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case CAMERA_REQUEST_CODE:
                // A cancelled capture adds nothing, and the temp file is left as it is.
                if (resultCode != RESULT_OK) {
                    break;
                }
                File temp = new File(Environment.getExternalStorageDirectory() + "/" + TEMP_IMAGE_NAME);
                /**
                 * 压缩图片，防止内存溢出
                 */
                String filePath = Environment.getExternalStorageDirectory() + "/" + TEMP_IMAGE_NAME;
                Bitmap bitmap = null;
                try {
                    // The photo is decoded downscaled to save memory, added to the shared list and
                    // shown. The temp file is deleted only if this succeeds.
                    bitmap = decodeScaledBitmap(filePath);
                    PhotoItem item = new PhotoItem();
                    item.setBitmap(bitmap);
                    BitmapLoader.entries.add(item);
                    adapter.refresh();
                    temp.delete();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
        // Sets the title text and wires the back button to the shared back listener.
        backBtn = (ImageButton) findViewById(R.id.head_back_btn);
        centerTitleText = (TextView) findViewById(R.id.head_title_guide_text);
        centerTitleText.setText("违规车辆");
        backBtn.setOnClickListener(UiUtils.createBackListener(this));
    }

    /**
     * 得到百度的位置信息
     */
    public class LocationReceiver implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // The address can be null when no address comes back; the null check below covers
            // that.
            final String address = location.getAddrStr();
            Logger.log("2018", "获取到的位置信息：" + address);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Fills the field only while it still shows the last auto-filled text. At
                    // first both are "", so the first fix fills it. Once the user types something
                    // else, the texts differ and later fixes leave it alone.
                    if (address != null && address.length() >= 5  //定位失败时没有地址
                            && autoPlaceName.equals(et_placename.getText().toString())) {
                        // Drops the first five characters of the address. An address of exactly 5
                        // characters gives "", and one of 4 or fewer is skipped by the length
                        // check.
                        autoPlaceName = address.substring(5);
                        et_placename.setText(autoPlaceName);
                        et_placename.setSelection(autoPlaceName.length());
                    }
                }
            });
            // Coordinates are taken on every callback whether or not an address came with it, and
            // the submit thread reads the latest values.
            placeLatitude = location.getLatitude();
            placeLongitude = location.getLongitude();
            location.getCountry();
            location.getProvince();
            location.getCity();
            location.getDistrict();
            location.getStreet();
        }

        @Override
        public void onConnectHotSpotMessage(String s, int i) {

        }
    }

    @Override
    protected void onDestroy() {
        // The null check covers a teardown that happens before onCreate created the client.
        if (locationClient != null) {
            locationClient.unRegisterLocationListener(locationListener);
            locationClient.stop();
        }
        super.onDestroy();
    }

    /**
     * 图片压缩
     */
    private Bitmap decodeScaledBitmap(String filePath) throws IOException {
        // Two-pass decode: the first pass reads only the dimensions, and the second decodes with a
        // whole-number sample size.
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, o);
        o.inJustDecodeBounds = false;
        int sampleSize = 1;
        int tempWidth = o.outWidth, tempHeight = o.outHeight;
        // Landscape is scaled against width 480 and portrait against height 800. Trace: 1920x1080
        // gives 1920/480 = 4, and 1080x1920 gives (int)2.4 = 2. A square image or a small one such
        // as 500x400, which gives (int)1.04 = 1, keeps a sample size of 1.
        if (tempWidth > tempHeight && tempWidth > 480) {
            sampleSize = (int) (o.outWidth / 480f);
        } else if (tempWidth < tempHeight && tempHeight > 800) {
            sampleSize = (int) (o.outHeight / 800f);
        }
        if (sampleSize <= 0)  //小于等于0时，设置为1
            sampleSize = 1;
        o.inSampleSize = sampleSize;
        // The same options object is reused with inJustDecodeBounds reset to false, so this call
        // returns pixels.
        return BitmapFactory.decodeFile(filePath, o);
    }
}
