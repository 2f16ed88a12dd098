/*
 * Shows a running ride timer for a rented bike and lets the rider lock or unlock it temporarily
 * over Bluetooth LE. onCreate reads the lock number, rent start time and lock type, then a
 * background thread fetches a reference time and starts a one-second counter seeded from that time
 * minus the rent time. Repeated BLE scans match lock advertisements against the rented lock
 * number, record the lock's address and type, and enable the button through uiHandler. A button
 * press connects, enables notifications and queries the lock; a notification carrying a random
 * code triggers an encrypted open or close command, and the decoded reply is reported to the
 * server and followed by a new scan. Server replies arrive through RequestCallbackHandler, and a
 * pushed broadcast whose dataType is "lockClosed" finishes the activity.
 */
package com.dravaria.xiaochen.zbikestation.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.githang.statusbar.StatusBarCompat;
import com.dravaria.xiaochen.zbikestation.R;
import com.dravaria.xiaochen.zbikestation.context.AppContext;
import com.dravaria.xiaochen.zbikestation.entity.RequestConfig;
import com.dravaria.xiaochen.zbikestation.entity.RequestData;
import com.dravaria.xiaochen.zbikestation.entity.ResultBase;
import com.dravaria.xiaochen.zbikestation.entity.UserAccount;
import com.dravaria.xiaochen.zbikestation.ui.customview.LoadingDialog;
import com.dravaria.xiaochen.zbikestation.ui.customview.MessageDialog;
import com.dravaria.xiaochen.zbikestation.utils.ByteUtil;
import com.dravaria.xiaochen.zbikestation.utils.Logger;
import com.dravaria.xiaochen.zbikestation.utils.UiUtils;
import com.dravaria.xiaochen.zbikestation.worker.GetUserInfo;
import com.dravaria.xiaochen.zbikestation.worker.UserAccountWorker;
import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.beacon.Beacon;
import com.inuker.bluetooth.library.beacon.BeaconItem;
import com.inuker.bluetooth.library.beacon.BeaconParser;
import com.inuker.bluetooth.library.connect.listener.BluetoothStateListener;
import com.inuker.bluetooth.library.connect.options.BleConnectOptions;
import com.inuker.bluetooth.library.connect.response.BleConnectResponse;
import com.inuker.bluetooth.library.connect.response.BleNotifyResponse;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.inuker.bluetooth.library.model.BleGattProfile;
import com.inuker.bluetooth.library.search.SearchRequest;
import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.response.SearchResponse;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.json.JSONObject;

public class TimeActivity extends Activity {
    /**
     * Attempts made by connectDevice for the current press; incremented before each connect and
     * reset to 0 only when a failed attempt is not retried, so one press makes at most two
     * attempts when it starts at 0.
     */
    private int retryCount = 0;
    private boolean connectionActive = false;// 蓝牙连接状态标记
    private boolean pendingFlag;
    /**
     * Address of the rented lock, set by handleScanResult only when a scanned packet carries the
     * matching lock number with RSSI between -100 and 0; every connect, notify and write call uses
     * it, and it stays null until such a packet is seen, which onDestroy checks.
     */
    private String lockMac;
    private Context context;
    private Timer timer;
    private Timer scanTimer;
    /**
     * Rent start in milliseconds from the launching intent, 0 when absent; startElapsedTimer
     * subtracts it from serverTime.
     */
    private long rentTime;
    /**
     * Reference time in milliseconds from fetchServerTime: the HTTP Date of a response, or the
     * device clock when that is missing or the request fails.
     */
    private long serverTime;
    private TextView timeTextView;
    private TextView lockNumberTextView;
    private TextView rebackErrorTextView;
    private TextView extraTextView;
    private TextView temporaryLockButton;
    private TextView titleTextView;
    private ImageButton backButton;
    private ImageButton bleIconButton;
    /**
     * Taken from the first service and that service's first characteristic of the connected lock's
     * profile; static, so every instance of this activity shares the last values set.
     */
    public static UUID serviceUuid = null;
    public static UUID characteristicUuid = null;
    /**
     * Read from preferences (10 when never saved) and replaced by handleScanResult with the low
     * six bits of the lock's info byte; 4 makes a button press send the open command, 2 the close
     * command, and 1 finishes the activity. onDestroy writes it back so the next launch starts
     * from the last scanned value.
     */
    private int lockType;
    /**
     * Both strings serve as the scan type passed to startScan after a reply and as reqType sent to
     * the server; handleScanResult sets one to null after showing its Toast, and uiHandler's case
     * 4 restores both before each command.
     */
    private String openState = "open";
    private String closeState = "close";
    private String activityName;
    /**
     * Four bytes copied from a notification whose command byte is 0x81; buildCommandFrame draws
     * its key from them, so an open or close command is built only after this arrives.
     */
    private byte[] randomCode = new byte[4];
    private String rentTradeNo;
    private String userId;

    private SearchRequest searchRequest;
    /**
     * Scan type for ordinary scans; it equals neither openState nor closeState, so such scans
     * never trigger the state Toasts in handleScanResult.
     */
    private static String searchType = "search";
    private Chronometer chronometer;
    private BluetoothClient bluetoothClient;
    private SharedPreferences accountPrefs;
    private SharedPreferences rentCarPrefs;
    private UserAccountWorker userAccountWorker;
    //定位起步
    private LocationClient locationClient;
    /**
     * Receives fixes only while locationClient is started, which happens on the first button
     * press.
     */
    private LocationUpdateListener locationListener = new LocationUpdateListener();
    /**
     * Last fix from LocationUpdateListener; both stay 0.0 until a fix arrives, and
     * sendTemporaryLock sends whatever they hold.
     */
    private double latitude;
    private double longitude;
    //定位结束


    private RequestData.TemporaryLockBikeData temporaryLockBikeData;
    private RequestConfig.TemporaryLockConfig temporaryLockConfig;
    /**
     * The only action MessageReceiver reacts to; the JSON payload is read from the extras under
     * extrasKey.
     */
    public static final String actionMessageReceived = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";
    public static final String titleKey = "title";
    public static final String messageKey = "message";
    public static final String extrasKey = "extras";
    /**
     * True between onResume and onPause; static, so it reflects the most recently resumed
     * instance.
     */
    public static boolean isForeground = false;
    private LoadingDialog openDialog;
    private LoadingDialog closeDialog;
    private MessageReceiver messageReceiver;
    private MessageDialog lockSuccessDialog;
    private MessageDialog errorDialog;
    private MessageDialog returnDialog;
    private MessageDialog.DialogClickListener dialogClickListener;
    //时间相关
    private TimerTask elapsedTimerTask;
    /**
     * Rescan after 30 s, scheduled by startScan when the marker that disables the button is seen.
     */
    private TimerTask scanTimeoutTask;
    private String lockNumber;
    private String extraText1;
    private String extraText2;

    /**
     * Created as a field on the main thread, so its messages run there; codes: 1 rescan, 2 enable
     * the button, 3 connected, 4 random code received, 5 and 6 command replies.
     */
    private Handler uiHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Posted by onSearchStopped after every 10 s scan and by the 30 s timeout, so
                // scanning repeats for as long as the activity keeps receiving these.
                case 1:
                    startScan(searchType);
                    break;
                // Posted by handleScanResult with arg1 holding the lock type just read from the
                // advertisement.
                case 2:
                    temporaryLockButton.setEnabled(true);
                    temporaryLockButton.setBackgroundColor(getResources().getColor(R.color.bike_green));
                    if (msg.arg1 == 2) {
                        temporaryLockButton.setText("");
                    }
                    if (msg.arg1 == 4) {
                        temporaryLockButton.setText("");
                    }
                    break;
                // Posted by connectDevice on success; notifications are enabled before the query
                // is written so that any notification the lock sends in answer reaches onNotify.
                case 3:
                    enableNotifications();
                    sendStatusCommand();
                    break;
                // randomCode was filled by onNotify before this was posted; resetting openState or
                // closeState restores a value handleScanResult may have nulled, so the next scan
                // can show its Toast again.
                case 4:
                    // 收到随机码
                    if (lockType == 4) {
                        sendOpenCommand();
                        openState = "open";
                        Logger.log("2018", "");
                    }
                    if (lockType == 2) {
                        sendCloseCommand();
                        closeState = "close";
                        Logger.log("2018", "");
                    }
                    break;
                case 5:
                    // 开锁通知返回
                    bluetoothClient.clearRequest(lockMac, 0);
                    // The connection is dropped after each reply so the next press starts with a
                    // new connect; the rescan passes openState so handleScanResult can check the
                    // lock's new type, and the server is told of the change.
                    bluetoothClient.refreshCache(lockMac);
                    bluetoothClient.disconnect(lockMac);
                    if (openDialog != null) {
                        openDialog.dismiss();
                    }
                    if (closeDialog != null) {
                        closeDialog.dismiss();
                    }
                    Logger.log("2018", "");
                    startScan(openState);
                    sendTemporaryLock(openState);
                    break;
                // Same teardown as case 5 for the other reply code, plus the dialog telling the
                // rider to close the lock by hand.
                case 6:
                    bluetoothClient.clearRequest(lockMac, 0);
                    bluetoothClient.refreshCache(lockMac);
                    bluetoothClient.disconnect(lockMac);
                    startScan(closeState);
                    if (openDialog != null) {
                        openDialog.dismiss();
                    }
                    if (closeDialog != null) {
                        closeDialog.dismiss();
                    }
                    Logger.log("2018", "");
                    lockSuccessDialog.show();
                    sendTemporaryLock(closeState);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Builds a temporary-lock request from the lock number, the last stored coordinates, lockMac,
     * the rent trade number and the user id; reqType is the open or close state string, and the
     * worker's reply comes back through RequestCallbackHandler to handleLockResult.
     */
    private void sendTemporaryLock(String reqType) {
        temporaryLockBikeData = new RequestData.TemporaryLockBikeData();
        RequestData.LockBikeData lockBikeData = new RequestData.LockBikeData();
        lockBikeData.setLockCode(lockNumber);
        lockBikeData.setLockLati(latitude);
        lockBikeData.setLockLngi(longitude);
        lockBikeData.setLockMac(lockMac);
        lockBikeData.setTradeId(rentTradeNo);
        lockBikeData.setUserId(userId);
        temporaryLockBikeData.setReqType(reqType);
        temporaryLockBikeData.setLockBikeData(lockBikeData);
        temporaryLockConfig = new RequestConfig.TemporaryLockConfig();
        temporaryLockConfig.addType();
        temporaryLockConfig.addData(temporaryLockBikeData);
        userAccountWorker.temporaryLockBike(temporaryLockConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.titlebg));
        context = this;
        Intent intent = getIntent();
        lockNumber = intent.getStringExtra("locknum");
        rentTime = intent.getLongExtra("rentTime", 0);
        activityName = intent.getStringExtra("activity");

        rentCarPrefs = getSharedPreferences("rentCarData", MODE_PRIVATE);
        // With the default 10 a press still connects, but no dialog is shown and a random-code
        // notification leads to no command until a scan replaces the type.
        lockType = rentCarPrefs.getInt("lockType", 10);
        temporaryLockButton = (TextView) findViewById(R.id.temporary_lock_btn);
        if (lockType == 2) {
            temporaryLockButton.setText("");
        }
        if (lockType == 4) {
            temporaryLockButton.setText("");
        }
        temporaryLockButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Location starts here so coordinates can arrive before sendTemporaryLock runs
                // after the lock replies; the dialog shown depends on the lock type at the moment
                // of the press.
                locationClient.start();
                Logger.log("2018", "");
                connectDevice(lockMac, lockType);
                Logger.log("2018", "连接的地址。" + lockMac);
                if (lockType == 4) {
                    openDialog.show();
                    Logger.log("2018", "临时开锁按钮响应。");
                }
                if (lockType == 2) {
                    closeDialog.show();
                    Logger.log("2018", "");
                }
                Logger.log("2018", "");
            }
        });
        timeTextView = (TextView) findViewById(R.id.text_time);
        lockNumberTextView = (TextView) findViewById(R.id.text_lock_number);
        lockNumberTextView.setText("01-" + lockNumber.substring(8));
        rebackErrorTextView = (TextView) findViewById(R.id.text_reback_error);
        rebackErrorTextView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // Both timers exist before the background thread below starts, because fetchServerTime
        // schedules the counter on timer.
        timer = new Timer();
        scanTimer = new Timer();
        //初始化视图
        initViews();
        initDialogs();
        //获取服务器时间
        new Thread(new Runnable() {
            // A network request cannot run on the main thread in Android, so the time fetch runs
            // here and schedules the counter itself.
            @Override
            public void run() {
                fetchServerTime();
            }
        }).start();
        // The receiver registered here and the state listener registered in onResume are both
        // removed in onDestroy.
        registerMessageReceiver();
        initWorker();
        // Must follow initWorker and precede any press: sendTemporaryLock reads userId and
        // rentTradeNo, and handleUserInfo later refreshes rentTradeNo.
        loadAccountData();
        //获取当前位置
        initLocation();
        // Its result arrives through the callback set in initWorker, so initWorker has to run
        // first.
        new GetUserInfo(userAccountWorker, context).getUserInfo();
    }

    /**
     * 注册极光推送接收器
     */
    public void registerMessageReceiver() {
        // Registers with LocalBroadcastManager, so only broadcasts sent inside this app's process
        // reach the receiver.
        messageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        filter.addAction(actionMessageReceived);
        LocalBroadcastManager.getInstance(this).registerReceiver(messageReceiver, filter);
    }

    /**
     * Shows the return reminder every time the activity becomes visible, including when coming
     * back from another screen.
     */
    @Override
    protected void onStart() {
        returnDialog.show();
        super.onStart();
    }

    /**
     * Refreshes the account each time the activity returns from the stopped state; if the server
     * reports no active rental, handleUserInfo closes this screen.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        new GetUserInfo(userAccountWorker, context).getUserInfo();
    }

    /**
     * Only latitude and longitude are kept in fields for sendTemporaryLock; the address values are
     * read into locals.
     */
    public class LocationUpdateListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
            String addrStr = location.getAddrStr();
            String country = location.getCountry();
            String province = location.getProvince();
            String city = location.getCity();
            String district = location.getDistrict();
            String street = location.getStreet();
        }

        @Override
        public void onConnectHotSpotMessage(String message, int status) {

        }
    }

    private void initLocation() {
        //声明LocationClient类
        locationClient = new LocationClient(getApplicationContext());
        //注册监听函数
        locationClient.registerLocationListener(locationListener);
        // Configures updates every 1000 ms with GPS and address data, but nothing is delivered
        // until locationClient.start() on a button press; onDestroy stops it.
        LocationClientOption option = new LocationClientOption();
        //需要地址信息
        option.setIsNeedAddress( true);
        //使用gps
        option.setOpenGps( true);
        //定位请求的间隔，单位ms
        option.setScanSpan( 1000);
        option.setCoorType("");
        option.setAddrType("all");
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//高精度定位模式
        locationClient.setLocOption(option);
    }

    /**
     * userId and rentTradeNo may be null when those keys were never stored.
     */
    private void loadAccountData() {
        accountPrefs = getSharedPreferences("accountData", MODE_PRIVATE);
        userId = accountPrefs.getString("userId", null);
        rentTradeNo = accountPrefs.getString("rentTradeNo", null);
    }


    /**
     * The callback routes every worker result through RequestCallbackHandler.onPostResult.
     */
    private void initWorker() {
        userAccountWorker = new UserAccountWorker((AppContext) getApplicationContext());
        userAccountWorker.setCallback(new RequestCallbackHandler());
    }

    /**
     * Copies the account into the accountData preferences with a synchronous commit; the later
     * puts of depositAmount and balanceAmount replace the earlier ones in the same edit. A rent
     * status of 0 returns result code 9 to the caller and finishes.
     */
    public void handleUserInfo(UserAccountWorker.GetUserInformationResults result) {
        if (result.getCode() == UserAccountWorker.GetUserInformationResults.SUCCESS_CODE) {
            SharedPreferences.Editor editor = accountPrefs.edit();
            UserAccount userAccount = result.getRsObject();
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
            editor.putString("depositAmount", userAccount.getDepositAmount());
            editor.putString("balanceAmount", userAccount.getBalanceAmount());
            editor.putInt("zhima", userAccount.getAlizmStatus());
            editor.putString("userHeadImage", userAccount.getNickImage());
            editor.putString("refundNo", userAccount.getRefundNo());
            editor.putString("rentTradeNo", userAccount.getRentTradeNo());
            // Keeps the in-memory trade number used by sendTemporaryLock in step with the stored
            // one.
            rentTradeNo = userAccount.getRentTradeNo();
            Logger.log("5151", "rentStatus:" + userAccount.getRentStatus() + "rentTradeNo" + userAccount.getRentTradeNo());
            editor.commit();
            if (userAccount.getRentStatus() == 0) {
                setResult(9);
                this.finish();
                Logger.log("2018", "");
            }
        }
    }

    /**
     * Results of temporary-lock requests are logged and do not change the screen.
     */
    private void handleLockResult(UserAccountWorker.TemporaryLockBikeResults results) {
        Logger.log("8888","result,code:"+results.getCode()+"result,name:"+results.getName());
    }

    /**
     * 初始化Dialog
     */

    private void initDialogs() {
        // The two loading dialogs are shown by a button press and dismissed on a lock reply or any
        // connect or write failure.
        openDialog = new LoadingDialog(context, R.style.dialog, "");
        closeDialog = new LoadingDialog(context, R.style.dialog, "");
        dialogClickListener = new MessageDialog.DialogClickListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm, int type) {
                // All three message dialogs are built with type 3, so a click on any of them
                // dismisses all three.
                if (type == 3) {
                    lockSuccessDialog.dismiss();
                    errorDialog.dismiss();
                    returnDialog.dismiss();
                }
            }
        };
        lockSuccessDialog = new MessageDialog(context, R.style.dialog, 3,
                "", "请听到车锁提示音后手动关锁！\n注意：临时锁车会继续扣费！", "", dialogClickListener);
        errorDialog = new MessageDialog(context, R.style.dialog, 3,
                "", "发生错误，请您稍后重试！", "", dialogClickListener);
        returnDialog = new MessageDialog(context, R.style.dialog, 3,
                "", "还车时请将车子推入站点区域内\n否者继续扣费！", "", dialogClickListener);
    }

    /**
     * 获取服务器时间，用于计时器的初始化
     */
    private void fetchServerTime() {
        // Captured before the request, so the fallback time does not include the network delay.
        long currentTime = System.currentTimeMillis();
        Logger.log("2018", "" + currentTime);
        try {
            URL url = new URL("http://www.baidu.com");
            URLConnection connection = url.openConnection();
            connection.connect();
            // getDate returns 0 when the response has no Date header, which the next branch
            // replaces with the device clock.
            long date = connection.getDate();
            Logger.log("2018", "取得网站时间：" + String.valueOf(date));
            if (date == 0) {
                serverTime = currentTime;
            } else {
                serverTime = date;
            }
            // Each path through this method, success or either caught exception, starts the
            // counter exactly once.
            startElapsedTimer();

        } catch (MalformedURLException e) {
            e.printStackTrace();
            Logger.log("2018", "" + e);
            serverTime = currentTime;
            startElapsedTimer();
        } catch (IOException e) {
            e.printStackTrace();
            Logger.log("2018", "" + e);
            serverTime = currentTime;
            startElapsedTimer();
        }

    }

    /**
     * bluetoothClient used by the icon's click handler is created in onResume, not here.
     */
    private void initViews() {
        titleTextView = (TextView) findViewById(R.id.head_title_text2);
        backButton = (ImageButton) findViewById(R.id.head_back_btn2);
        bleIconButton = (ImageButton) findViewById(R.id.ble_icon_btn);
        bleIconButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bluetoothClient.isBluetoothOpened()) {
                    Toast.makeText(context, "您的手机蓝牙已打开！", Toast.LENGTH_SHORT).show();
                } else {
                    bluetoothClient.openBluetooth();
                }
            }
        });
        titleTextView.setText("");
        backButton.setOnClickListener(UiUtils.createBackListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        isForeground = true;
        // A new client is created and its state listener registered on every resume; onDestroy
        // unregisters the listener from the client current at that time.
        bluetoothClient = new BluetoothClient(context);
        bluetoothClient.registerBluetoothStateListener(connectStatusListener);
        // When Bluetooth is off, the state listener starts scanning once it is switched on.
        if (bluetoothClient.isBluetoothOpened()) {
            startScan(searchType);
        } else {
            temporaryLockButton.setText("打开蓝牙可临时锁车");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isForeground = false;
    }

    /**
     * 开启耗时计时
     */

    public void startElapsedTimer() {
        // Runs on the timer's thread immediately and then every 1000 ms, handing the display
        // update to the UI thread.
        elapsedTimerTask = new TimerTask() {
            // Seconds already elapsed since renting; e.g. serverTime - rentTime = 3,725,000 ms
            // gives 3725, shown as 1 h 2 min 5 s and then counting up from there.
            int count = (int) ((serverTime - rentTime) / 1000);

            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // count is read and incremented only inside this UI-thread runnable, so
                        // the timer thread never touches it.
                        String time = formatDuration(count++);
                        timeTextView.setText(time);
                        int costs = count / 1800 + 2;
                    }

                });
            }
        };
        try {
            timer.schedule(elapsedTimerTask, 0, 1000);
        } catch (IllegalStateException e) {
            // 取得服务器时间前页面已关闭，计时器已取消
        }
    }


    /**
     * Splits seconds into hours, minutes and seconds with no day rollover: 3725 gives 1, 2, 5 and
     * 90000 gives 25, 0, 0.
     */
    private String formatDuration(int count) {
        int hour = count / 3600;
        int minute = (count % 3600) / 60;
        int second = count % 60;
        return String.format(Locale.CHINA, "", hour, minute, second);
    }

    @Override
    protected void onStop() {
        // Stops scanning while the activity is not visible; onResume starts a new scan.
        bluetoothClient.stopSearch();
        Logger.log("2018", "");
        super.onStop();

    }

    /**
     * 重写OnDestroy方法以取消位置监听功能
     */

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling timer here makes a late startElapsedTimer from the time thread throw
        // IllegalStateException, which that method catches.
        locationClient.stop();
        bluetoothClient.stopSearch();
        Logger.log("2018", "");
        if (lockMac != null) {
            bluetoothClient.clearRequest(lockMac, 0);
        }
        if (timer != null) {
            timer.cancel();
        }
        if (scanTimer != null) {
            scanTimer.cancel();
        }
        bluetoothClient.unregisterBluetoothStateListener(connectStatusListener);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(messageReceiver);
        // Saves the last scanned lock type so the next launch of this screen starts with it.
        rentCarPrefs = getSharedPreferences("rentCarData", MODE_PRIVATE);
        SharedPreferences.Editor editor = rentCarPrefs.edit();
        editor.putInt("lockType", lockType);
        editor.commit();
    }

    /**
     * 开启扫描
     */

    private void startScan(final String type) {
        // One 10-second BLE scan; when it ends, onSearchStopped posts message 1, which starts the
        // next one with the plain search type regardless of the type passed here.
        searchRequest = new SearchRequest.Builder()
                .searchBluetoothLeDevice(10000, 1)
                .build();
        bluetoothClient.search(searchRequest, new SearchResponse() {

            @Override
            public void onSearchStarted() {

            }

            @Override
            public void onDeviceFounded(SearchResult result) {
                // 只处理车锁的广播包
                Beacon packet = new Beacon(result.scanRecord);
                // Skips packets with fewer than three items or with items too short for the marker
                // bytes, so only lock-format advertisements are parsed.
                if (packet.mItems.size() < 3 || packet.mItems.get(1).len <= 2 || packet.mItems.get(2).len < 3)
                    return;
                BeaconItem item = packet.mItems.get(1);
                BeaconParser bleValueReader = new BeaconParser(item);

                // The first two bytes of item 1 are a marker that chooses between the two branches
                // below.
                int byte1 = bleValueReader.readByte();
                int byte2 = bleValueReader.readByte();
                // For this marker the button is disabled, with text reporting the station area,
                // unless the lock type is 4; scanning stops and restarts after 30 s through the
                // timeout task.
                if (byte1 == 0x59 && byte2 == 0x48 && lockType!=4) {
                    scanTimer = new Timer();
                    bluetoothClient.stopSearch();
                    // Cancels its own timer so that timer holds no further tasks, then asks
                    // uiHandler for a new scan.
                    scanTimeoutTask = new TimerTask() {
                        @Override
                        public void run() {
                            if (scanTimer != null) {
                                scanTimer.cancel();
                            }
                            if (scanTimeoutTask != null) {
                                scanTimeoutTask.cancel();
                            }
                            Message message = new Message();
                            message.what = 1;
                            uiHandler.sendMessage(message);
                        }
                    };
                    scanTimer.schedule(scanTimeoutTask, 30000);
                    temporaryLockButton.setEnabled(false);
                    temporaryLockButton.setBackgroundColor(getResources().getColor(R.color.ble_gray));
                    temporaryLockButton.setText("站点范围，不能临时锁车");
                } else if (byte1 == 0x5A && byte2 == 0x57) {
                    item = packet.mItems.get(2);
                    bleValueReader = new BeaconParser(item);
                    bleValueReader.setPosition(15);
                    int rentState = bleValueReader.readByte();
                    // Runs for every packet with this marker, whichever lock sent it; the
                    // lock-number comparison happens inside.
                    handleScanResult(result, type);
                    switch (rentState) {
                        case 1:
                            Log.v("5523", "");
                            break;
                        case 2:
                            Log.v("5523", "");
                            break;
                        case 3:
                            Log.v("5523", "车锁租车状态：在租，临时还车");
                            break;
                        case 4:
                            Log.v("5523", "车锁租车状态：故障，不可租");
                            break;
                        case 5:
                            Log.v("5523", "车锁租车状态：还车处理中，不可租");
                            break;
                        case 6:
                            Log.v("5523", "");
                            break;
                        default:
                            break;
                    }
                }

            }

            @Override
            public void onSearchStopped() {
                Message msg = new Message();
                msg.what = 1;
                uiHandler.sendMessage(msg);
            }

            @Override
            public void onSearchCanceled() {

            }
        });
    }

    /**
     * Parses item 2 of the advertisement: bytes 12 and 13 form the lock number and byte 15 is the
     * lock info, the same byte startScan logs as the rent state.
     */
    private void handleScanResult(SearchResult result, String type) {
        Beacon packet = new Beacon(result.scanRecord);
        //判断数据包是否正常
        BeaconItem temp = null;
        // Lock-number and info bytes sit at fixed offsets of item 2, so packets without that item
        // are ignored.
        if (packet.mItems.size() < 3) return;
        temp = packet.mItems.get(2);
        BeaconParser bleValueReader = new BeaconParser(temp);
        int byte1 = bleValueReader.readByte();
        int byte2 = bleValueReader.readByte();
        bleValueReader.setPosition(2);
        int byte3 = bleValueReader.readByte();
        int byte4 = bleValueReader.readByte();
        int byte5 = bleValueReader.readByte();
        int byte6 = bleValueReader.readByte();
        int byte7 = bleValueReader.readByte();
        int byte8 = bleValueReader.readByte();
        String byte3to8 = toHexByte(byte3) + toHexByte(byte4) + toHexByte(byte5) + toHexByte(byte6) + toHexByte(byte7) + toHexByte(byte8);
        bleValueReader.readByte();
        bleValueReader.readByte();
        bleValueReader.readByte();
        bleValueReader.readByte();
        // Big-endian lock number; e.g. bytes 0x01 and 0x2C give 1 * 256 + 44 = 300, formatted as
        // "00300" and matched when lockNumber.substring(8) is "00300".
        int byte11 = bleValueReader.readByte() * 256 + bleValueReader.readByte();
        String byte11to12 = formatLockNumber(byte11) + "";
        bleValueReader.readByte();
        int lockInfo = bleValueReader.readByte();

        // The switch has only a default branch, so this body runs for every lock type.
        switch (lockType) {
            default:
                if (byte11to12.equals(lockNumber.substring(8))) {
                    // The low six bits carry the type; e.g. an info byte of 0x42 gives 0x02, which
                    // makes the next press send the close command.
                    lockType = lockInfo & 0x3f;
                    // Type 1 ends this screen at once, before the address is recorded.
                    if (lockType == 1) {
                        this.finish();
                        break;
                    }
                    // Shown only when the scan that follows an open reply finds type 2; nulling
                    // openState stops repeats until uiHandler's case 4 resets it.
                    if (type.equals(openState) && lockType == 2) {
                        Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
                        openState = null;
                    }
                    if (type.equals(closeState) && lockType == 1) {
                        Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
                        closeState = null;
                    }
                    // Accepts the lock only with an RSSI strictly between -100 and 0; the button
                    // is enabled through uiHandler on the main thread, while the disabling branch
                    // changes it directly.
                    if ((result.rssi < 0)&&(result.rssi>-100)) {
                        Logger.log("2018", "发现目标设备。");
                        Logger.log("2018", "" + byte11to12);

                        lockMac = result.getAddress();
                        Message message = new Message();
                        message.what = 2;
                        message.arg1 = lockType;
                        uiHandler.sendMessage(message);
                    } else {
                        temporaryLockButton.setEnabled(false);
                        temporaryLockButton.setBackgroundColor(getResources().getColor(R.color.ble_gray));
                    }
                }
                bleValueReader.readByte();
                toHexByte(bleValueReader.readByte());
                bleValueReader.readByte();
                bleValueReader.readByte();
                bleValueReader.readByte();
                bleValueReader.readByte();
                break;
        }

    }


    /**
     * 连接指定设备
     *
     * @param address
     * @param dataType
     */

    public void connectDevice(final String address, final int dataType) {
        // Each attempt waits up to 15 s; on success the UUIDs are taken and message 3 continues on
        // the main thread, on failure the dialogs close and one retry follows when retryCount
        // allows it.
        BleConnectOptions options = new BleConnectOptions.Builder()
                .setConnectTimeout(15000)
                .build();
        retryCount++;
        bluetoothClient.connect(address, options, new BleConnectResponse() {
            @Override
            public void onResponse(int code, BleGattProfile profile) {
                Logger.log("2018", "" + code + "" + profile);
                // Code 0 is success; any other code counts as a failed attempt.
                if (code == 0) {
                    Logger.log("2018", "");
                    serviceUuid = profile.getServices().get(0).getUUID();
                    characteristicUuid = profile.getServices().get(0).getCharacters().get(0).getUuid();
                    Message msg = new Message();
                    msg.what = 3;
                    msg.arg1 = dataType;
                    uiHandler.sendMessage(msg);
                } else {
                    if (openDialog != null) {
                        openDialog.dismiss();
                    }
                    if (closeDialog != null) {
                        closeDialog.dismiss();
                    }
                    // From retryCount 0: the first attempt sets it to 1, a failure retries and
                    // sets 2, a second failure is not retried and resets it to 0.
                    if (retryCount < 2) {
                        connectDevice(address, dataType);
                        Logger.log("2018", "");
                    } else {
                        retryCount = 0;
                    }
                }
            }
        });
    }

    /**
     * 使能通知
     */

    private void enableNotifications() {
        // Registers for notifications on the characteristic found at connect; each reply is routed
        // to uiHandler by its command byte.
        connectionActive = true;
        bluetoothClient.notify(lockMac, serviceUuid, characteristicUuid, new BleNotifyResponse() {

            @Override
            public void onNotify(UUID service, UUID character, byte[] value) {
                Log.v("8888",""+ByteUtil.bytesToHex(decodeNotification(value)));
                // Frames whose second byte is 0xAA are decoded first, so the command byte at index
                // 3 and randomCode are read from plain data; the log line above decodes every
                // frame, so it needs at least 19 bytes.
                if ((value[1] & 0xff) == 170) {
                    value = decodeNotification(value);
                }
                // value[3] is a signed byte that widens with sign extension, so 0xffffff81 matches
                // the byte 0x81; the random code occupies bytes 4 to 7.
                if (value[3] == 0xffffff81) {
                    randomCode[0] = value[4];
                    randomCode[1] = value[5];
                    randomCode[2] = value[6];
                    randomCode[3] = value[7];
                    Message msg = new Message();
                    msg.what = 4;
                    uiHandler.sendMessage(msg);
                    Logger.log("2018", "获取到随机码。");
                }
                // Command byte 0x83 leads to uiHandler case 5, 0x82 below to case 6.
                if (value[3] == 0xffffff83) {
                    Message msg = new Message();
                    msg.what = 5;
                    uiHandler.sendMessage(msg);
                    Logger.log("2018", "开锁通知返回。");
                }
                if (value[3] == 0xffffff82) {
                    Message msg = new Message();
                    msg.what = 6;
                    uiHandler.sendMessage(msg);
                    Logger.log("2018", "");
                }
                Log.v("5566", "接到通知返回：" + value[1]);
                Log.v("5566", "解密了！！！");
            }

            @Override
            public void onResponse(int code) {
                if (code == 0) {
                    Log.v("5523", "接收通知成功！");
                }
                if (code == -1) {
                    Log.v("5523", "");
                }
            }
        });
    }

    /**
     * 车锁状态查询
     */

    private void sendStatusCommand() {
        // The query frame goes out without the encryption step used for open and close; a write
        // code of -1 closes the dialogs and shows an error Toast.
        byte[] sendQueryData;
        sendQueryData = ByteUtil.buildQueryFrame((byte) 1);
        bluetoothClient.write(lockMac, serviceUuid, characteristicUuid, sendQueryData, new BleWriteResponse() {
            @Override
            public void onResponse(int code) {
                if (code == 0) {
                    Logger.log("2018", "");
                }
                if (code == -1) {
                    Logger.log("2018", "指令发送失败");
                    if (openDialog != null) {
                        openDialog.dismiss();
                    }
                    if (closeDialog != null) {
                        closeDialog.dismiss();
                    }

                    Toast.makeText(context, "发生错误，请重试！", Toast.LENGTH_SHORT).show();
                }
                Logger.log("2018", "写进去了！！！！！！！");
            }
        });
    }

    public void sendOpenCommand() {
        byte[] buildCommandData;
        byte[] sendCommandData;
        buildCommandData = ByteUtil.buildCommandFrame((byte) 3);
        // The byte passed as the second argument does not change the frame: buildCommandFrame
        // replaces it with a byte from randomCode.
        sendCommandData = buildCommandFrame(buildCommandData, (byte) 3);
        bluetoothClient.write(lockMac, serviceUuid, characteristicUuid, sendCommandData, new BleWriteResponse() {
            @Override
            public void onResponse(int code) {
                if (code == 0) {
                    Logger.log("2018", "开锁命令写入成功！");
                }
                if (code == -1) {
                    if (openDialog != null) {
                        openDialog.dismiss();
                    }
                    if (closeDialog != null) {
                        closeDialog.dismiss();
                    }
                    Toast.makeText(context, "发生错误，请重试！", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    public void sendCloseCommand() {
        byte[] sendQueryData;
        byte[] sendCommandData;
        sendQueryData = ByteUtil.buildQueryFrame((byte) 2);
        // Byte 4 is forced to 0x02 after ByteUtil builds the query frame, before the frame is
        // encrypted.
        sendQueryData[4] = 0x02;
        sendCommandData = buildCommandFrame(sendQueryData, (byte) 2);
        bluetoothClient.write(lockMac, serviceUuid, characteristicUuid, sendCommandData, new BleWriteResponse() {
            @Override
            public void onResponse(int code) {
                if (code == -1) {
                    if (openDialog != null) {
                        openDialog.dismiss();
                    }
                    if (closeDialog != null) {
                        closeDialog.dismiss();
                    }
                    Toast.makeText(context, "发生错误，请重试！", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    // 用随机码加密指令帧
    private byte[] buildCommandFrame(byte[] sendData, byte key) {
        // Takes bytes 3 to 18 of sendData, which needs at least 19 bytes; the output is 20 bytes:
        // header 0x55 0xAA, a key byte, 16 encrypted bytes and a checksum.
        byte checksum;
        byte[] shifted;
        byte[] plain = new byte[16];
        byte[] front;
        byte[] rest;
        byte[] frame = new byte[20];
        int keyByte;

        key = randomCode[0];
        Log.v("5566", "数组第一位：" + randomCode[0]);
        // randomCode[0] & 0x03 picks an index from 0 to 3, so the key is one of the four
        // random-code bytes.
        key = randomCode[randomCode[0] & 0x03];
        Log.v("5566", "" + key);
        Log.v("5523", "" + key);


        // Masking with 0xF0 and 0x0F removes the sign extension of key, so the swap below works on
        // its eight bits.
        int highBits = (key) & 0xF0;
        Log.v("5566", "" + highBits);

        int lowBits = (key) & 0x0F;

        Log.v("5566", "" + lowBits);
        int high4 = highBits >> 4;

        Log.v("5566", "high4" + high4);
        lowBits = lowBits << 4;

        Log.v("5566", "" + lowBits);

        // Nibble swap followed by XOR with 0x57; e.g. key 0x36 swaps to 0x63 and becomes 0x34,
        // which goes into frame[2] so decodeNotification can recover the key.
        keyByte = high4 + lowBits;
        Log.v("5566", "" + keyByte);
        keyByte = keyByte ^ 0x57;
        Log.v("5566", "" + keyByte);

        // Bits 2 to 5 of the key give a rotation from 0 to 15; key 0x36 gives (0x36 & 0x3C) >> 2 =
        // 13.
        int shift = (key & 0x3c) >> 2;
        Log.v("5520", "加密移动次数：" + shift);

        System.arraycopy(sendData, 3, plain, 0, 16);
        front = new byte[shift];
        rest = new byte[16 - shift];
        // Rotates the 16 bytes right by shift: with 13, shifted is plain[3..15] followed by
        // plain[0..2].
        System.arraycopy(plain, 0, rest, 0, 16 - shift);
        System.arraycopy(plain, 16 - shift, front, 0, shift);
        shifted = concatBytes(front, rest);
        Log.v("5520", "" + bytesToHex(shifted));


        frame[0] = (byte) 0x55;
        frame[1] = (byte) 0xAA;
        frame[2] = (byte) keyByte;
        for (int i3 = 0; i3 < 16; i3++) {
            // Each byte is XORed with a running key that then absorbs the encrypted byte and is
            // scrambled with the index; decodeNotification repeats the same key updates, so both
            // loops have to change together.
            shifted[i3] ^= key;
            key = (byte) (key + shifted[i3]);
            key = (byte) (key * 87 + 89 + i3);
            frame[i3 + 3] = shifted[i3];
        }
        checksum = 0x00;
        // The checksum is the sum of bytes 0 to 18 with byte overflow wrapping modulo 256.
        for (int i = 0; i < 19; i++) {
            checksum += frame[i];
        }
        frame[19] = (byte) (checksum & 0xFF);
        ByteUtil.bytesToHex(frame);
        return frame;
    }


    // 解密车锁通知
    private byte[] decodeNotification(byte[] notificationData) {
        // Inverts buildCommandFrame on bytes 3 to 18 of a frame of at least 19 bytes: XOR with
        // 0x57 and a nibble swap recover the key, e.g. 0x34 gives 0x36.
        int keyByte = notificationData[2] ^ 0x57;
        byte[] decrypted = new byte[16];
        byte seed;
        byte processKey;
        processKey = (byte) (((keyByte & 0x0f) << 4) + ((keyByte & 0xf0) >> 4));
        seed = processKey;
        Log.v("5523", "" + seed);
        System.arraycopy(notificationData, 3, decrypted, 0, 16);
        // The running key absorbs the encrypted byte saved before the XOR, matching how
        // buildCommandFrame updates it after encrypting.
        for (int i3 = 0; i3 < 16; i3++) {
            byte cipherByte = decrypted[i3];
            decrypted[i3] = (byte) (decrypted[i3] ^ processKey);
            processKey = (byte) (processKey + cipherByte);
            processKey = (byte) (processKey * 87 + 89 + i3);
        }
        byte[] shifted;
        byte[] rest;
        byte[] front;
        int shift = (notificationData[2] >> 4) + (notificationData[2] << 4);
        // Recomputed from the recovered key, which is the same rotation count buildCommandFrame
        // used.
        shift = (seed & 0x3c) >> 2;
        Log.v("5520", "" + shift);
        rest = new byte[16 - shift];
        front = new byte[shift];
        // Rotates left by shift, undoing the right rotation applied during encryption.
        System.arraycopy(decrypted, 0, front, 0, shift);
        System.arraycopy(decrypted, shift, rest, 0, 16 - shift);
        shifted = concatBytes(rest, front);
        //拼装
        byte[] decoded = new byte[20];
        byte checkSum;
        decoded[0] = (byte) 0x55;
        decoded[1] = (byte) 0xAA;
        // Byte 2 of the result holds the recovered key rather than the transmitted byte, and the
        // checksum is recomputed over the rebuilt header and plain data.
        decoded[2] = seed;
        checkSum = (byte) (decoded[0] + decoded[1] + decoded[2]);
        for (int i = 0; i < 16; i++) {
            decoded[i + 3] = shifted[i];
            checkSum = (byte) (checkSum + shifted[i]);
        }
        decoded[19] = checkSum;
        Log.v("5566", "解码之后的通知：" + ByteUtil.bytesToHex(decoded));

        return decoded;
    }

    /**
     * Returns a new array holding first followed by second; for empty inputs the result is empty.
     */
    public static byte[] concatBytes(byte[] first, byte[] second) {
        byte[] joined = new byte[first.length + second.length];
        System.arraycopy(first, 0, joined, 0, first.length);
        System.arraycopy(second, 0, joined, first.length, second.length);
        return joined;
    }

    /**
     * For 0 to 255 gives two uppercase hex digits, e.g. 10 gives 0A and 171 gives AB; a negative
     * value also takes the first branch and yields more digits.
     */
    public String toHexByte(int value) {
        String hex = "";
        if (value < 16) {
            hex = "0" + Integer.toHexString(value).toUpperCase();
        } else {
            hex = Integer.toHexString(value).toUpperCase();
        }
        return hex;
    }

    /**
     * Zero-pads to five digits, e.g. 7 gives 00007 and 300 gives 00300; values of 10000 and above
     * are returned unpadded.
     */
    private String formatLockNumber(int content) {
        String result = null;
        if (content < 10) {
            result = "0000" + content;
        }
        if (10 <= content && content < 100) {
            result = "000" + content;
        }
        if (100 <= content && content < 1000) {
            result = "00" + content;
        }
        if (1000 <= content && content < 10000) {
            result = "0" + content;
        }
        if (10000 <= content) {
            result = content + "";
        }
        return result;
    }

    /**
     * Joins one formatted piece for each of the first len bytes; len larger than data.length
     * throws ArrayIndexOutOfBoundsException.
     */
    private String formatBytes(byte[] data, int len) {
        String text = "";
        String part;
        for (int i = 0; i < len; i++) {
            part = String.format("", data[i]);
            text += part;
        }
        return text;
    }

    /**
     * Lowercase, two digits per byte, e.g. {0x0A, (byte) 0xFF} gives 0aff; returns null for a null
     * or empty array.
     */
    public static String bytesToHex(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        String result = null;
        if (bytes != null && bytes.length > 0) {
            for (int i = 0; i < bytes.length; i++) {
                String digits = Integer.toHexString(bytes[i] & 0xFF);
                if (digits.length() < 2) {
                    hex.append(0);
                }
                hex.append(digits);
            }
            result = hex.toString();
        }
        return result;
    }

    // 蓝牙开关状态监听
    private final BluetoothStateListener connectStatusListener = new BluetoothStateListener() {
        // Reacts to the phone's Bluetooth being switched on or off, not to the lock connection: on
        // starts a scan, off disables the button.
        @Override
        public void onBluetoothStateChanged(boolean isConnected) {
            if (isConnected) {
                Logger.log("2018", "");
                startScan(searchType);
            } else {
                temporaryLockButton.setText("打开手机蓝牙可临时锁车");
                temporaryLockButton.setEnabled(false);
                temporaryLockButton.setBackgroundColor(getResources().getColor(R.color.ble_gray));
            }
        }
    };

    /**
     * onPostResult runs for every worker request; exception and empty-data results show the
     * worker's message, and other results are dispatched by their class.
     */
    private class RequestCallbackHandler implements UserAccountWorker.RequestCallback {
        @Override
        public void onPreUpdate() {
        }

        @Override
        public void onPostResult(ResultBase result) {
            Logger.log("2018", "code:" + result);
            if (result.isException()) {
                UiUtils.showMessage(TimeActivity.this, result.getExMsg());
            } else if (result.isDataEmpty()) {
                UiUtils.showMessage(TimeActivity.this, result.getExMsg());
            } else if(result instanceof UserAccountWorker.TemporaryLockBikeResults){
                handleLockResult((UserAccountWorker.TemporaryLockBikeResults) result);
            }else if(result instanceof UserAccountWorker.GetUserInformationResults){
                handleUserInfo((UserAccountWorker.GetUserInformationResults) result);
            }
        }
    }

    /**
    * 自定义接收器
    */
   public class MessageReceiver extends BroadcastReceiver {
       /**
        * Any exception, including JSON parsing of null or malformed extras, is caught and ignored,
        * so a bad push has no effect.
        */
       @Override
       public void onReceive(Context context, Intent intent) {
           try {
               if (actionMessageReceived.equals(intent.getAction())) {
                   String message = intent.getStringExtra(messageKey);
                   String extras = intent.getStringExtra(extrasKey);
                   JSONObject obj = new JSONObject(extras);
                   StringBuilder showMsg = new StringBuilder();
                   String dataType = obj.optString("dataType");
                   // Only this dataType acts: the screen finishes and the ride counter stops; any
                   // other or missing dataType is ignored.
                   if (dataType.equals("lockClosed")){
                       finish();
                       if (timer != null) {
                           timer.cancel();
                       }
                   }
               }
           } catch (Exception e){
           }
       }
   }

}
