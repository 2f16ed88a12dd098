/*
 * Runs the main map screen: a Baidu map with fixed station markers and image overlays, a live
 * location dot turned by the compass heading, and a banner telling the user what to do next. At
 * startup, stored account data decides the path: with a nonzero logon flag it gathers device and
 * push data and logs in again; otherwise it only checks for a newer app version. Worker results
 * come back through UserAccountCallback and AppDownloadCallback. They are written to the
 * "accountData" and "rentCarData" preferences, then read back to set userState, the banner text
 * and the rental bar with its timer. Location and sensor updates start on create and resume, stop
 * in onStop, restart in onRestart, and the map is torn down under mapLock in onDestroy.
 */
package com.dravaria.xiaochen.zbikestation.ui.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.DrawerLayout;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomControls;

import cn.jpush.android.api.JPushInterface;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.GroundOverlayOptions;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.githang.statusbar.StatusBarCompat;
import com.dravaria.xiaochen.zbikestation.R;
import com.dravaria.xiaochen.zbikestation.context.AppContext;
import com.dravaria.xiaochen.zbikestation.entity.AppVersionData;
import com.dravaria.xiaochen.zbikestation.entity.RequestConfig;
import com.dravaria.xiaochen.zbikestation.entity.RequestData;
import com.dravaria.xiaochen.zbikestation.entity.ResultBase;
import com.dravaria.xiaochen.zbikestation.entity.UserAccount;
import com.dravaria.xiaochen.zbikestation.fragment.SlidFragment;
import com.dravaria.xiaochen.zbikestation.overlay.RouteOverlay;
import com.dravaria.xiaochen.zbikestation.ui.customview.MessageDialog;
import com.dravaria.xiaochen.zbikestation.ui.customview.PostPopupWindow;
import com.dravaria.xiaochen.zbikestation.ui.customview.ZQRoundOvalImageView;
import com.dravaria.xiaochen.zbikestation.ui.dialog.FreshAlertDialog;
import com.dravaria.xiaochen.zbikestation.utils.BitmapLoader;
import com.dravaria.xiaochen.zbikestation.utils.Logger;
import com.dravaria.xiaochen.zbikestation.utils.SecureCipher;
import com.dravaria.xiaochen.zbikestation.utils.UiUtils;
import com.dravaria.xiaochen.zbikestation.worker.AppWorker;
import com.dravaria.xiaochen.zbikestation.worker.GetUserInfo;
import com.dravaria.xiaochen.zbikestation.worker.UserAccountWorker;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * Acts as the side drawer fragment's listener, with an empty callback, and as the orientation
 * sensor listener that feeds the heading into the map's location dot.
 */
public class MainActivity extends BaseActivity
        implements SlidFragment.OnFragmentInteractionListener, SensorEventListener {
    /**
     * Set true in onResume and false in onPause. Being public and static, it can be read without a
     * reference to this activity.
     */
    public static boolean isForeground = false;
    private Bundle extraBundle;
    private RelativeLayout rentBarLayout;
    private ConstraintLayout rentStatusLayout;
    private TextView loginStatusText;
    private ImageButton messageToggleButton;
    private TextView rentTimeText;
    /**
     * Copied from the "loginStatus" preference, where 1 means logged in. The double-back exit
     * writes 0 there before the process ends.
     */
    private int loginStatus;
    /**
     * Copied from the "logon" preference at create time. Any nonzero value makes onCreate run the
     * push setup and the automatic logon instead of the bare version check.
     */
    private int logonFlag;
    /**
     * Together with zhimaStatus, balanceAmount and depositAmount, this is an input to the
     * userState ladder. 0 counts as not identity-verified.
     */
    private int identStatus;
    private int zhimaStatus;
    /**
     * Stored as text and parsed with Double.parseDouble when userState is worked out. A value
     * below 2 gives state 5.
     */
    private String balanceAmount;
    private Boolean gpsEnabled = false;
    private String depositAmount;
    private SharedPreferences accountPrefs;
    /**
     * Points at the "rentCarTime" file, which holds an int flag. This is a different file from
     * rentPrefs ("rentCarData"), which holds the lock number and the rental start time.
     */
    private SharedPreferences rentTimePrefs;
    private MessageReceiver messageReceiver;
    private UserAccountWorker accountWorker;
    private RequestConfig.UserLogonConfig logonConfig;
    private RequestData.LoginInData loginData;
    private String registrationId;
    private String deviceImei;
    private String deviceModel;
    private String userPhoneNumber;
    private String userPassword;
    private PackageInfo packageInfo;
    private AppWorker appWorker;
    private AppWorker.AppDownloadTask downloadTask;
    private FreshAlertDialog downloadDialog;
    private MessageDialog loginRequiredDialog;
    private MessageDialog noMessageDialog;
    private MessageDialog callServiceDialog;
    private ProgressBar downloadProgressBar;
    private TextView downloadRateText;
    private MessageDialog emptyDialog;
    private ImageView messageLightView;
    private boolean messageVisible = true;
    private AppVersionData latestAppVersion;
    private TimerTask timerTask;
    private Timer timer;
    private String userNickName;
    private String userHeadImage;
    private RequestConfig.AppVersionInfoConfig appVersionConfig;
    private RequestData.LatelyRentBikeRecordData latelyRentRecordData;
    private RequestConfig.LatelyRentBikeConfig latelyRentConfig;
    /**
     * Rental start as epoch milliseconds, taken from the server record, the stored preference or a
     * new intent. fetchNetworkTime subtracts it from the server clock to get elapsed seconds.
     */
    private long rentTime;
    private String userId;
    /**
     * Written by the background thread started in showRentRecord, so readers on the UI thread may
     * still see the older value.
     */
    private long networkTime = 0;
    /**
     * Static, so it keeps its value across recreations of the activity in the same process. This
     * limits requestLocationPermission to one request per process.
     */
    private static boolean permissionRequested = false;
    private SensorManager sensorManager;
    /**
     * Raw heading from the previous sensor event. It is updated on every event, so only a jump of
     * more than 1 degree between two consecutive events redraws the location dot.
     */
    private Double lastSensorValue = 0.0;
    /**
     * Heading in whole degrees. It is shared by the sensor handler and the location listener, so
     * each new fix keeps the last heading.
     */
    private int lastDirection = 0;
    /**
     * Accuracy radius of the last location fix. The sensor handler reuses it so that heading-only
     * updates keep the same accuracy circle.
     */
    private float locationRadius;
    private RoutePlanSearch routeSearch = null;
    /**
     * Map update that centres the bounds of the two station points. It is built in
     * addStationOverlays and reused by the green-way button and the popup close action, so it is
     * null until initMap has run.
     */
    private MapStatusUpdate centerUpdate;
    /**
     * Kept so the marker click listener can tell the stations apart by reference; a new marker
     * object would not match.
     */
    private Marker juyuanMarker;
    private Marker houyuMarker;
    private String pendingTitle;
    private String pendingContent;
    /**
     * The receiver's filter only accepts this action, so senders must broadcast exactly this
     * string through LocalBroadcastManager.
     */
    public static final String messageAction = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";
    public static final String titleExtraKey = "title";
    public static final String messageExtraKey = "message";
    public static final String extrasKey = "extras";
    private InfoWindow infoWindow;
    private Context activityContext;
    private PostPopupWindow postPopup;
    private TextView closePostText;
    /**
     * Set in onCreate when the launch intent carries a web deep link. The next webOpenHandler tick
     * opens webUrl once and then clears it.
     */
    private boolean pendingWebOpen = false;
    private String webUrl;
    private String deviceType; // 手机类型
    private String deviceProducer; // 手机厂商
    private String pushChannel; // 推送平台
    private String deviceVersion;
    private RelativeLayout drawerBackLayout;
    private ImageButton menuButton;
    private DrawerLayout drawerLayout;
    private FragmentManager fragmentManager;
    private ImageButton secondaryButton;
    private SlidFragment slidFragment;
    /**
     * Name of a preferences file. GpsAlertCheckListener writes gpsOpenKey there: false when the
     * box is checked, true when it is unchecked.
     */
    private static final String gpsAlertPrefsName = "need_alert_gps_key";
    private static final String gpsOpenKey = "gps_open_key";
    /**
     * onDestroy destroys mapView and sets baiduMap to null while holding this lock.
     */
    private Object mapLock = new Object();
    private static final String markerTypeKey = "marker_type";
    private static final String stationMarkerKey = "station_marker";
    private MapView mapView;
    private RelativeLayout stationStateLayout;
    private BaiduMap baiduMap;
    private UiSettings uiSettings;
    private BaiduLocationListener locationListener;
    private LocationClient locationClient;
    private FreshAlertDialog gpsDialog;
    // 当前的定位模式
    private MyLocationConfiguration.LocationMode locationMode;
    private MyLocationData myLocationData;
    /**
     * defaultZoom is the wide view used by the green-way button. nearZoom is the close view used
     * at start and by the location button.
     */
    private float defaultZoom = 13.5f;
    private float nearZoom = 16.5f;
    /**
     * Stays 0 until the first successful fix, so sensor updates before that place the dot at
     * latitude 0 and longitude 0.
     */
    private double currentLatitude = 0;
    private double currentLongitude = 0;
    private String cityName;
    /**
     * Null until the location listener records a fix. The location button and the first-fix
     * animation centre on it.
     */
    private LatLng currentLatLng;
    private FreshAlertDialog routeLoadingDialog;
    private FreshAlertDialog errorDialog;
    private ImageButton greenWayButton;
    private RouteOverlay routeOverlay;
    private ImageView rentCarButton;
    private ImageButton serviceButton;
    private ImageButton treeButton;
    private ImageButton locationButton;
    /**
     * Banner state code: 2 not logged in, 3 not identity-verified, 4 no deposit and no zhima
     * status, 5 balance below 2, 6 rental active, 7 ready with no rental. It is static, so it
     * carries over to a new instance, and it starts at 2.
     */
    private static int userState = 2;
    private MessageDialog.DialogClickListener dialogListener;
    /**
     * True for 2 seconds after the first back press. A second press in that window exits.
     */
    private boolean exitPending;
    private String rentBarHint;
    private ZQRoundOvalImageView avatarView;
    private String pendingNoticeB;
    private String pendingNoticeA;
    private AppContext appContext;
    /**
     * The three station marker icons are built from the same drawable. The green line, tree and
     * houyu images each have their own resource.
     */
    BitmapDescriptor juyuanIcon = BitmapDescriptorFactory.fromResource(R.drawable.locationgreen);
    BitmapDescriptor houyuIcon = BitmapDescriptorFactory.fromResource(R.drawable.locationgreen);
    BitmapDescriptor cantunIcon = BitmapDescriptorFactory.fromResource(R.drawable.locationgreen);
    BitmapDescriptor greenLineIcon = BitmapDescriptorFactory.fromResource(R.drawable.greenline);
    BitmapDescriptor treeIcon = BitmapDescriptorFactory.fromResource(R.mipmap.huhaitang);
    BitmapDescriptor houyuOverlayIcon = BitmapDescriptorFactory.fromResource(R.drawable.houyu);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.titlebg));
        // Only fetched here. The orientation listener is registered in onResume and removed in
        // onStop.
        sensorManager =
                (SensorManager) getSystemService(Context.SENSOR_SERVICE);

        // logonFlag decides the branch at the end of onCreate. userPassword is filled from the
        // same file here and again in autoLogon.
        accountPrefs = getSharedPreferences("accountData", Context.MODE_PRIVATE);
        logonFlag = accountPrefs.getInt("logon", 0);
        userPassword = accountPrefs.getString("userPhonenum", null);
        // rentPrefs is declared further down the class next to rentNumberText. It is assigned here
        // and reassigned before most reads.
        rentPrefs = getSharedPreferences("rentCarData", Context.MODE_PRIVATE);
        // 接收点击网址的intent

        Intent intent = getIntent();
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            String dataString = intent.getDataString();
            if (dataString != null) {
                Logger.debug("9898", "地址消息1：" + dataString);
                // 跳转到WebActivity弹出网页
                String[] schemeParts = Pattern.compile("://").split(dataString);
                if (schemeParts.length >= 2) {
                    String[] activityAndUrl = Pattern.compile("activity=").split(schemeParts[1]);
                    Logger.debug("9898", "地址消息2：" + activityAndUrl[0]);
                    if (activityAndUrl.length >= 2 && activityAndUrl[0].equals("web?")) {
                        // Splits the whole data string again and takes the piece after the first
                        // "activity=". If B itself contains "activity=", only the text up to that
                        // point becomes webUrl.
                        String[] activityAndUrl2 = Pattern.compile("activity=").split(dataString);
                        if (activityAndUrl2.length >= 2) {
                            webUrl = activityAndUrl2[1];
                            Logger.debug("9898", "地址消息3：" + webUrl);
                            pendingWebOpen = true;
                        }
                    }
                }
            }
        }
        // Starts the one-second ticker whose messages let webOpenHandler open a pending deep link
        // after create has finished.
        new Thread(new SecondTicker()).start();
        registerMessageReceiver();
        // Initial timer, so the cancel calls in onStop, onRestart and the receivers have an object
        // to cancel. startRentCountdown replaces it with a new one.
        timer = new Timer();
        activityContext = this;
        // 获取侧边栏Fragment
        slidFragment = (SlidFragment) getFragmentManager().findFragmentById(R.id.slid_fragment);
        // initViews must run first: initMap reads mapView, which initViews finds, and the location
        // and workers steps below depend on the map.
        initViews();
        initMap();
        initProgressDialog();
        // The workers must exist before autoLogon or checkAppVersion, since both send requests
        // through accountWorker.
        initWorkers();
        if (logonFlag != 0) {
            // initPushInfo runs before autoLogon because the logon request copies deviceImei,
            // deviceType, deviceProducer, deviceModel and registrationId from the fields it fills.
            initPushInfo();   // 初始化极光推送信息
            autoLogon();
        } else {
            checkAppVersion();
        }
    }

    /**
     * 注册推送消息接收器
     */

    public void registerMessageReceiver() {
        // Registers with LocalBroadcastManager, so only broadcasts sent inside this process reach
        // the receiver. onDestroy unregisters the same instance.
        messageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        filter.addAction(messageAction);
        LocalBroadcastManager.getInstance(this).registerReceiver(messageReceiver, filter);
    }

    @Override
    protected void onNewIntent(Intent newIntent) {
        Logger.debug("2018", "onNewIntent");
        // rentTime is overwritten even when the extras are missing; it becomes 0 when there is no
        // "rentTime" extra.
        String locknum = newIntent.getStringExtra("locknum");
        rentTime = newIntent.getLongExtra("rentTime", 0);
        if (locknum != null && rentTime != 0) {
            Logger.debug("9898", "nowTime" + networkTime);
            Logger.debug("9898", "rentTime" + rentTime);
            // The bar shows "01-" followed by the lock number from index 8 onward. For a
            // 12-character code ABCDEFGH1234 it reads 01-1234. A code shorter than 8 characters
            // throws here.
            rentNumberText.setText("01-" + locknum.substring(8));
            rentBarLayout.setVisibility(View.VISIBLE);
            //弹出计时页面
            Intent intent = new Intent();
            intent.putExtra("rentTime", rentTime);
            intent.setClass(activityContext, TimeActivity.class);
            // Request code 8. onActivityResult does not look at the request code; it only re-reads
            // account state and the result code.
            startActivityForResult(intent, 8);
        }
    }

    private void initProgressDialog() {
        // Builds the download progress view. onProgressUpdate fills its rate text and progress
        // bar, and onPostResult dismisses the dialog.
        View dialogContentView = getLayoutInflater().inflate(R.layout.common_progress_dialog, null);
        downloadRateText = (TextView) dialogContentView.findViewById(R.id.tv_progress_rate);
        downloadProgressBar = (ProgressBar) dialogContentView.findViewById(R.id.pb_progress_download);
        downloadDialog = UiUtils.createContentDialog(this, dialogContentView);
        // Back and outside taps cannot cancel the dialog. DownloadCancelListener therefore only
        // runs if the dialog is cancelled from code.
        downloadDialog.setCancelable(false);
        downloadDialog.setOnCancelListener(new DownloadCancelListener());
//        提示对话框控制
        dialogListener = new MessageDialog.DialogClickListener() {

            @Override
            public void onClick(Dialog dialog, boolean confirm, int type) {
//                提示框点击事件:跳转到登录界面
                if (type == 3) {
                    loginRequiredDialog.dismiss();
                    Intent intent = new Intent();
                    intent.setClass(activityContext, LoginActivity.class);
                    startActivity(intent);
                }
//                “无消息”提示对话框消失
                if (type == 1) {
                    noMessageDialog.dismiss();
                }
//              联系客服对话框设置
                if (type == 0) {

                    if (confirm) {
                        // ACTION_CALL dials at once and needs CALL_PHONE. The intent is therefore
                        // only started from the permission success callback.
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:4000123456"));
                        // 直接拨号需要电话权限
                        AndPermission.with(MainActivity.this).permission(new String[]{Manifest.permission.CALL_PHONE}).callback(new PermissionListener() {
                            @Override
                            public void onSucceed(int i, List<String> list) {
                                startActivity(intent);
                            }

                            @Override
                            public void onFailed(int i, List<String> list) {
                                AndPermission.defaultSettingDialog(MainActivity.this).show();
                            }
                        }).start();
                        // The dialog is dismissed right after the permission request starts,
                        // without waiting for its result.
                        callServiceDialog.dismiss();
                    } else {
                        callServiceDialog.dismiss();
                    }
                }
            }
        };
//        请先登录提示框
        loginRequiredDialog = new MessageDialog(activityContext, R.style.dialog, 3,
                "提示：", "请先登录或注册！", "确定", dialogListener);
//          提示对话框-暂无消息
        noMessageDialog = new MessageDialog(activityContext, R.style.dialog, 1, "暂无消息！", "确定", dialogListener);
//联系客服对话框
        callServiceDialog =
                new MessageDialog(activityContext, R.style.dialog, 0, "客服电话", "400-012-3456", "拨打", "取消", dialogListener);
//        暂无消息提示框
        emptyDialog = new MessageDialog(activityContext, R.style.dialog, 1, "暂无消息！", "确定",
                dialogListener);

    }

    /**
     * 初始化工作器 ，获取版本信息
     */
    private void initWorkers() {
        // Both workers return results through callbacks set here, which are the inner classes that
        // route each result type to its handler.
        accountWorker = new UserAccountWorker((AppContext) getApplicationContext());
        accountWorker.setCallback(new UserAccountCallback());
        // versionCode from this package info is compared with the server's version serial in
        // onAppNewsResult.
        packageInfo = ((AppContext) getApplicationContext()).getPackageInfo();
        appWorker = new AppWorker((AppContext) getApplicationContext());
        appWorker.setCallback(new AppDownloadCallback());
        Logger.debug("5555", "version,code:" + packageInfo.versionCode + packageInfo.versionName);
    }

    private void initMap() {
        // mapView has already been found by initViews, which onCreate calls before this method.
        baiduMap = mapView.getMap();
        final MapStatusUpdate defaultStatus = MapStatusUpdateFactory.newMapStatus(
                new MapStatus.Builder().zoom(defaultZoom).overlook(-1).build());
        MapStatusUpdate nearStatus = MapStatusUpdateFactory.newMapStatus(
                new MapStatus.Builder().zoom(nearZoom).overlook(-1).build());
        uiSettings = baiduMap.getUiSettings();
        // 不显示指南针
        uiSettings.setCompassEnabled(false);
        // The map opens at nearZoom. It is centred on the user only when the first location fix
        // arrives.
        baiduMap.setMapStatus(nearStatus);
        // Overlays are added before the click listener so the marker fields it compares against
        // are already set.
        addStationOverlays();
        baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {

            @Override
            public boolean onMarkerClick(Marker marker) {
                // The button is never put in a layout. BitmapDescriptorFactory.fromView renders it
                // to a bitmap for the info window.
                Button button = new Button(getApplicationContext());
                button.setBackgroundResource(R.drawable.popup);
                // Markers are matched by reference against the stored fields. Any other marker
                // gets no info window and opens nothing.
                if (marker == juyuanMarker) {
                    button.setText("菊园驿站");
                    button.setTextColor(Color.BLACK);
                    button.setWidth(300);
                    //                        点击跳转到驿站详情页面
                    MapStatus mapStatus = baiduMap.getMapStatus();
                    LatLng latlng = mapStatus.target;
                    double latitude2 = latlng.latitude - 0.045;
                    double longitude2 = latlng.longitude;
                    LatLng position2 = new LatLng(latitude2, longitude2);
                    MapStatusUpdateFactory.newLatLng(position2);
                    Intent intent = new Intent();
                    // The "post" extra ("jy" or "hy") tells PostDetailActivity which station to
                    // show.
                    intent.putExtra("post", "jy");
                    intent.setClass(MainActivity.this, PostDetailActivity.class);
                    startActivity(intent);

//                    点击infowindow后隐藏
                    InfoWindow.OnInfoWindowClickListener listener = new InfoWindow.OnInfoWindowClickListener() {
                        @Override
                        public void onInfoWindowClick() {
                            baiduMap.hideInfoWindow();
                        }
                    };
                    LatLng ll = marker.getPosition();
                    // The vertical offset of -89 pixels places the label above the marker icon.
                    // Tapping the label hides it again.
                    infoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(button), ll, -89, listener);

                    baiduMap.showInfoWindow(infoWindow);

                }
                if (marker == houyuMarker) {
                    button.setText("后余驿站");

                    button.setTextColor(Color.BLACK);
                    button.setWidth(300);
                    //                        点击跳转到驿站详情页面
                    MapStatus mapStatus = baiduMap.getMapStatus();
                    LatLng latlng = mapStatus.target;
                    double latitude2 = latlng.latitude - 0.045;
                    double longitude2 = latlng.longitude;
                    LatLng position2 = new LatLng(latitude2, longitude2);
                    MapStatusUpdateFactory.newLatLng(position2);
                    Intent intent = new Intent();
                    intent.putExtra("post", "hy");
                    intent.setClass(MainActivity.this, PostDetailActivity.class);
                    startActivity(intent);

//                    点击infowindow后隐藏
                    InfoWindow.OnInfoWindowClickListener listener = new InfoWindow.OnInfoWindowClickListener() {
                        @Override
                        public void onInfoWindowClick() {
                            baiduMap.hideInfoWindow();
                        }
                    };
                    LatLng ll = marker.getPosition();
                    infoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(button), ll, -89, listener);

                    baiduMap.showInfoWindow(infoWindow);
                }
                // Returning false leaves the click unconsumed, so the map's own default marker
                // handling still runs.
                return false;
            }
        });
        // 地图状态变化状态接口
        baiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {

            @Override
            public void onMapStatusChangeStart(MapStatus arg0) {

            }

            @Override
            public void onMapStatusChange(MapStatus arg0) {
            }

            @Override
            public void onMapStatusChangeFinish(MapStatus arg0) {
            }
        });
        // 初始化路线规划模块
        initRoutePlanSearch();
        // 初始化GPS对话框
        initGpsDialog();
        // 开启定位
        startLocation();
        //     判断gps是否开启，若否提示用户打开定位
        gpsEnabled = isGpsEnabled(this);
        if (!gpsEnabled) {
            gpsDialog.show();
        }
        initProgressDialog();
    }

    // 关闭驿站弹窗按钮
    private void initClosePostButton() {
        // Needs postPopup to be set before it is called. Closing the popup returns the map to the
        // station-centred view in centerUpdate.
        View layout = postPopup.getContentView();
        closePostText = (TextView) layout.findViewById(R.id.close_post);
        closePostText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                postPopup.dismiss();
                baiduMap.setMapStatus(centerUpdate);
            }
        });
    }

    private void initViews() {
        treeButton = (ImageButton) findViewById(R.id.get_tree_btn);
        treeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent intent = new Intent();

                // Decrypts the stored phone number on every click and appends it to the page
                // address sent to InvitationActivity as the "URL" extra.
                userPhoneNumber = SecureCipher.getInstance(MainActivity.this).decrypt(
                        getSharedPreferences("accountData", Context.MODE_PRIVATE).getString("userPhonenum", null));
                intent.putExtra("URL",
                        "http://203.0.113.10:9080/AdServer/plantmng/showPlantPage.action?advId=adv123456789123456"
                                + "&phoneNumber=" + userPhoneNumber);
                intent.setClass(MainActivity.this, InvitationActivity.class);
                startActivity(intent);
            }
        });
        locationButton = (ImageButton) findViewById(R.id.icon_location);
        // Switches to nearZoom, then animates to currentLatLng over 500 ms. currentLatLng only has
        // a value after a location fix has arrived.
        locationButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                MapStatusUpdate nearStatus = MapStatusUpdateFactory.newMapStatus(
                        new MapStatus.Builder().zoom(nearZoom).overlook(-1).build());
                baiduMap.setMapStatus(nearStatus);
                baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(currentLatLng), 500);
            }
        });
        //暗阴影
        drawerBackLayout = (RelativeLayout) findViewById(R.id.relat_back);
        // Tapping the dimmed backdrop closes the right-hand drawer if it is open.
        drawerBackLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //滑出去的用户信息可以点击收回
                if (drawerLayout.isDrawerOpen(Gravity.END)) {
                    drawerLayout.closeDrawer(Gravity.END);
                }
            }
        });


        rentTimeText = (TextView) findViewById(R.id.text_main_rent_time);
        rentNumberText = (TextView) findViewById(R.id.text_main_rent_number);
        rentBarLayout = (RelativeLayout) findViewById(R.id.relative_rent_bar);

        rentStatusLayout = (ConstraintLayout) findViewById(R.id.constrain_rent_bike_status);

        // Reads the stored lock number and start time from "rentCarData" and reopens the timer
        // screen with request code 8.
        rentStatusLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rentPrefs = getSharedPreferences("rentCarData", Context.MODE_PRIVATE);
                String lockNum = rentPrefs.getString("locknum", null);
                long rentTime = rentPrefs.getLong("rentTime", 0);
                Intent intent = new Intent();
                intent.putExtra("rentTime", rentTime);
                intent.putExtra("locknum", lockNum);
                intent.setClass(activityContext, TimeActivity.class);
                startActivityForResult(intent, 8);
            }
        });
        loginStatusText = (TextView) findViewById(R.id.message_text);
        loginStatusText.setText(R.string.login_or_register);
        loginStatusText.setOnClickListener(new View.OnClickListener() {
            //根据用户状态跳转到不同的页面：未登录到登陆页面，没有实名认证到实名认证页面，少于两元提示充值前往充值界面，未交保证金去交保证金
            @Override
            public void onClick(View view) {
                // States 4 and 5 both open UserMoneyActivity. States 6 and 7 do nothing. For
                // example, after a logon with identStatus 1, deposit "0" and zhima 0, userState is
                // 4 and a tap opens the money screen.
                switch (userState) {
                    case 2:
                        Intent intent1 = new Intent();
                        intent1.setClass(activityContext, LoginActivity.class);
                        startActivity(intent1);
                        break;
                    case 3:
                        Intent intent2 = new Intent();
                        intent2.setClass(activityContext, AutonymProveActivity.class);
                        startActivity(intent2);
                        break;
                    case 4:
                        Intent intent3 = new Intent();
                        intent3.setClass(activityContext, UserMoneyActivity.class);
                        startActivity(intent3);
                        break;
                    case 5:
                        Intent intent4 = new Intent();
                        intent4.setClass(activityContext, UserMoneyActivity.class);
                        startActivity(intent4);
                        break;
                    case 6:
                        break;
                    case 7:
                        break;
                }
            }
        });
        messageToggleButton = (ImageButton) findViewById(R.id.image_message);
        //左上角信息文字的显示和隐藏
        messageToggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // messageVisible tracks the banner's visibility, so each tap flips it between
                // shown and gone.
                if (messageVisible) {
                    loginStatusText.setVisibility(View.GONE);
                    messageVisible = false;
                } else {
                    loginStatusText.setVisibility(View.VISIBLE);
                    messageVisible = true;
                }
            }

        });
        mapView = (MapView) findViewById(R.id.mapview);
        // 隐藏百度的LOGO
        View child = mapView.getChildAt(1);
        if (child != null && (child instanceof ImageView || child instanceof ZoomControls)) {
            child.setVisibility(View.INVISIBLE);
        }
        // 隐藏比例尺和缩放控件
        mapView.showScaleControl(false);
        mapView.showZoomControls(false);
//        初始化抽屉里的内容
        menuButton = (ImageButton) findViewById(R.id.imageButton);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        serviceButton = (ImageButton) findViewById(R.id.icon_service);
        messageLightView = (ImageView) findViewById(R.id.message_light);
        rentCarButton = (ImageView) findViewById(R.id.btn_rentcar);
        rentCarButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Re-reads account state on every tap, so a login made in another activity is seen
                // without waiting for onRestart.
                accountPrefs = getSharedPreferences("accountData", Context.MODE_PRIVATE);
                logonFlag = accountPrefs.getInt("logon", 0);
                userPassword = accountPrefs.getString("userPhonenum", null);
                loginStatus = accountPrefs.getInt("loginStatus", 0);
                //没有租车计时记录时进入引导页面，否则进入扫码页面
                rentTimePrefs = getSharedPreferences("rentCarTime", Context.MODE_PRIVATE);
                // The int flag comes from "rentCarTime". A value of 0 opens the guidance screen
                // with timer_enable true first; any other value goes straight to the QR scanner.
                int rentTimeFlag = rentTimePrefs.getInt("rentTime", 0);
                if (loginStatus == 1) {
                    if (rentTimeFlag == 0) {
                        Intent intent = new Intent();
                        intent.putExtra("timer_enable", true);
                        intent.setClass(activityContext, GuidanceActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent();
                        intent.setClass(MainActivity.this, ScanQRCodeActivity.class);
                        startActivity(intent);
                    }

                } else {
                    loginRequiredDialog.show();
                }
            }
        });
        //获取菊园或者后屿的绿道
        greenWayButton = (ImageButton) findViewById(R.id.lvdao_btn);
        greenWayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Switches to the wide default zoom, then animates to the centre of the two
                // stations set in addStationOverlays.
                MapStatusUpdate defaultStatus = MapStatusUpdateFactory.newMapStatus(
                        new MapStatus.Builder().zoom(defaultZoom).overlook(-1).build());
                baiduMap.setMapStatus(defaultStatus);
                baiduMap.animateMapStatus(centerUpdate, 500);
            }
        });
        serviceButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(MainActivity.this, ServiceActivity.class);
                startActivity(intent);
            }
        });
        //当抽屉的状态改变进行相应监听
        drawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View view, float v) {

            }

            @Override
            public void onDrawerOpened(View view) {

            }

            @Override
            public void onDrawerClosed(View view) {

            }

            @Override
            public void onDrawerStateChanged(int i) {

            }
        });
        // Toggles the right-hand drawer. User info is refreshed only when it opens, not when it
        // closes.
        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (drawerLayout.isDrawerOpen(Gravity.END)) {
                    drawerLayout.closeDrawer(Gravity.END);
                } else {
                    drawerLayout.openDrawer(Gravity.END);
                    //进行抽屉打开后的用户信息更新
                    slidFragment.refreshUserInfo();
                }
            }
        });

    }

    //    获取设备信息和极光推送ID
    private void initPushInfo() {
        deviceType = "Android";
        // Fills the device fields that autoLogon copies into the logon request.
        TelephonyManager tm = (TelephonyManager) activityContext.getSystemService(
                Context.TELEPHONY_SERVICE);
        try {
            // Without permission to read the phone state, getDeviceId throws SecurityException and
            // deviceImei stays null. The logon is still sent, only without that field.
            deviceImei = tm.getDeviceId();
        } catch (SecurityException e) {
            // 没有读取手机状态的权限：设备号留空
            e.printStackTrace();
        }
        pushChannel = "jiguang";
        deviceProducer = Build.MANUFACTURER;
        deviceModel = Build.MODEL;
        registrationId = JPushInterface.getRegistrationID(getApplicationContext());
        Logger.debug("8888", "极光推送ID：" + registrationId);
    }

    public void addStationOverlays() {
        // Fixed coordinates, in the same bd09ll system the location client is set to. The same two
        // points are used again below for the green-line bounds.
        LatLng pointA = new LatLng(29.176593, 119.923628);
        LatLng pointB = new LatLng(29.132149, 119.826252);
        LatLng pointC = new LatLng(29.062695, 119.652854);

        //        菊园驿站图标的覆盖物
        MarkerOptions juyuanOptions = new MarkerOptions().position(pointA)
                .icon(juyuanIcon).zIndex(9).draggable(true);

        // Markers appear without an animation. Only the first station marker is draggable, and it
        // sits above the second (zIndex 9 against 5).
        juyuanOptions.animateType(MarkerOptions.MarkerAnimateType.none);
        // 添加驿站-菊园覆盖物
        juyuanMarker = (Marker) (baiduMap.addOverlay(juyuanOptions));
//        后屿驿站图标的覆盖物
        MarkerOptions houyuOptions = new MarkerOptions().position(pointB)
                .icon(houyuIcon).zIndex(5);

        houyuOptions.animateType(MarkerOptions.MarkerAnimateType.none);
//        添加驿站-后屿覆盖物
        houyuMarker = (Marker) (baiduMap.addOverlay(houyuOptions));
        //        绿道覆盖物
        LatLng latLng1 = new LatLng(29.176593, 119.923628);
        LatLng latLng2 = new LatLng(29.132149, 119.826252);
        // The bounds span the two station points in either order, since the builder grows the box
        // around every included point.
        LatLngBounds bounds = new LatLngBounds.Builder()
                .include(latLng2)
                .include(latLng1).build();
        GroundOverlayOptions greenLineOverlay = new GroundOverlayOptions()
                .positionFromBounds(bounds)
                .image(greenLineIcon)
                .transparency(0.8f);
        baiduMap.addOverlay(greenLineOverlay);
        // The map centre for the green-way button and for closing the station popup is the centre
        // of these bounds.
        centerUpdate = MapStatusUpdateFactory.newLatLng(bounds.getCenter());
//        添加图片覆盖物
        LatLng latLng3 = new LatLng(29.043558, 119.635691);
        LatLng latLng4 = new LatLng(29.064871, 119.654596);
        LatLngBounds bounds2 = new LatLngBounds.Builder()
                .include(latLng4)
                .include(latLng3).build();
        // The tree image is stretched over bounds2 and drawn with transparency 0.8, the same
        // setting as the green line.
        GroundOverlayOptions treeOverlay = new GroundOverlayOptions()
                .positionFromBounds(bounds2)
                .image(treeIcon)
                .transparency(0.8f);
        baiduMap.addOverlay(treeOverlay);
//        后屿覆盖物（未添加到地图）
        LatLng latLng5 = new LatLng(29.131301, 119.826881);
        LatLng latLng6 = new LatLng(29.133056, 119.827694);

        LatLngBounds bounds3 = new LatLngBounds.Builder()
                .include(latLng6)
                .include(latLng5)
                .build();
        GroundOverlayOptions houyuOverlay = new GroundOverlayOptions()
                .positionFromBounds(bounds3)
                .image(houyuOverlayIcon)
                .transparency(0.8f);

    }

    //    初始化路线搜索结果监听
    private void initRoutePlanSearch() {
        // Walking results go to RoutePlanResultListener, which draws the first route line found.
        routeSearch = RoutePlanSearch.newInstance();
        routeSearch.setOnGetRoutePlanResultListener(new RoutePlanResultListener());
    }

    @Override
    protected void onStart() {
        super.onStart();
        Logger.debug("9999", "onstart");
    }

    // GPS提醒对话框初始化
    private void initGpsDialog() {
        // Builds the GPS prompt with three actions: dismiss, open the location settings, and a
        // checkbox that stores the reminder choice.
        gpsDialog = UiUtils.createGpsDialog(this,
                new DismissDialogListener(),
                new LocationSettingsListener(),
                new GpsAlertCheckListener());
    }

    /**
     * 检查APP是否有新的版本
     */
    private void checkAppVersion() {
        // The reply reaches onAppNewsResult through UserAccountCallback, which may then show the
        // update dialog.
        accountWorker.getAppNewVersionMessage();
    }


    // 方向传感器
    @Override
    public void onSensorChanged(SensorEvent event) {
        // For the orientation sensor, value index DATA_X is the azimuth in degrees. Only the
        // integer part is kept as the direction.
        double x = event.values[SensorManager.DATA_X];
        // Redraws only when the heading jumps by more than 1 degree. For example, 90.4 followed by
        // 91.6 differs by 1.2, so the dot turns to 91; 90.4 followed by 91.2 differs by 0.8 and
        // nothing is redrawn.
        if (Math.abs(x - lastSensorValue) > 1.0) {
            lastDirection = (int) x;
            // Uses the accuracy and coordinates saved by the location listener, so a heading
            // change does not move the dot.
            myLocationData = new MyLocationData.Builder()
                    .accuracy(locationRadius)
                    .direction(lastDirection)
                    .latitude(currentLatitude)
                    .longitude(currentLongitude).build();
            baiduMap.setMyLocationData(myLocationData);
        }
        // Saved on every event, so the next comparison is always against the previous raw reading,
        // not against the last drawn heading.
        lastSensorValue = x;
    }

    @Override
    public void onResume() {
        isForeground = true;
        // Paired with the unregister in onStop. The UI delay rate is enough for turning the dot.
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(
                Sensor.TYPE_ORIENTATION), SensorManager.SENSOR_DELAY_UI);
        mapView.onResume();
        // Refreshes the drawer on every return to the foreground, including the first start.
        slidFragment.refreshUserInfo();
        super.onResume();
    }

    // 传感器精度
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * 判断GPS是否开启
     *
     * @param context
     * @return true 表示开启
     */
    public static final boolean isGpsEnabled(Context context) {
        // The result is the GPS provider state only; a disabled GPS returns false whatever the
        // network provider reports.
        LocationManager locationManager = (LocationManager) context
                .getSystemService(Context.LOCATION_SERVICE);
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        return gps;
    }

    // 开启百度定位
    private void startLocation() {
        // 定位初始化
        locationMode = MyLocationConfiguration.LocationMode.NORMAL;
        // The location dot must be enabled and configured before any setMyLocationData call can
        // show it. Passing null keeps the default marker icon.
        baiduMap.setMyLocationConfiguration(
                new MyLocationConfiguration(locationMode,
                        true, null));
        baiduMap.setMyLocationEnabled(true);
        locationClient = new LocationClient(this);
        locationListener = new BaiduLocationListener();
        locationClient.registerLocationListener(locationListener);
        LocationClientOption option = new LocationClientOption();
        // bd09ll coordinates match the ones used for the markers. Fixes arrive every 1000 ms in
        // high-accuracy mode, with GPS allowed.
        option.setCoorType("bd09ll");
        option.setOpenGps(true); // 打开gps
        option.setScanSpan(1000);
        option.setAddrType("all");
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        locationClient.setLocOption(option);
        locationClient.start();
    }

    // 打开GPS设置界面
    private void openLocationSettings() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request code 5. onActivityResult does not act on it, and gpsEnabled is not re-checked on
        // return.
        startActivityForResult(intent, 5);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // 停止计时和定位
        if (timer != null) {
            // Stops the rental timer while the screen is hidden. onRestart or a later rent record
            // starts a new one.
            timer.cancel();
        }
        stopLocation();
        sensorManager.unregisterListener(this);

    }

    /**
     * 关闭定位
     */
    private void stopLocation() {
        // The same listener instance is registered again in onRestart, so its first-fix flag stays
        // false and the map is not re-centred after a restart.
        locationClient.unRegisterLocationListener(locationListener);
        locationClient.stop();

    }

    @Override
    protected void onDestroy() {
//        程序关闭后删除租车的记录
        rentPrefs = getSharedPreferences("rentCarData", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = rentPrefs.edit();
        editor.clear();
        editor.commit();
        // 销毁地图
        synchronized (mapLock) {
            mapView.onDestroy();
            baiduMap = null;
        }
        if (timer != null) {
            timer.cancel();
        }
        // Must match the registration in registerMessageReceiver, or LocalBroadcastManager would
        // keep a reference to this destroyed activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(messageReceiver);
        super.onDestroy();
    }

    /**
     * Android6.0以上权限申请
     */
    private void requestLocationPermission() {
        // Only on Android 6.0 and later, and at most once per process because of the static flag.
        // Only fine location is requested, with request code 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !permissionRequested) {
            permissionRequested = true;
            ArrayList<String> permissions = new ArrayList<>();
            if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
            }
            if (permissions.size() != 0) {
                requestPermissions(permissions.toArray(new String[permissions.size()]), 0);
            }
        }
    }

    private void autoLogon() {
        // Reads the encrypted phone number and password, decrypts them with SecureCipher and sends
        // them with the device and push fields as a "bootup" logon.
        accountPrefs = getSharedPreferences("accountData", Context.MODE_PRIVATE);
        //解密密文
        new SecureCipher(this);
        userPhoneNumber = SecureCipher.getInstance(this).decrypt(accountPrefs.getString("userPhonenum", null));
        userPassword = SecureCipher.getInstance(this).decrypt(accountPrefs.getString("userPassword", null));
        userId = accountPrefs.getString("userId", null);

        Logger.debug("读取缓存信息", userPhoneNumber + "+++" + userId);
        // logonConfig is created only once and then reused, getting another type and data entry on
        // each call.
        if (logonConfig == null) {
            logonConfig = new RequestConfig.UserLogonConfig();
        }
        loginData = new RequestData.LoginInData();
        loginData.setPhoneNumber(userPhoneNumber);
        loginData.setUserPassword(userPassword);
        loginData.setUserId(userId);
        loginData.setDeviceImei(deviceImei);
        loginData.setDeviceProducer(deviceProducer);
        loginData.setDeviceType(deviceType);
        loginData.setDeviceVersion(deviceModel);
        loginData.setLoginType("bootup");
        loginData.setPushChannel("jiguang");
        loginData.setPushRegister(registrationId);

        logonConfig.addType();
        logonConfig.addData(loginData);

        // The reply comes back through UserAccountCallback to onUserLogonResult, which continues
        // with the rent record or the version check.
        accountWorker.userLogon(logonConfig);

    }

    @Override
    public void onPause() {
        super.onPause();
        isForeground = false;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Logger.debug("2018", "onRestart");
        // onStop 关闭了定位，回到地图时重新开启
        locationClient.registerLocationListener(locationListener);
        locationClient.start();
        // Clears the shared entries held by BitmapLoader each time the screen comes back into
        // view.
        BitmapLoader.entries.clear();
        accountPrefs = getSharedPreferences("accountData", Context.MODE_PRIVATE);
        logonFlag = accountPrefs.getInt("logon", 0);
        if (logonFlag == 1) {
            // Asks the server for fresh user info. That reply reaches onUserInfoResult, which
            // recomputes userState from the updated preferences.
            new GetUserInfo(accountWorker, activityContext).getUserInfo();
            accountPrefs = getSharedPreferences("accountData", Context.MODE_PRIVATE);
            int rentStatus = accountPrefs.getInt("rentStatus", 0);
            if (rentStatus == 1) {
                rentPrefs = getSharedPreferences("rentCarData", Context.MODE_PRIVATE);
                String lockNum = rentPrefs.getString("locknum", null);
                rentTime = rentPrefs.getLong("rentTime", 0);
                // The rental bar is shown only when both a lock number and a nonzero start time
                // are stored. Otherwise the bar keeps whatever state it had.
                if (lockNum != null && rentTime != 0) {
                    showRentRecord(lockNum, rentTime);
                }
            } else {
                rentBarLayout.setVisibility(View.GONE);
                if (timer != null) {
                    timer.cancel();
                }
            }
        }
//        更新用户信息之后更新租车状态
        accountPrefs = getSharedPreferences("accountData", Context.MODE_PRIVATE);
        logonFlag = accountPrefs.getInt("logon", 0);
        userPassword = accountPrefs.getString("userPhonenum", null);
        loginStatus = accountPrefs.getInt("loginStatus", 0);
        identStatus = accountPrefs.getInt("identStatus", 0);
        zhimaStatus = accountPrefs.getInt("zhima", 0);
        balanceAmount = accountPrefs.getString("balanceAmount", null);
        depositAmount = accountPrefs.getString("depositAmount", null);
        int rentStatus = accountPrefs.getInt("rentStatus", 0);
        // Checks run in order, and the first match wins. For example, logged in, identStatus 1,
        // deposit "99", zhima 0 and balance "1.5" fail the deposit test but pass the balance test,
        // giving state 5 and the low-balance text.
        if (loginStatus == 0) {
//            未登录
            loginStatusText.setText(R.string.login_or_register);
            userState = 2;
        } else {
            if (identStatus == 0) {
//            未实名
                loginStatusText.setText(R.string.real_name_authentication);
                userState = 3;
            } else {
                // Both amounts are parsed as doubles here, so they are expected to hold numeric
                // text once the user is logged in and verified.
                if ((Double.parseDouble(depositAmount) == 0) && (zhimaStatus == 0)) {
//                未交保证金
                    userState = 4;
                    loginStatusText.setText(R.string.cash_deposit);
                } else {
                    if (Double.parseDouble(balanceAmount) < 2) {
                        userState = 5;
                        loginStatusText.setText(R.string.balance_deficiency);

                    } else {
                        if (rentStatus == 1) {
                            userState = 6;
                            loginStatusText.setText(R.string.enable_rent_car);
                        } else {
                            userState = 7;
                            loginStatusText.setText(R.string.no_rent_car);
                        }
                    }
                }
            }
        }
    }

    public void onUserInfoResult(UserAccountWorker.GetUserInformationResults results) {
        // Non-success codes do nothing here. Exceptions and empty data were already turned into
        // toasts by UserAccountCallback.
        if (results.getCode() == UserAccountWorker.GetUserInformationResults.SUCCESS_CODE) {
            SharedPreferences.Editor editor = accountPrefs.edit();
            UserAccount userAccount = results.getRsObject();
            editor.putString("userId", userAccount.getUserId());
            editor.putInt("logon", 1);
            editor.putInt("loginStatus", 1);
            editor.putString("depositAmount", "" + userAccount.getDepositAmount());
            editor.putString("balanceAmount", "" + userAccount.getBalanceAmount());
            editor.putInt("rentStatus", userAccount.getRentStatus());
            editor.putInt("identStatus", userAccount.getIdentStatus());
            editor.putInt("noticeStatus", userAccount.getNoticeStatus());
            editor.putString("nickImage", userAccount.getNickImage());
            editor.putString("nickName", userAccount.getNickName());
            // These later puts replace the string-concatenated versions above within the same
            // edit, so the values come straight from the account getters.
            editor.putString("depositAmount", userAccount.getDepositAmount());
            editor.putString("balanceAmount", userAccount.getBalanceAmount());
            editor.putInt("zhima", userAccount.getAlizmStatus());
            editor.putString("userHeadImage", userAccount.getNickImage());
            editor.putString("refundNo", userAccount.getRefundNo());
            editor.putString("rentTradeNo", userAccount.getRentTradeNo());
            Logger.debug("5151", "rentStatus:" + userAccount.getRentStatus()
                    + "rentTradeNo" + userAccount.getRentTradeNo());
            editor.commit();
//            如果后台获取的租车状态为0隐藏租车状态栏
            if (userAccount.getRentStatus() == 0) {
                rentBarLayout.setVisibility(View.GONE);
                if (timer != null) {
                    timer.cancel();
                }
            }
//        更新用户信息之后更新租车状态
            accountPrefs = getSharedPreferences("accountData", Context.MODE_PRIVATE);
            logonFlag = accountPrefs.getInt("logon", 0);
            userPassword = accountPrefs.getString("userPhonenum", null);
            loginStatus = accountPrefs.getInt("loginStatus", 0);
            identStatus = accountPrefs.getInt("identStatus", 0);
            balanceAmount = accountPrefs.getString("balanceAmount", null);
            depositAmount = accountPrefs.getString("depositAmount", null);
            int rentStatus = accountPrefs.getInt("rentStatus", 0);

            zhimaStatus = accountPrefs.getInt("zhima", 0);
            if (loginStatus == 0) {
//            未登录
                loginStatusText.setText(R.string.login_or_register);
                userState = 2;
            } else {
                if (identStatus == 0) {
//            未实名
                    loginStatusText.setText(R.string.real_name_authentication);
                    userState = 3;
                } else {
                    if ((Double.parseDouble(depositAmount) == 0) && (zhimaStatus == 0)) {
//                未交保证金
                        userState = 4;
                        loginStatusText.setText(R.string.cash_deposit);
                    } else {
                        if (Double.parseDouble(balanceAmount) < 2) {
                            userState = 5;
                            loginStatusText.setText(R.string.balance_deficiency);
                        } else {
                            if (rentStatus == 1) {
                                userState = 6;
                                loginStatusText.setText(R.string.enable_rent_car);
                            } else {
                                userState = 7;
                                loginStatusText.setText(R.string.no_rent_car);
                            }
                        }
                    }
                }
            }

            // The drawer is refreshed last so it shows the newly committed account values.
            slidFragment.refreshUserInfo();
        }
    }

    private SharedPreferences rentPrefs;
    private TextView rentNumberText;

    private void showRentRecord(String locknum, long rentTime) {
        // The server time is fetched off the UI thread. That thread also starts the countdown, and
        // it sets networkTime only after this method has returned.
        new Thread(new Runnable() {
            @Override
            public void run() {
                networkTime = fetchNetworkTime();
            }
        }).start();
        Logger.debug("9898", "nowTime" + networkTime);
        Logger.debug("9898", "rentTime" + rentTime);
        // The label uses the same lock-number format as onNewIntent: "01-" followed by the
        // characters from index 8.
        if (locknum != null) {
            rentNumberText.setText("01-" + locknum.substring(8));
            rentBarLayout.setVisibility(View.VISIBLE);//显示租车状态栏
        }

    }

    // 显示租车状态
    private void onLatelyRentResult(UserAccountWorker.LatelyRentBikeRecordResults results) {
        // On success the record's start time and lock code are stored in "rentCarData" for later
        // clicks and onRestart. The bar is shown and the timer screen opened with request code 8.
        if (results.getCode() == UserAccountWorker.LatelyRentBikeRecordResults.SUCCESS_CODE) {
            rentTime = results.getRsObject().getRentTime();
            rentPrefs = getSharedPreferences("rentCarData", Context.MODE_PRIVATE);
            String lockCode = results.getRsObject().getLockCode();
            SharedPreferences.Editor editor = rentPrefs.edit();
            Logger.debug("3333", "主页获取的车锁编号：" + results.getRsObject().getLockCode());
            Logger.debug("3333", "主页获取的车辆编号：" + results.getRsObject().getBikeNumber());
            editor.putLong("rentTime", results.getRsObject().getRentTime());
            editor.putString("locknum", results.getRsObject().getLockCode());
            editor.commit();
            showRentRecord(results.getRsObject().getLockCode(), rentTime);
            Intent intent = new Intent();
            intent.putExtra("rentTime", rentTime);
            intent.putExtra("locknum", lockCode);
            intent.setClass(activityContext, TimeActivity.class);
            startActivityForResult(intent, 8);
        } else {
            // Any other code clears all stored rental data, so the status bar click and onRestart
            // find no lock number.
            rentPrefs = getSharedPreferences("rentCarData", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = rentPrefs.edit();
            editor.clear();
            editor.commit();
            Logger.debug("5858", "最近租车返回结果：" + results.getName());

        }
    }

    // 开始租车计时
    private void startRentCountdown(int rentSeconds) {
        // Each tick posts to the UI thread, because TimerTask runs on the Timer's own background
        // thread and views may only be changed from the UI thread.
        timerTask = new TimerTask() {
            // Starts at the elapsed seconds passed in and goes up by one each time the label is
            // updated.
            int seconds = rentSeconds;

            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (rentTimeText != null) {
                            rentTimeText.setText(formatRentTime(seconds++));
                        }
                    }
                });
            }
        };
        if (timer != null) {
            // The old timer is cancelled first so two countdowns never update the same label.
            timer.cancel(); // 停止上一次的计时
        }
        // A cancelled java.util.Timer cannot schedule again, so every countdown needs a fresh
        // Timer.
        timer = new Timer();
        if (timer != null) {
            timer.schedule(timerTask, 0, 1000);// 立即启动任务，每1s执行一次
        }
    }

    // 租车时间格式化
    private String formatRentTime(int seconds) {
        // Splits seconds into hours, minutes and seconds. For example, 3725 gives 1 hour, 2
        // minutes and 5 seconds, shown as 01:02:05. Hours are not wrapped, so 90000 shows as
        // 25:00:00.
        int hours = seconds / 3600;
        int minutes = (seconds % 3600) / 60;
        seconds = seconds % 60;
        return String.format(Locale.CHINA, "%02d:%02d:%02d", hours, minutes, seconds);
    }

    // 获取网络时间
    private long fetchNetworkTime() {
        URL url = null;
        long time = 0;
        try {
            url = new URL("http://www.baidu.com");
            URLConnection connection = url.openConnection();
            connection.connect();
            // getDate returns the response's Date header as epoch milliseconds, which gives a
            // clock that does not depend on the device time.
            time = connection.getDate();
            Logger.debug("9898", "取得网站时间：" + String.valueOf(time));
            // Elapsed seconds are (server time − rentTime) / 1000. For example, a difference of
            // 125000 ms starts the timer at 125, shown as 00:02:05. On an I/O failure this line is
            // skipped and no countdown starts.
            startRentCountdown((int) ((time - rentTime) / 1000));
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return time;
    }

    //    格式化时间
    public static String formatTimestamp(String timestamp, String via) {
        // Null, empty or the literal text "null" all give an empty string instead of a formatted
        // date.
        if (timestamp == null || timestamp.isEmpty() || timestamp.equals("null")) {
            return "";
        }
        if (via == null || via.isEmpty()) {
            via = "yyyy-MM-dd HH:mm:ss";
        }
        SimpleDateFormat sdf = new SimpleDateFormat(via);
        // The input is in seconds. Appending "000" turns it into milliseconds for Date, so "12"
        // becomes 12000 ms. Any non-numeric input makes Long.valueOf throw NumberFormatException.
        return sdf.format(new Date(Long.valueOf(timestamp + "000")));
    }

    private void onAppNewsResult(UserAccountWorker.AppNewsResults results) {
        if (results.getCode() == UserAccountWorker.AppNewsResults.SUCCESS_CODE) {
            latestAppVersion = results.getRsObject();
            Logger.debug("5858", "获取的版本信息：" + "getVerCode:" + results.getRsObject().getVerCode()
                    + "getCreateTime" + results.getRsObject().getCreateTime());
//            版本信息提示框
            if (latestAppVersion.getVerSerial() > packageInfo.versionCode) {
                FreshAlertDialog updateDialog;
                String str = latestAppVersion.getVerContent();
                // Uses the server's release notes when present, with the separator token turned
                // into line breaks. Otherwise it falls back to the stock update message.
                if (!TextUtils.isEmpty(str)) {
                    updateDialog =
                            UiUtils.createAlertDialog(this, joinNoticeLines(str), new DownloadConfirmListener(),
                                    new DismissDialogListener());

                } else {
                    updateDialog = UiUtils
                            .createAlertDialog(this, getString(R.string.app_update_dialog_message),
                                    new DownloadConfirmListener(), new DismissDialogListener());
                }
                updateDialog.show();

            } else if (latestAppVersion.getVerSerial() < packageInfo.versionCode) {
            }
        }
    }

    private String joinNoticeLines(String str) {
        // Breaks the text at each separator token and joins the pieces with newlines, with none at
        // the end. Three pieces give two line breaks.
        String[] lines = str.split("&hyit;");
        StringBuffer joined = new StringBuffer();
        for (int i = 0; i < lines.length; i++) {
            joined.append(lines[i]);
            if (i != lines.length - 1) {
                joined.append("\n");
            }
        }
        return joined.toString();
    }

    @Override
    public void onFragmentInteraction(Uri uri) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        accountPrefs = getSharedPreferences("accountData", Context.MODE_PRIVATE);
        loginStatus = accountPrefs.getInt("loginStatus", 0);
        int rentStatus = accountPrefs.getInt("rentStatus", 0);
        Logger.debug("5588", "loginStatus" + loginStatus);
        Logger.debug("5588", "resultCode" + resultCode);
        Logger.debug("5588", "requestCode" + requestCode);
        // Result code 1 while logged in, or 2 while logged out, refreshes the drawer. In every
        // case a stored rent status of 0 hides the rental bar and stops the timer.
        if (loginStatus == 1 && (resultCode == 1)) {
            slidFragment.refreshUserInfo();
        }
        if (loginStatus == 0 && (resultCode == 2)) {
            slidFragment.refreshUserInfo();
        }
        if (rentStatus == 0) {
            rentBarLayout.setVisibility(View.GONE);
            if (timer != null) {
                timer.cancel();
            }
        }
    }

    private void downloadLatestApp() {
        // Shows the non-cancelable progress dialog before the download starts. The returned task
        // is kept so DownloadCancelListener can stop it.
        downloadDialog.show();
        downloadTask = appWorker.downloadLatestApp();
    }

    private void onUserLogonResult(UserAccountWorker.UserLogonResults results) {
        // On success the whole account record is written to "accountData", with logon and
        // loginStatus forced to 1, so that onRestart and the rent button see a logged-in user.
        if (results.getCode() == UserAccountWorker.UserLogonResults.SUCCESS_CODE) {
            accountPrefs = getSharedPreferences("accountData", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = accountPrefs.edit();
            UserAccount userAccount = results.getRsObject();
            editor.putString("userId", userAccount.getUserId());
            editor.putInt("logon", 1);
            editor.putInt("loginStatus", 1);
            editor.putString("depositAmount", "" + userAccount.getDepositAmount());
            editor.putString("balanceAmount", "" + userAccount.getBalanceAmount());
            Logger.debug("8888", "缴纳保证金，金额为：" + userAccount.getDepositAmount());
            editor.putInt("rentStatus", userAccount.getRentStatus());
            editor.putInt("identStatus", userAccount.getIdentStatus());
            editor.putInt("noticeStatus", userAccount.getNoticeStatus());
            editor.putString("nickImage", userAccount.getNickImage());
            editor.putString("nickName", userAccount.getNickName());
            editor.putInt("zhima", userAccount.getAlizmStatus());
            editor.putString("userHeadImage", userAccount.getNickImage());
            editor.putString("depositAmount", userAccount.getDepositAmount());
            editor.putString("balanceAmount", userAccount.getBalanceAmount());
            editor.putString("refundNo", userAccount.getRefundNo());
            editor.putString("rentTradeNo", userAccount.getRentTradeNo());
            editor.commit();
            slidFragment.refreshUserInfo();
            accountPrefs.getString("locknum", null);

            Logger.debug("5858", "租车状态：" + userAccount.getRentStatus()
                    + "租车交易编号：" + userAccount.getRentTradeNo());
            // With an active rental, the latest record is looked up by trade id and the version
            // check is skipped on this path. Without one, the app checks for a newer version
            // instead.
            if (userAccount.getRentStatus() == 1) {
//    显示最近租车记录
                latelyRentConfig = new RequestConfig.LatelyRentBikeConfig();
                latelyRentRecordData = new RequestData.LatelyRentBikeRecordData();
                latelyRentRecordData.setUserId(userAccount.getUserId());
                latelyRentRecordData.setKeyValue(userAccount.getRentTradeNo());
                latelyRentRecordData.setKeyWord("tradeId");
                latelyRentConfig.addType();
                latelyRentConfig.addData(latelyRentRecordData);
                accountWorker.latelyRentBikeRecord(latelyRentConfig);
            } else {
//                在线更新应用版本
                checkAppVersion();
            }
//        显示用户当前的状态
            accountPrefs = getSharedPreferences("accountData", Context.MODE_PRIVATE);
            logonFlag = accountPrefs.getInt("logon", 0);
            userPassword = accountPrefs.getString("userPhonenum", null);
            loginStatus = accountPrefs.getInt("loginStatus", 0);
            identStatus = accountPrefs.getInt("identStatus", 0);
            balanceAmount = accountPrefs.getString("balanceAmount", null);
            depositAmount = accountPrefs.getString("depositAmount", null);
            zhimaStatus = accountPrefs.getInt("zhima", 0);
            int rentStatus = accountPrefs.getInt("rentStatus", 0);
            if (loginStatus == 0) {
//            未登录
                loginStatusText.setText(R.string.login_or_register);
                userState = 2;
            } else {
                // In this path identStatus 2 also counts as not verified, in addition to 0.
                if (identStatus == 0 || identStatus == 2) {
//            未实名
                    loginStatusText.setText(R.string.real_name_authentication);
                    userState = 3;
                } else {
                    if ((Double.parseDouble(depositAmount) == 0) && (zhimaStatus == 0)) {
//                未交保证金
                        userState = 4;
                        loginStatusText.setText(R.string.cash_deposit);
                    } else {
                        if (Double.parseDouble(balanceAmount) < 2) {
                            userState = 5;
                            loginStatusText.setText(R.string.balance_deficiency);
                        } else {
                            if (rentStatus == 1) {
                                userState = 6;
                                loginStatusText.setText(R.string.enable_rent_car);
                            } else {
                                userState = 7;
                                loginStatusText.setText(R.string.no_rent_car);
                            }
                        }
                    }
                }
            }
        } else {
//            登录失败
            accountPrefs = getSharedPreferences("accountData", Context.MODE_PRIVATE);
            // A failed logon clears every stored account value. The logon flag is then 0 and the
            // next start skips auto-logon.
            SharedPreferences.Editor editor = accountPrefs.edit();
            editor.clear();
            editor.commit();
            slidFragment.refreshUserInfo();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always sent to the double-press exit. Because super is not called for it, the
        // default back handling does not run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitByDoubleClick();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    // 两次按返回键退出程序
    private void exitByDoubleClick() {
        // The first press arms the flag and shows the toast. exitHandler disarms it after 2000 ms,
        // so only a second press within 2 seconds exits.
        if (!exitPending) {
            exitPending = true;
            Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
            exitHandler.sendEmptyMessageDelayed(0, 2000);
        } else {
            // Marks the user as logged out before exiting. The "logon" flag is kept, so the next
            // start still logs in automatically.
            SharedPreferences.Editor editor = accountPrefs.edit();
            editor.putInt("loginStatus", 0);
            editor.commit();
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            startActivity(intent);
            // Sends the user to the home screen, then ends the process, which also stops the
            // ticker thread.
            System.exit(0);
        }
    }

    /**
     * 去下载更新
     */
    private class DownloadConfirmListener implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Closes the update prompt before the progress dialog opens, so the two never show at
            // the same time.
            dialog.dismiss();
            downloadLatestApp();
        }
    }

    // 退出确认超时后复位
    Handler exitHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Runs 2000 ms after the first back press and disarms the exit.
            exitPending = false;
        }
    };

    /**
     * Dispatches every UserAccountWorker reply. Errors and empty data become toasts, and each
     * result type goes to its handler.
     */
    private class UserAccountCallback implements UserAccountWorker.RequestCallback {

        @Override
        public void onPreUpdate() {

        }

        @Override
        public void onPostResult(ResultBase result) {
            // The error checks come first, so a failed logon that is reported as an exception
            // reaches neither onUserLogonResult nor its clearing of the account.
            if (result.isException()) {
                UiUtils.showToast(MainActivity.this, result.getExMsg());
            } else if (result.isDataEmpty()) {
                UiUtils.showToast(MainActivity.this, result.getExMsg());
            } else if (result instanceof UserAccountWorker.UserLogonResults) {
                onUserLogonResult((UserAccountWorker.UserLogonResults) result);
            } else if (result instanceof UserAccountWorker.AppNewsResults) {
                onAppNewsResult((UserAccountWorker.AppNewsResults) result);
            } else if (result instanceof UserAccountWorker.LatelyRentBikeRecordResults) {
                onLatelyRentResult((UserAccountWorker.LatelyRentBikeRecordResults) result);
            } else if (result instanceof UserAccountWorker.GetUserInformationResults) {
                onUserInfoResult((UserAccountWorker.GetUserInformationResults) result);
            }
        }
    }

    /**
     * 开启推送的消息接收
     */

    public class MessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Any failure, including missing or malformed JSON extras, is caught and ignored, so a
            // bad push message never ends the activity.
            try {
                if (messageAction.equals(intent.getAction())) {
                    String message = intent.getStringExtra(messageExtraKey);
                    String extras = intent.getStringExtra(extrasKey);
                    JSONObject extra = new JSONObject(extras);
                    StringBuilder showMsg = new StringBuilder();
                    String dataType = extra.optString("dataType");
                    // A "lockClosed" push means the bike was locked: the rental bar is hidden and
                    // the timer stopped without waiting for the server's rent status.
                    if (dataType.equals("lockClosed")) {
                        rentBarLayout.setVisibility(View.GONE);
                        if (timer != null) {
                            timer.cancel();
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
    }


    /**
     * 设置下载进度
     *
     * @param progress
     */
    private void updateDownloadProgress(int progress) {
        // The rate is a value from AppWorker's progress result, shown in the formatted text and on
        // the bar.
        downloadRateText
                .setText(getString(R.string.common_progress_rate, progress));
        downloadProgressBar.setProgress(progress);
    }

    //检查下载的返回
    private void onAppDownloadResult(AppWorker.AppDownloadResult result) {
        // On success the downloaded file path goes to the installer helper. A failure only shows a
        // toast.
        if (result.getCode() == AppWorker.AppDownloadResult.DOWNLOAD_FAIL_CODE) {
            UiUtils.showToast(MainActivity.this, R.string.app_download_fail);
        } else if (result.getCode() == AppWorker.AppDownloadResult.DOWNLOAD_SUCCESS_CODE) {
            UiUtils.installApk(MainActivity.this, result.getAppPath());
        }
    }

    private class DownloadCancelListener implements DialogInterface.OnCancelListener {

        @Override
        public void onCancel(DialogInterface dialog) {
            // downloadTask is null until downloadLatestApp has started a download, so a cancel
            // before then does nothing.
            if (downloadTask != null) {
                downloadTask.cancleDownload();
            }
        }
    }

    /**
     * GPS提醒对话框中勾选框的监听
     */
    private class GpsAlertCheckListener implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // A checked box stores false under gpsOpenKey and an unchecked box stores true, so
            // each toggle commits the current choice at once.
            if (isChecked) {
                getSharedPreferences(gpsAlertPrefsName, Context.MODE_PRIVATE).edit()
                        .putBoolean(gpsOpenKey, false).commit();
            } else {
                getSharedPreferences(gpsAlertPrefsName, Context.MODE_PRIVATE).edit()
                        .putBoolean(gpsOpenKey, true).commit();
            }
        }
    }

    /**
     * 点击对话框的取消按钮时关闭对话框
     */
    private class DismissDialogListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Shared dismiss action for the GPS prompt and the update prompt.
            dialog.dismiss();
        }
    }

    /**
     * Called when the user clicks the settings button on the GPS reminder
     * dialog.
     */
    private class LocationSettingsListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Opens the system location settings before closing the prompt.
            openLocationSettings();
            dialog.dismiss();
        }
    }

    // 百度定位监听类
    private class BaiduLocationListener implements BDLocationListener {

        /**
         * Set false after the first good fix, and never set back because onRestart registers this
         * same instance again.
         */
        boolean isFirstLoc = true; // 是否首次定位

        @Override
        public void onReceiveLocation(BDLocation location) {
            // 刷新地图定位,map view 销毁后不在处理新接收的位置
            if (location == null || baiduMap == null) {
                // A null fix or a destroyed map only shows a toast. Nothing is stored and the dot
                // is not moved.
                UiUtils.showToast(MainActivity.this,
                        R.string.map_location_fail);
                return;
            }
            // These three location types mean no position was found. Any other type is taken as a
            // usable fix.
            if (location.getLocType() == BDLocation.TypeNone
                    || location.getLocType() == BDLocation.TypeOffLineLocationFail
                    || location.getLocType() == BDLocation.TypeServerError) {// 当不能定位时
                UiUtils.showToast(MainActivity.this,
                        R.string.map_location_fail);
            } else {
                // Saves the fix in fields that the sensor handler and the location button read
                // later.
                currentLatitude = location.getLatitude();
                currentLongitude = location.getLongitude();
                locationRadius = location.getRadius();
                cityName = location.getCity() == null ? null : location.getCity().trim();

                // Uses the newest sensor heading, so the dot keeps its direction when the position
                // updates.
                myLocationData = new MyLocationData.Builder().accuracy(location.getRadius())
                        .direction(lastDirection)
                        .latitude(location.getLatitude())
                        .longitude(location.getLongitude()).build();
                baiduMap.setMyLocationData(myLocationData);
                currentLatLng = new LatLng(
                        location.getLatitude(), location.getLongitude());
//                获取当前坐标
                String result = "定位结果：" + currentLatitude + currentLongitude;
                Log.v("5520", result);

                // Only the first fix re-centres the map. Later fixes move the dot but leave the
                // user's panning alone.
                if (isFirstLoc) {
                    isFirstLoc = false;
                    baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(currentLatLng), 500);
                }
            }
        }

        @Override
        public void onConnectHotSpotMessage(String s, int i) {
        }
    }

    /**
     * Only walking routes are handled; every other route type is ignored.
     */
    private class RoutePlanResultListener implements OnGetRoutePlanResultListener {

        @Override
        public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {
            // The loading dialog is closed first, so it goes away whether the search worked or
            // not.
            routeLoadingDialog.dismiss();
            if (walkingRouteResult == null || walkingRouteResult.error != SearchResult.ERRORNO.NO_ERROR) {
                UiUtils.showToast(MainActivity.this,
                        R.string.map_navi_route_error);
                return;
            }
            if (walkingRouteResult.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {

                UiUtils.showToast(MainActivity.this,
                        R.string.map_navi_ambiguous_error);

            } else {
                // The previous route is removed before the new one is drawn, so only one route is
                // ever on the map.
                if (routeOverlay != null) {
                    routeOverlay.removeFromMap();
                }

                if (walkingRouteResult.error == SearchResult.ERRORNO.NO_ERROR) {
                    // Only the first of the returned route lines is drawn, and the map zooms to
                    // fit it.
                    WalkingRouteLine walkingRouteLine = walkingRouteResult.getRouteLines().get(0);
                    routeOverlay = new RouteOverlay(baiduMap);
                    routeOverlay.setData(walkingRouteLine);
                    routeOverlay.addToMap();
                    routeOverlay.zoomToSpan();
                }
            }
        }

        @Override
        public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {
        }

        @Override
        public void onGetMassTransitRouteResult(MassTransitRouteResult massTransitRouteResult) {

        }

        @Override
        public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {
        }

        @Override
        public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {
        }

        @Override
        public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {

        }
    }

    /**
     * Loops without an exit condition, sending a message every second to webOpenHandler.
     */
    public class SecondTicker implements Runnable {
        @Override
        public void run() {
            // An interrupt only prints the stack trace, and the loop keeps going.
            while (true) {
                try {
                    Thread.sleep(1000); // sleep 1 second
                    Message msg = new Message();
                    msg.what = 1;
                    webOpenHandler.sendMessage(msg);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    //    跳转网页处理
    Handler webOpenHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Opens the deep-linked page at most once: the flag is cleared after the start, and
            // later ticks do nothing.
            if (pendingWebOpen) {
                Logger.debug("9898", "一直跳。");
                Intent intent = new Intent();
                intent.putExtra("webUrl", webUrl);
                intent.setClass(MainActivity.this, CommonWebViewActivity.class);
                startActivity(intent);
                pendingWebOpen = false;
            }
        }
    };

    /**
     * Sends download progress to the progress dialog and the final result to onAppDownloadResult.
     */
    private class AppDownloadCallback implements AppWorker.RequestCallback {

        @Override
        public void onPreUpdate() {

        }

        @Override
        public void onProgressUpdate(ResultBase result) {
            // Only AppDownloadProgress results carry a rate. Any other result type is ignored
            // here.
            if (result instanceof AppWorker.AppDownloadProgress) {
                int rate = ((AppWorker.AppDownloadProgress) result).getRate();
                updateDownloadProgress(rate);
            }
        }

        @Override
        public void onPostResult(ResultBase result) {
            if (result instanceof AppWorker.AppDownloadResult) {
                // The progress dialog is dismissed before the error checks, so it closes on
                // failure as well as on success.
                downloadDialog.dismiss();
            }
            if (result.isException()) {
                UiUtils.showToast(MainActivity.this, result.getExMsg());
            } else if (result.isDataEmpty()) {
                UiUtils.showToast(MainActivity.this, result.getExMsg());
            } else if (result instanceof AppWorker.AppDownloadResult) {
                onAppDownloadResult((AppWorker.AppDownloadResult) result);
            }
        }

    }
}
