/*
 * Lets a user report a damaged bike lock: they toggle damaged-part tiles, type the lock number and
 * a description, attach up to two camera photos, and submit. Photos live in the static
 * BitmapLoader.entries list. The grid adapter reads that list and the camera result appends to it.
 * A location client started in onResume overwrites the address, latitude and longitude fields
 * about every second. The submit button validates the input and starts submitRunnable on a new
 * thread. That thread compresses the photos, serializes a DamageBikeData to JSON and posts it with
 * the files as multipart, then reports back through messageHandler on the UI thread, which
 * dismisses the loading dialog and shows a message.
 */
package com.dravaria.xiaochen.zbikestation.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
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
import com.dravaria.xiaochen.zbikestation.entity.DamageBikeData;
import com.dravaria.xiaochen.zbikestation.ui.activity.photo.AlbumActivity;
import com.dravaria.xiaochen.zbikestation.ui.activity.photo.GalleryActivity;
import com.dravaria.xiaochen.zbikestation.ui.customview.LoadingDialog;
import com.dravaria.xiaochen.zbikestation.utils.BitmapLoader;
import com.dravaria.xiaochen.zbikestation.utils.BitmapUtil;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONObject;

/**
 * 车辆故障报修页面
 */

public class DamageBikeActivity extends AppCompatActivity implements View.OnClickListener {
    private LinearLayout popupLayout;
    private LocationClient locationClient;
    /**
     * Created with the activity so the same instance can be registered in onCreate and
     * unregistered in onDestroy.
     */
    private BaiduLocationListener locationListener = new BaiduLocationListener();
    private Button firstButton;
    private Button secondButton;
    /**
     * Last address from the location callback with its first five characters dropped. It stays
     * null until a fix carries an address of at least five characters, and it is sent as the
     * report's placeName.
     */
    private String routeAddress;
    /**
     * Overwritten on every location callback and 0.0 until the first one arrives; submit sends
     * whatever values are current when the worker reads them.
     */
    private double placeLatitude;   //纬度
    private double placeLongitude;  //经度
    /**
     * The camera writes to this name under the external storage root, and onActivityResult reads
     * it back from there; both sides build the path from this constant, so they stay in step.
     */
    public static final String tempPhotoName = "temp.jpg"; // 保存的图片名称
    private ImageButton addImageButton; // 摄像按钮
    /**
     * Holds the bitmap most recently bound by the grid adapter's getView.
     */
    private  Bitmap currentBitmap;      //当前图片
    private Context context;
    /**
     * Passed to startActivityForResult for every capture and matched in onActivityResult.
     */
    public static final int requestCodeCamera = 2016;
    private String problemDesc; // 问题描述
    private PopupWindow popupWindow;
    /**
     * Codes of the selected damaged parts, in selection order. onClick adds a code when a tile
     * turns on and removes it when the tile turns off, and submit requires at least one code.
     */
    private ArrayList<String> problemTypes; // 提交的问题类型
    private Button submitButton;    //提交按钮
    private String submitUrl = "https://lock.example/lockmng/problemlock";//提交URL
    /**
     * Body of the last HTTP 200 reply, handed to handleResponse.
     */
    private String responseBody = "";//获取服务端返回的数据
    private EditText faultDescEdit;// 故障描述内容
    private EditText lockCodeEdit;//锁编号
    private String lockCode;    //车锁编号
    private PhotoGridAdapter photoAdapter;  //图片adapter
    //图片地址
    private String imagePath1;
    /**
     * Together with imagePath1, holds the paths ImageSaver returns for the compressed first and
     * second photos; each stays null until a save succeeds, and only non-null paths are attached.
     */
    private String imagePath2;
    private  GridView photoGrid;    // 图片展示网格

    private ImageButton backButton;
    private TextView titleText;

    private TextView brakeTypeText; // 刹车类型
    private TextView cushionTypeText;   //座垫
    private TextView basketTypeText;    //车篮
    private TextView lockTypeText;      // 车锁
    private TextView tyreTypeText;      // 轮胎
    private TextView baffleTypeText;    // 挡泥板
    private TextView pedalTypeText;     // 脚踏
    private TextView chainTypeText;     // 链条
    private String userId;              // 用户ID
    private SharedPreferences accountPrefs; // 账户信息
    /**
     * One drawable instance of each kind is shared by every tile, and onClick swaps them in as a
     * tile toggles.
     */
    private Drawable selectedBackground;    // 选中背景
    private Drawable normalBackground;      // 默认背景

    private LoadingDialog loadingDialog;
    /**
     * Booleans are copied by value, so this array records the flags as they were in onCreate (all
     * false) and does not follow later toggles.
     */
    private boolean[] selectedStates;

    /**
     * Per-tile flags; each starts false and flips on every click of its tile, which decides
     * whether that click adds or removes the tile's code.
     */
    private boolean brakeSelected;
    private boolean cushionSelected;
    private boolean basketSelected;
    private boolean lockSelected;
    private boolean tyreSelected;
    private boolean baffleSelected;
    private boolean pedalSelected;
    private boolean chainSelected = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //软键盘弹出时平移页面
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // Views can only be looked up after the layout is set, so initTitleBar and initViews come
        // after this line.
        setContentView(R.layout.activity_damage_bike);
        // 改变状态栏颜色
        StatusBarCompat.setStatusBarColor(this, this.getResources().getColor(R.color.titlebg));
        //初始化资源工具
        ResourceUtil.init(this);
        // Kept for Toasts and messages raised from listeners and from the handler.
        context = this;

        //1.初始化
        locationClient = new LocationClient(getApplicationContext());
        //2.设置监听函数
        locationClient.registerLocationListener(locationListener);

        initTitleBar(); // 页面头部

        // Besides wiring the views, this also creates the loading dialog and reads the user id, so
        // both exist before any submit tap.
        initViews();    // 基本UI布局

        // 默认状态设置
        selectedStates = new boolean[]{brakeSelected, cushionSelected, basketSelected,
                lockSelected, tyreSelected, baffleSelected, pedalSelected, chainSelected};

        //3.设置参数，为LocationClient类实例设置参数
        LocationClientOption option = new LocationClientOption();
        option.setCoorType("bd09ll");
        option.setOpenGps(true); //打开gps
        // A 1000 ms period makes the client keep delivering fixes, so the location fields refresh
        // repeatedly instead of being set once.
        option.setScanSpan(1000);//定位周期1s
        option.setAddrType("all");
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy); //设置定位模式，高精度
        // Requests address data with the coordinates; the listener reads it through getAddrStr.
        option.setIsNeedAddress(true);
        //4.给locationClient设置参数
        locationClient.setLocOption(option);
        // Tile listeners are already registered, but no click can arrive before onCreate returns,
        // so the list exists by the first toggle.
        problemTypes = new ArrayList<String>();
    }
    /**
     * 基本UI布局
     */
    private void initViews(){

            //根据问题代号获取对应UI模块
            brakeTypeText = (TextView) findViewById(R.id.type_brake);
            brakeTypeText.setOnClickListener(this);

            cushionTypeText = (TextView) findViewById(R.id.type_cusion);
            cushionTypeText.setOnClickListener(this);

            basketTypeText = (TextView) findViewById(R.id.type_basket);
            basketTypeText.setOnClickListener(this);

            lockTypeText = (TextView) findViewById(R.id.type_lock);
            lockTypeText.setOnClickListener(this);

            tyreTypeText = (TextView) findViewById(R.id.type_tyre);
            tyreTypeText.setOnClickListener(this);

            baffleTypeText = (TextView) findViewById(R.id.type_baffle);
            baffleTypeText.setOnClickListener(this);

            pedalTypeText = (TextView) findViewById(R.id.type_pedal);
            pedalTypeText.setOnClickListener(this);

            chainTypeText = (TextView) findViewById(R.id.type_chain);
            chainTypeText.setOnClickListener(this);

            addImageButton = (ImageButton) findViewById(R.id.add_image_btn);
            addImageButton.setOnClickListener(this);

            // 选择背景和默认背景
            selectedBackground = getResources().getDrawable(R.drawable.bg_selector_type);
            normalBackground = getResources().getDrawable(R.drawable.bg_damage_text);

            lockCodeEdit = (EditText) findViewById(R.id.edit_locknum);//光标移到第3个字符后
            // setSelection(3) needs the field's initial text to have at least three characters, or
            // EditText throws. The submit check likewise treats three or fewer characters as no
            // lock number entered.
            lockCodeEdit.setSelection(3);

            submitButton = (Button) findViewById(R.id.btn_sumbit);

            photoGrid = (GridView) findViewById(R.id.noScrollgridview);
            // A transparent selector hides the default highlight when a photo cell is pressed.
            photoGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
            photoAdapter = new PhotoGridAdapter(this);
            photoAdapter.refresh();
            photoGrid.setAdapter(photoAdapter);
            // 点击图片展示
            photoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(DamageBikeActivity.this, GalleryActivity.class);
                    // GalleryActivity gets the string "1" under "position" and the tapped index
                    // under "ID". That index equals the entry's index in BitmapLoader.entries
                    // because getItem uses the same position.
                    intent.putExtra("position", "1");
                    intent.putExtra("ID", position);
                    startActivity(intent);
                }
            });

        faultDescEdit = (EditText) findViewById(R.id.et_fault);

            submitButton = (Button) findViewById(R.id.btn_sumbit);
            submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checks run in order and stop at the first failure: no part selected, then a
                    // lock number of three characters or fewer ("123" fails, "1234" passes), then
                    // no photo. Only when all three pass is the worker started.
                    String inputLockCode = lockCodeEdit.getText().toString();
                    if (problemTypes.size()==0){
                        Toast.makeText(context,"请选择车锁损坏部位！",Toast.LENGTH_SHORT).show();
                    }else if(inputLockCode.length() <=3){
                        Toast.makeText(context,"请输入报修车锁编号！",Toast.LENGTH_SHORT).show();
                    }else if (BitmapLoader.entries.size()==0){
                        Toast.makeText(context,"请上传有关损坏部位的图片！",Toast.LENGTH_SHORT).show();
                    }else {
                        //开启子线程
                        new Thread(submitRunnable).start();
                        // Shown on the UI thread right after the worker starts; messageHandler
                        // dismisses it on every message the worker sends.
                        loadingDialog.show();

                    }
                }
            });
            // Must run before any submit tap can reach loadingDialog.show; being inside initViews,
            // it finishes before onCreate returns.
            initLoadingDialog();
        loadUserId();
    }
    // 加载提示框
    private void initLoadingDialog(){
        loadingDialog = new LoadingDialog(this,
                R.style.dialog, "提交中...");
    }

    /**
     * 压缩图片并提交报修数据
     */
    Runnable submitRunnable = new Runnable() {
        // Runs on a plain worker thread, so file and network work stay off the UI thread; every UI
        // effect is routed through messageHandler.
        @Override
        public void run() {
            Bitmap bitmap;
            // Each photo is written to a fixed temp file, reloaded and compressed from that path
            // by compressBitmap, and saved again under the same name, so the path finally attached
            // points at the compressed copy. With one entry only temphead1.jpg is made; with two
            // or more, only entries 0 and 1 are used.
            if (BitmapLoader.entries.size() != 0) {
                if (BitmapLoader.entries.size() == 1) {
                    try {
                        imagePath1 = ImageSaver.saveBitmap(context, "temphead1.jpg", BitmapLoader.entries.get(0).getBitmap());
                        bitmap = compressBitmap(imagePath1);
                        imagePath1 = ImageSaver.saveBitmap(context, "temphead1.jpg", bitmap);
                    } catch (IOException e) {
                        // On IOException the path keeps whatever value it last received, and the
                        // upload still goes ahead with it.
                        e.printStackTrace();
                    }
                } else {
                    try {
                        // In the two-photo case both originals are saved before either one is
                        // compressed.
                        imagePath1 = ImageSaver.saveBitmap(context, "temphead1.jpg", BitmapLoader.entries.get(0).getBitmap());
                        imagePath2 = ImageSaver.saveBitmap(context, "temphead2.jpg", BitmapLoader.entries.get(1).getBitmap());
                        bitmap = compressBitmap(imagePath1);
                        imagePath1 = ImageSaver.saveBitmap(context, "temphead1.jpg", bitmap);
                        bitmap = compressBitmap(imagePath2);
                        imagePath2 = ImageSaver.saveBitmap(context, "temphead2.jpg", bitmap);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }


            // 获取车辆锁号，故障描述
            lockCode = lockCodeEdit.getText().toString();
            problemDesc = faultDescEdit.getText().toString();

            //获取报修的数据
            DamageBikeData damageBikeData = new DamageBikeData();
            // userId is null when the preferences hold no "userId". The location fields carry
            // their latest values, which are 0.0 and null if no fix has arrived yet.
            damageBikeData.setUserId(userId);
            damageBikeData.setLockCode(lockCode);
            damageBikeData.setProblemDesc(problemDesc);
            damageBikeData.setProblemType(problemTypes);
            damageBikeData.setPlaceLngi(placeLongitude);
            damageBikeData.setPlaceLati(placeLatitude);
            damageBikeData.setPlaceName(routeAddress);


            //将对象解析成Json数据
            ObjectMapper mapper;
            mapper = new ObjectMapper();
            String content = null;
            try {
                // Jackson writes the bean's properties as JSON; if that throws, content stays null
                // and is still put under reqData.
                content = mapper.writeValueAsString(damageBikeData);
            } catch (IOException e) {
                e.printStackTrace();
            }

            // 上传Json数据及图片
            URL realURL = null;
            try {
                // A MalformedURLException leaves realURL null, so openConnection below throws and
                // the catch turns that into message 9.
                realURL = new URL(submitUrl);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
            // Both photos use the part name "file", and a HashMap keeps one value per key, so each
            // photo gets its own map and writeFileParams runs once per map.
            Map<String, String> paramText = new HashMap<>(); //含文字的key-value集合
            Map<String, File> paramFileName = new HashMap<>(); //含文件的key-value集合
            Map<String, File> paramFileName2 = new HashMap<>();
            paramText.put("reqData", content);
            if (imagePath1 != null) {
                paramFileName.put("file", new File(imagePath1));
            }
            if (imagePath2 != null) {
                paramFileName2.put("file", new File(imagePath2));
            }

            try {
                HttpURLConnection conn = (HttpURLConnection) realURL.openConnection();

                // This bounds only the connect phase; no read timeout is set here.
                conn.setConnectTimeout(5000);
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                conn.setUseCaches(false);
                conn.setRequestProperty("Charset", "UTF-8");
                conn.setRequestProperty("ser-Agent", "Fiddler");
                // Parts in a multipart body are split on the boundary declared in this header, so
                // it has to match the delimiter MultipartUtils writes.
                conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=--my_boundary--");

                OutputStream os = conn.getOutputStream();
                DataOutputStream ds = new DataOutputStream(os);

                // Order matters: the text part comes first, then the two file parts, then writeEnd
                // adds the closing delimiter.
                MultipartUtils.writeTextParams(paramText, ds);//封装文字
                MultipartUtils.writeFileParams(paramFileName, ds);//封装文件
                MultipartUtils.writeFileParams(paramFileName2, ds);
                MultipartUtils.writeEnd(ds);//添加结尾数据

                // Closing the stream completes the request body; getResponseCode then blocks until
                // the reply arrives.
                os.close();
                // Only HTTP 200 bodies are parsed; any other status sends message 10.
                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    InputStream in = conn.getInputStream();
                    responseBody = MultipartUtils.readStream(in);
                    handleResponse(responseBody);

                } else {
                    messageHandler.sendEmptyMessage(10);
                }

            } catch (Exception e) {
                // Any exception in connecting, writing or reading ends here, including the null
                // URL case, and becomes message 9.
                e.printStackTrace();
                // 提交出错时提示网络错误
                Message message = Message.obtain();
                message.what = 9;
                messageHandler.sendMessage(message);
            }
            // Sent after every outcome, so the handler runs once more. Code 0 matches no case and
            // only dismisses the dialog again.
            messageHandler.sendEmptyMessage(0);
        }

    };
    /**
     * Built during activity construction on the main thread, so it binds the main looper and its
     * callback runs on the UI thread. Codes -1 to 8 come from handleResponse (-1 also covers an
     * unparsable reply), 9 means an exception and 10 a non-200 status.
     */
    Handler messageHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // The dialog is dismissed first, whatever the code, so every outcome removes the
            // spinner.
            loadingDialog.dismiss();
            switch (msg.what) {
                case -1:
                    UiUtils.showMessage(context, R.string.image_system);
                    break;


                case 1:
                    //上传成功
                    UiUtils.showMessage(context, R.string.commit_success);
                    // Only the server's success code closes the screen; every other code keeps the
                    // form so the user can retry.
                    finish();
                    break;

                case 2:
                    //请求失败
                    UiUtils.showMessage(context, R.string.commit_fail);
                    break;
                case 3:
                    UiUtils.showMessage(context, R.string.num_image_noentity);
                    break;
                case 4:
                    UiUtils.showMessage(context, R.string.submit_place_name);
                    break;
                case 5:
                    UiUtils.showMessage(context, R.string.image_send_error);
                    break;
                case 6:
                    UiUtils.showMessage(context, R.string.image_nick);
                    break;
                case 7:
                    UiUtils.showMessage(context, R.string.image_null_nick);
                    break;
                case 8:
                    UiUtils.showMessage(context, R.string.image_checked);
                    break;
                case 9:
                    //网络请求出错
                    UiUtils.showMessage(context, R.string.photo_send_net);
                    break;
                case 10:
                    Toast.makeText(context, "请求URL失败！", Toast.LENGTH_SHORT).show();
                    break;
            }
            // Returning false lets Handler also call its own handleMessage, which this anonymous
            // Handler does not override.
            return false;
        }
    });

    /**
     * 处理服务端返回数据
     *
     * @param responseBody 服务端返回的JSON字符串
     */
    private void handleResponse(String responseBody) {
        // The string in the "code" field maps to the same integer as message.what; for example
        // {"code":"3"} sends 3. A code outside -1 to 8 leaves what at its obtained default of 0,
        // which the handler treats only as a dismiss. A missing "code" field or a body that is not
        // JSON throws, and the catch sends -1, the same code as the server's own -1.
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(responseBody);
            Message message = Message.obtain();
            if (jsonObject.getString("code").equals("-1")) {
                message.what = -1;
            } else if (jsonObject.getString("code").equals("1")) {
                message.what = 1;
            } else if (jsonObject.getString("code").equals("2")) {
                message.what = 2;
            } else if (jsonObject.getString("code").equals("3")) {
                message.what = 3;
            } else if (jsonObject.getString("code").equals("4")) {
                message.what = 4;
            } else if (jsonObject.getString("code").equals("5")) {
                message.what = 5;
            } else if (jsonObject.getString("code").equals("6")) {
                message.what = 6;
            } else if (jsonObject.getString("code").equals("7")) {
                message.what = 7;
            } else if (jsonObject.getString("code").equals("8")) {
                message.what = 8;
            }
            messageHandler.sendMessage(message);

        } catch (Exception e) {
            e.printStackTrace();
            messageHandler.sendEmptyMessage(-1);
        }
    }

    private void loadUserId() {
        // Reads "userId" from the private "accountData" preferences; it is null when absent, and
        // that null goes into the report unchanged.
        accountPrefs = getSharedPreferences("accountData", MODE_PRIVATE);
        userId = accountPrefs.getString("userId", null);
    }

    /**
     * 页面头部
     */
    private void initTitleBar() {
        backButton = (ImageButton) findViewById(R.id.head_back_btn);
        titleText = (TextView) findViewById(R.id.head_title_guide_text);
        // The back listener comes from UiUtils, so the back button's behaviour is defined there.
        backButton.setOnClickListener(UiUtils.createBackListener(this));
        titleText.setText("车辆故障");
    }


    /**
     * 自定义popupwindow
     */
    public void showPopupWindow() {
        //设置popupwindow
        popupWindow = new PopupWindow(this);
        // The popup offers camera, album and cancel; each choice dismisses it and clears the
        // layout's animation.
        View view = getLayoutInflater().inflate(R.layout.item_popupwindows, null);
        popupLayout = (LinearLayout) view.findViewById(R.id.ll_popup);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        ColorDrawable dw = new ColorDrawable(0x80000000);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.setFocusable(true);
        // Together with the background drawable set above, these let a tap outside the popup
        // dismiss it and let it take focus.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setContentView(view);

        RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
        Button selectCameraButton = (Button) view.findViewById(R.id.item_popupwindows_camera);
        Button selectPhotoButton = (Button) view.findViewById(R.id.item_popupwindows_Photo);
        Button selectCancelButton = (Button) view.findViewById(R.id.item_popupwindows_cancel);
        // Tapping the surrounding parent view closes the popup the same way Cancel does.
        parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                popupLayout.clearAnimation();
            }
        });
        //选择相机按钮添加监听事件
        selectCameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same capture flow as the add-image tile, ending in onActivityResult with
                // requestCodeCamera.
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                Logger.log("2018","外部存储位置："+Environment.getExternalStorageDirectory());
                intent.putExtra("output", Uri.fromFile(new File(Environment.getExternalStorageDirectory(),
                        tempPhotoName)));
                startActivityForResult(intent, requestCodeCamera);
                popupWindow.dismiss();
                popupLayout.clearAnimation();

            }
        });
        //选择图库添加监听事件
        selectPhotoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Started without a result code, so this screen sees any photo change only when
                // onRestart refreshes the grid.
                Intent intent = new Intent(DamageBikeActivity.this, AlbumActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.activity_translate_in, R.anim.activity_translate_out);
                popupWindow.dismiss();
                popupLayout.clearAnimation();


            }
        });
        //选择取消按钮添加监听事件
        selectCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                popupLayout.clearAnimation();

            }
        });
    }

    @Override
    protected void onRestart() {
        // Album and gallery are started without results, so their effect on BitmapLoader.entries
        // reaches this screen only through this refresh on return.
        photoAdapter.refresh();
        super.onRestart();
    }

    @Override
    protected void onResume() {
        // Starts location on every resume; the client is stopped only in onDestroy, so updates
        // keep arriving while the activity is paused.
        super.onResume();
        //开始定位
        locationClient.start();
    }

    /**
     * 相机回调
     *
     * @param requestCode 请求码
     * @param resultCode  结果码
     * @param data        返回的数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case requestCodeCamera:
                // A cancelled or failed capture leaves the photo list untouched.
                if (resultCode != RESULT_OK) {
                    break;
                }
                // The path is rebuilt from the same storage root and tempPhotoName given to the
                // camera as its output.
                File temp = new File(Environment.getExternalStorageDirectory() + "/" + tempPhotoName);
                Bitmap bitmap;
                String path = Environment.getExternalStorageDirectory() + "/" + tempPhotoName;
                Logger.log("2018","获取到的文件位置："+path);
                Logger.log("2018","获取外部存储状态："+Environment.getExternalStorageState());
                try {
                    // The compressed bitmap is appended to the shared list and the grid refreshed.
                    // The temp file is deleted only after a successful load, so on IOException it
                    // stays on storage.
                    bitmap = compressBitmap(path);
                    PhotoItem photoItem = new PhotoItem();
                    photoItem.setBitmap(bitmap);
                    BitmapLoader.entries.add(photoItem);
                    photoAdapter.refresh();
                    Logger.log("2018","tempSelectBitmap大小："+BitmapLoader.entries.size());
                    temp.delete();

                } catch (IOException e) {
                    Logger.log("2018","数据异常："+e);
                    e.printStackTrace();
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * setBackground exists from API 16, which the annotation on this method declares.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void onClick(View v) {
        // Each damage tile follows the same toggle: flip its flag, swap the background, and add or
        // remove its fixed code in problemTypes (brake 1001, basket 1002, tyre 1003, pedal 1004,
        // cushion 1005, lock 1006, baffle 1009, chain 1010). Codes are added only when the flag
        // was false, so on, off, on leaves a single "1001".
        switch (v.getId()) {
            case R.id.type_brake:
                if (brakeSelected) {
                    brakeSelected = false;
                    // 取消选中设为默认背景
                    v.setBackground(normalBackground);
                    if (problemTypes.contains("1001")) {
                        problemTypes.remove("1001");
                    }
                } else {
                    brakeSelected = true;
                    v.setBackground(selectedBackground);
                    problemTypes.add("1001");
                }
                break;

            case R.id.type_basket:
                if (basketSelected) {
                    basketSelected = false;
                    v.setBackground(normalBackground);
                    if (problemTypes.contains("1002")) {
                        problemTypes.remove("1002");
                    }
                } else {
                    basketSelected = true;
                    v.setBackground(selectedBackground);
                    problemTypes.add("1002");
                }
                break;

            case R.id.type_tyre:
                if (tyreSelected) {
                    tyreSelected = false;
                    v.setBackground(normalBackground);
                    if (problemTypes.contains("1003")) {
                        problemTypes.remove("1003");
                    }
                } else {
                    tyreSelected = true;
                    v.setBackground(selectedBackground);
                    problemTypes.add("1003");
                }
                break;

            case R.id.type_pedal:
                if (pedalSelected) {
                    pedalSelected = false;
                    v.setBackground(normalBackground);
                    if (problemTypes.contains("1004")) {
                        problemTypes.remove("1004");
                    }
                } else {
                    pedalSelected = true;
                    v.setBackground(selectedBackground);
                    problemTypes.add("1004");
                }
                break;
            case R.id.type_cusion:
                if (cushionSelected) {
                    cushionSelected = false;
                    v.setBackground(normalBackground);
                    if (problemTypes.contains("1005")) {
                        problemTypes.remove("1005");
                    }
                } else {
                    cushionSelected = true;
                    v.setBackground(selectedBackground);
                    problemTypes.add("1005");
                }
                break;
            case R.id.type_lock:
                if (lockSelected) {
                    lockSelected = false;
                    v.setBackground(normalBackground);
                    if (problemTypes.contains("1006")) {
                        problemTypes.remove("1006");
                    }
                } else {
                    lockSelected = true;
                    v.setBackground(selectedBackground);
                    problemTypes.add("1006");
                }
                break;
            case R.id.type_chain:
                if (chainSelected) {
                    chainSelected = false;
                    v.setBackground(normalBackground);
                    if (problemTypes.contains("1010")) {
                        problemTypes.remove("1010");
                    }
                } else {
                    chainSelected = true;
                    v.setBackground(selectedBackground);
                    problemTypes.add("1010");
                }
                break;
            case R.id.type_baffle:
                if (baffleSelected) {
                    baffleSelected = false;
                    v.setBackground(normalBackground);
                    if (problemTypes.contains("1009")) {
                        problemTypes.remove("1009");
                    }
                } else {
                    baffleSelected = true;
                    v.setBackground(selectedBackground);
                    problemTypes.add("1009");
                }
                break;


            case R.id.add_image_btn:
                // The limit is two because submitRunnable uploads only entries 0 and 1; at two
                // photos a Toast is shown instead of opening the camera.
                if (BitmapLoader.entries.size() < 2) {
                    // 新建Intent 改用相机拍照
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    Logger.log("2018", "外部存储位置：" + Environment.getExternalStorageDirectory());
                    intent.putExtra("output", Uri.fromFile(new File(Environment.getExternalStorageDirectory(),
                            tempPhotoName)));
                    startActivityForResult(intent, requestCodeCamera);
                } else {
                    Toast.makeText(context,
                            "您已经选了两张图片！",
                            Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }


    @Override
    protected void onDestroy() {
        // Pairs the registration in onCreate and the start in onResume: the listener is
        // unregistered and the client stopped.
        if (locationClient != null) {
            locationClient.unRegisterLocationListener(locationListener); //注销掉监听
            locationClient.stop(); //停止定位服务
        }
        super.onDestroy();
    }

    /**
     * 实现定位回调
     */
    public class BaiduLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            String address = location.getAddrStr();
            Logger.log("2018", "获取到的位置信息：" + address);
            // getAddrStr is null when no address was resolved. Only addresses of at least five
            // characters are kept, minus their first five: a 12-character address keeps its last
            // 7, and exactly five gives an empty string. A shorter or null address leaves the
            // previous routeAddress in place.
            if (address != null && address.length() >= 5) {  //定位失败时没有地址
                routeAddress = address.substring(5);
            }
            // Coordinates are stored on every callback, even one that carries no usable address.
            placeLatitude = location.getLatitude();
            placeLongitude = location.getLongitude();
            Logger.log("2018","placeLati："+placeLatitude+"placeLngi"+placeLongitude);
            location.getCountry();       //获取国家
            location.getProvince();     //获取省份
            location.getCity();       //获取城市
            location.getDistrict();      //获取区县
            location.getStreet();      //获取街道信息
        }

        @Override
        public void onConnectHotSpotMessage(String s, int i) {
        }
    }

    //图片压缩
    private Bitmap compressBitmap(String path) throws IOException {

        // Used both for camera results and again at upload: BitmapUtil loads the file with 800,
        // and the result goes to compressToSizeKb with 100.0. Changing either value therefore
        // changes both the grid images and the uploaded files.
        Bitmap bitmap = BitmapUtil.loadSampledBitmap(path, 800);
       return BitmapUtil.compressToSizeKb(bitmap, 100.0);
    }

    //gridview图片adapter
    public class PhotoGridAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private int selectedPosition = -1;
        private boolean selectionMode;

        public PhotoGridAdapter(Context context) {
            // The inflater is built from the context given here and is used for every cell in
            // getView.
            inflater = LayoutInflater.from(context);
        }

        public boolean getSelectionMode() {
            return selectionMode;
        }

        public void setSelectionMode(boolean mode) {
            selectionMode = mode;
        }

        public void refresh() {
            // Goes through notifyDataChanged, which notifies the activity's photoAdapter field.
            // That is this adapter, because the activity creates a single adapter and assigns it
            // before the first refresh.
            notifyDataChanged();
        }

        @Override
        public int getCount() {
            // The grid shows exactly the entries currently in the shared BitmapLoader.entries
            // list, in its order.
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
            Logger.log("5586","position:"+position);
            // A new cell is inflated for every position; convertView is not reused.
            convertView = inflater.inflate(R.layout.item_published_grida, parent, false);
            ImageView imageView = (ImageView) convertView.findViewById(R.id.item_grida_image);
            // getView is asked only for positions below getCount, so the index stays in range
            // while the list is unchanged between count and bind.
            if (BitmapLoader.entries.size() != 0) {
                currentBitmap = BitmapLoader.entries.get(position).getBitmap();
                imageView.setImageBitmap(currentBitmap);
            }

            return convertView;
        }

        public void notifyDataChanged() {
            photoAdapter.notifyDataSetChanged();
        }


        public class GridItemHolder {

            public ImageView imageView;
        }
    }

}
