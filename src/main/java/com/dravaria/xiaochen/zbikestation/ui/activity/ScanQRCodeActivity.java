/*
 * Scans QR codes with the camera and turns a matching code into an open-lock request that carries
 * the lock code and the stored user credentials. The scan callback accepts only text of the form
 * "key=value" whose key contains "lvdao". It stops scanning and hands the request to
 * UserAccountWorker. OpenLockCallback routes the reply to handleOpenLockResult, which on success
 * records the rental and opens TimeActivity from a background thread; on failure it shows a
 * dialog. A light sensor switches the torch automatically until the user presses the flash button.
 * Scanning starts on first window focus, restarts in onStart and stops in onStop, and the sensor
 * is registered one second after each resume through sensorHandler.
 */
package com.dravaria.xiaochen.zbikestation.ui.activity;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.githang.statusbar.StatusBarCompat;
import com.dravaria.xiaochen.zbikestation.R;
import com.dravaria.xiaochen.zbikestation.camera.CameraManager;
import com.dravaria.xiaochen.zbikestation.camera.CameraPreview;
import com.dravaria.xiaochen.zbikestation.camera.ScanCallback;
import com.dravaria.xiaochen.zbikestation.context.AppContext;
import com.dravaria.xiaochen.zbikestation.entity.RequestConfig;
import com.dravaria.xiaochen.zbikestation.entity.RequestData;
import com.dravaria.xiaochen.zbikestation.entity.ResultBase;
import com.dravaria.xiaochen.zbikestation.entity.UserAccount;
import com.dravaria.xiaochen.zbikestation.ui.customview.LoadingDialog;
import com.dravaria.xiaochen.zbikestation.ui.customview.MessageDialog;
import com.dravaria.xiaochen.zbikestation.utils.Logger;
import com.dravaria.xiaochen.zbikestation.utils.SecureCipher;
import com.dravaria.xiaochen.zbikestation.utils.UiUtils;
import com.dravaria.xiaochen.zbikestation.worker.GetUserInfo;
import com.dravaria.xiaochen.zbikestation.worker.UserAccountWorker;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.List;

public class ScanQRCodeActivity extends AppCompatActivity implements SensorEventListener {
    private static final int SCAN_REQUEST_CODE = 666;
    private static final String TAG = ScanQRCodeActivity.class.getSimpleName();
    private TextView titleText;
    private ImageButton backButton;
    private Button helpButton;
    private CameraPreview cameraPreview;
    private RelativeLayout captureCropView;
    private ImageView scanLineView;

    private MessageDialog unusedDialog, resultDialog;
    private String unusedText;
    private boolean flashOn = false;
    private boolean manualFlash = false;// 记录是否手动打开了闪光灯
    private ValueAnimator scanLineAnimator;
    /**
     * Receives decoded text from CameraPreview. For example, "xlvdaox=A123" splits into two parts
     * and yields lockCode "A123", while "a=b=c" gives three parts and is rejected. A rejected code
     * restarts the preview and posts message 1 so the light sensor can be registered again. A null
     * result finishes the screen. In every branch the light listener is unregistered at the end.
     */
    private ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(String result) {
            if (result != null) {
                String[] parts = result.split("=");
                if (parts.length == 2 && parts[0].contains("lvdao")) {
                    // Scanning stops before the request is sent, so no further result arrives
                    // while it is pending. The showing loading dialog also keeps onStart from
                    // restarting the camera.
                    stopScanning();
                    loadingDialog.show();
                    lockCode = parts[1];/*设备号*/
                    Logger.log("5556", lockCode);
                    // The config object is created once and reused for later scans, with addType
                    // and addData called on it for every accepted code.
                    if (openLockConfig == null) {
                        openLockConfig = new RequestConfig.OpenLockConfig();
                    }
                    openLockData = new RequestData.OpenLockRentBikeData();
                    openLockData.setLockcode(lockCode);
                    openLockData.setUserid(userId);
                    openLockData.setUserpsd(userPassword);
                    openLockConfig.addType();
                    openLockConfig.addData(openLockData);
                    // The extra string starts with the encoded lock code, followed by the userid
                    // and userpsd parameters, each passed through encodeQueryValue.
                    accountWorker.openLock(openLockConfig, encodeQueryValue(lockCode) + "&userid=" + encodeQueryValue(userId)
                            + "&userpsd=" + encodeQueryValue(userPassword));
                } else {
                    Toast.makeText(context, "非示例二维码！", Toast.LENGTH_SHORT).show();
                    cameraPreview.start();
                    sensorHandler.sendEmptyMessage(1); // 继续扫描，重新监听光线
                }
            } else {
                Toast.makeText(context, "二维码错误！", Toast.LENGTH_SHORT).show();
                finish();
            }
            sensorManager.unregisterListener(ScanQRCodeActivity.this);
        }
    };
    private MessageDialog.DialogClickListener dialogClickListener;
    private LoadingDialog loadingDialog;
    private UserAccountWorker accountWorker;
    private Context context;
    private String userId, userPassword;
    private String lockCode;
    private SharedPreferences accountPrefs;
    private GetUserInfo userInfoLoader;
    private int retryCount;
    private Thread loadThread;
    private long rentTime;
    private SharedPreferences rentTimePrefs;
    private SharedPreferences rentCarPrefs;
    private Camera camera;
    private Camera.Parameters cameraParams;
    private CameraManager cameraManager;
    private UserAccount userAccount;

    private ImageButton flashButton;
    private SensorManager sensorManager;
    private Sensor lightSensor;

    private RequestData.OpenLockRentBikeData openLockData;
    private RequestConfig.OpenLockConfig openLockConfig;

    /**
     * Set from the first cameraPreview.start() in onCreate; when false, startScanOrFail shows the
     * camera-failure dialog instead of animating.
     */
    private boolean cameraReady = false;
    /**
     * Code of the last open-lock reply, read later by the result dialog's listener to choose the
     * next screen.
     */
    private int resultCode;
    private ResumeSensorTask sensorTask;
    /**
     * Created on the thread that builds the activity. Message 1, sent by ResumeSensorTask or by a
     * rejected scan, registers this activity as the light-sensor listener at normal delay.
     */
    Handler sensorHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 相机已关闭（扫到车锁或页面停止）时不再监听光线
            if (msg.what == 1 && CameraManager.getCamera() != null) {
                sensorManager.registerListener(ScanQRCodeActivity.this, lightSensor, SensorManager.SENSOR_DELAY_NORMAL);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_scan);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.titlebg));
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        context = this;
        cameraPreview = (CameraPreview) findViewById(R.id.capture_preview);
        captureCropView = (RelativeLayout) findViewById(R.id.capture_crop_view);
        scanLineView = (ImageView) findViewById(R.id.capture_scan_line);
        accountPrefs = getSharedPreferences("accountData", MODE_PRIVATE);
        // Credentials come from the "accountData" preferences; the password is stored encrypted
        // and is decrypted here before it is placed into requests.
        userId = accountPrefs.getString("userId", null);
        userPassword = SecureCipher.getInstance(this).decrypt(accountPrefs.getString("userPassword", null));
        initViews();
        cameraPreview.setScanCallback(scanCallback);
        // 判断相机是否可用
        if (cameraPreview.start()) {
            cameraReady = true;
        } else {
            cameraReady = false;
        }
        cameraPreview.start();
        cameraManager = new CameraManager(getApplication());
        initDialogs();
        initWorker();
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        lightSensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
        // Needs accountWorker, so initWorker must run before this line.
        userInfoLoader = new GetUserInfo(accountWorker, context);
    }

    /**
     * String.valueOf turns a null value into the text "null" instead of throwing; for example, a
     * missing userId is sent as "null". UTF-8 is a charset every Java runtime must support, so the
     * catch is not expected to run.
     */
    private static String encodeQueryValue(String value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Besides wiring the back button, the help button opens GuidanceActivity with timer_enable
     * false and closes this scanner.
     */
    private void initViews() {
        titleText = (TextView) findViewById(R.id.scan_head_title_text);
        backButton = (ImageButton) findViewById(R.id.scan_head_back_btn);
        helpButton = (Button) findViewById(R.id.help_btn);
        backButton.setOnClickListener(UiUtils.createBackListener(this));
        helpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(context, GuidanceActivity.class);
                intent.putExtra("timer_enable", false);
                startActivity(intent);
                finish();
            }
        });
    }

    private void initDialogs() {

        // Reacts only to type 3, the type resultDialog is built with. Codes 9 or 11 lead to
        // UserMoneyActivity, code 12 to UserCenterActivity, and any other code just closes the
        // scanner, which is finished in all cases.
        dialogClickListener = new MessageDialog.DialogClickListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm, int type) {
                if (type == 3) {
                    resultDialog.dismiss();
                    if (resultCode == 9 || resultCode == 11) {
                        Intent intent = new Intent();
                        intent.setClass(ScanQRCodeActivity.this, UserMoneyActivity.class);
                        startActivity(intent);
                    }
                    if (resultCode == 12) {
                        Intent intent = new Intent();
                        intent.setClass(ScanQRCodeActivity.this, UserCenterActivity.class);
                        startActivity(intent);
                    }
                    finish();
                }
            }
        };
        loadingDialog = new LoadingDialog(ScanQRCodeActivity.this, R.style.dialog, "开锁中...");
    }

    private void initWorker() {
        accountWorker = new UserAccountWorker((AppContext) getApplicationContext());
        // Every reply from the worker comes back through this callback, which dismisses the
        // loading dialog.
        accountWorker.setCallback(new OpenLockCallback());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // 从其他页面回来时（onStop已释放相机）重新打开相机继续扫描；开锁请求进行中时不扫描
        if (scanLineAnimator != null && !loadingDialog.isShowing()) {
            cameraPreview.start();
            startScanOrFail();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The animator is built only once, at first focus, because the crop view has a measured
        // height only after layout. For example, a height of 600 moves the line from 0 to 575 px
        // in 3000 ms, then back, repeating forever.
        if (scanLineAnimator == null) {
            int cropHeight = captureCropView.getMeasuredHeight();
            scanLineAnimator = ObjectAnimator
                    .ofFloat(scanLineView, "translationY", 0, cropHeight - 25).setDuration(3000);
            scanLineAnimator.setInterpolator(new LinearInterpolator());
            scanLineAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            scanLineAnimator.setRepeatMode(ValueAnimator.REVERSE);
            startScanOrFail();
        }
        Logger.log("2018", "onWindowFocusChanged");
    }

    private void stopScanning() {
        // The torch is switched off while the camera is still open; after that, the animation is
        // cancelled and the preview stopped. This method is used when a lock code is accepted and
        // in onStop.
        if (flashOn) {
            turnOffFlash();
            flashOn = false;
        }
        scanLineAnimator.cancel();
        cameraPreview.stop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.log("2018", "onResume");
        // Each resume starts a new thread that waits one second and then asks sensorHandler to
        // register the light listener.
        new Thread(new ResumeSensorTask()).start();
    }

    private void requestCameraPermission() {
        AndPermission.with(this).permission(new String[]{Manifest.permission.CAMERA}).callback(new PermissionListener() {
            @Override
            public void onSucceed(int i, @NonNull List<String> list) {
                startScanOrFail();
            }

            @Override
            public void onFailed(int i, @NonNull List<String> list) {
                AndPermission.defaultSettingDialog(ScanQRCodeActivity.this).show();
            }
        }).start();
    }

    /**
     * Only the scan-line animation is started here; opening the preview is left to the caller. A
     * camera failure shows a dialog that cannot be cancelled, and its OK button finishes the
     * screen.
     */
    private void startScanOrFail() {
        if (cameraReady) {
            scanLineAnimator.start();
        } else {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.camera_failure)
                    .setMessage(R.string.camera_hint)
                    .setCancelable(false)
                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            finish();
                        }
                    })
                    .show();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    // 闪光灯的打开和关闭
    public void openlite(View v) {
        // Nothing in this class resets manualFlash, so after one press the light sensor no longer
        // switches the torch for the rest of this screen's life. The listener is also unregistered
        // here.
        manualFlash = true;
        sensorManager.unregisterListener(ScanQRCodeActivity.this);
        if (flashOn == false) {
            turnOnFlash();
            flashOn = true;
        } else {
            turnOffFlash();
            flashOn = false;
        }
    }

    private void turnOnFlash() {
        // Caches the camera shared by CameraManager and its parameters in fields that turnOffFlash
        // reuses. turnOffFlash therefore relies on this method having run first.
        camera = CameraManager.getCamera();
        cameraParams = camera.getParameters();
        cameraParams.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
        camera.setParameters(cameraParams);
        camera.startPreview();
        flashOn = true;
    }

    private void turnOffFlash() {
        cameraParams.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);// 关闭闪光灯
        camera.setParameters(cameraParams);
        flashOn = false;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float light = event.values[0];
        // Positive only when the reading is above 10. For example, 25 turns an active torch off,
        // while 3 or exactly 10 turns it on. The manualFlash check makes the sensor ignored once
        // the user has toggled the flash.
        int result = Float.compare(light, 10);
        Logger.log("9898", "获取光线强度：" + light);
        if (manualFlash == false) {
            if (result > 0) {
                if (flashOn == true) {
                    turnOffFlash();
                    flashOn = false;
                }
            } else {
                if (flashOn == false) {
                    turnOnFlash();
                    flashOn = true;
                }
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    private void openTimeActivity() {
        // Runs on loadThread, not the UI thread, because it blocks on a network connection. The
        // rent time is taken from the response's Date header and falls back to the device clock
        // when connecting throws. URLConnection.getDate returns 0 when the response has no Date
        // header.
        rentTime = System.currentTimeMillis(); // 取不到网站时间时用本机时间
        try {
            URL url = new URL("http://www.baidu.com"); // 取得资源对象
            URLConnection uc = url.openConnection(); // 生成连接对象
            uc.connect(); // 发出连接
            long ld = uc.getDate(); // 取得网站日期时间
            Logger.log("9898", "取得网站时间：" + String.valueOf(ld));
            rentTime = ld;
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        rentTimePrefs = getSharedPreferences("rentCarTime", MODE_PRIVATE);
        // Sets the "rentTime" flag in rentCarTime to 1 the first time; later calls leave it
        // unchanged.
        int rentTimeFlag = rentTimePrefs.getInt("rentTime", 0);
        if (rentTimeFlag == 0) {
            SharedPreferences.Editor editor = rentTimePrefs.edit();
            editor.putInt("rentTime", 1);
            editor.commit();
        }
        rentCarPrefs = getSharedPreferences("rentCarData", MODE_PRIVATE);
        // Saves the lock number, the rent time and lockType 2 in rentCarData, then passes the same
        // lock number and time to TimeActivity and closes the scanner.
        SharedPreferences.Editor editor = rentCarPrefs.edit();
        editor.putString("locknum", lockCode);// 将锁的编号保存
        editor.putLong("rentTime", rentTime);
        editor.putInt("lockType", 2);
        editor.commit();
        Intent intent = new Intent();
        intent.setClass(this, TimeActivity.class);
        intent.putExtra("locknum", lockCode);//locknum
        intent.putExtra("rentTime", rentTime);//租车的时间
        intent.putExtra("activity", "TimeActivity");
        startActivity(intent);
        finish();
    }

    /**
     * Sleeps one second on its own thread, then posts message 1. If the thread is interrupted, no
     * message is sent.
     */
    public class ResumeSensorTask implements Runnable {
        @Override
        public void run() {
            try {
                Logger.log("9898", "发了一次。");
                Thread.sleep(1000);
                Message msg = new Message();
                msg.what = 1;
                sensorHandler.sendMessage(msg);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    private void handleOpenLockResult(UserAccountWorker.OpenLockResults result) {
        Log.v("5523", "result.getCode()" + result.getCode());
        // Stored before branching, so the dialog listener can read it after a failure.
        resultCode = result.getCode();
        if (result.getCode() == UserAccountWorker.OpenLockResults.SUCCESS_CODE) {
            // On success, rentStatus 1 and the lock number go into accountData, user info is
            // reloaded, and openTimeActivity runs on a new thread because it does network I/O.
            SharedPreferences.Editor editor = accountPrefs.edit();
            editor.putInt("rentStatus", 1);
            editor.putString("locknum", lockCode);
            editor.commit();
            userInfoLoader.getUserInfo();
            loadThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    openTimeActivity();
                }
            });
            loadThread.start();
        } else {
            // A failure shows a type-3 dialog whose message is the result's name; dismissing it is
            // handled by dialogClickListener.
            resultDialog = new MessageDialog(this, R.style.dialog,
                    3, "开锁失败", result.getName(), "确定",
                    dialogClickListener);
            resultDialog.show();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the camera and the sensor whenever the screen leaves view; onStart restarts
        // scanning when the user comes back.
        stopScanning();
        sensorManager.unregisterListener(this);
        if (sensorManager != null) {
            Logger.log("9898", "manager不为空。");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private class OpenLockCallback implements UserAccountWorker.RequestCallback {
        @Override
        public void onPreUpdate() {
        }

        @Override
        public void onPostResult(ResultBase result) {
            loadingDialog.dismiss();
            if (result.isException()) {
                UiUtils.showMessage(ScanQRCodeActivity.this, result.getExMsg());
                finish();
            } else if (result.isDataEmpty()) {
                UiUtils.showMessage(ScanQRCodeActivity.this, result.getExMsg());
                finish();
            } else {
                if (result instanceof UserAccountWorker.OpenLockResults) {
                    handleOpenLockResult((UserAccountWorker.OpenLockResults) result);
                }
            }
        }
    }

    public class FlashLightSensorListener implements SensorEventListener {
        @Override
        public void onSensorChanged(SensorEvent event) {
            float light = event.values[0];
            int result = Float.compare(light, 10);
            if (!manualFlash) {
                if (result > 0) {
                    if (flashOn == true) {
                        turnOffFlash();
                        flashOn = false;
                    }
                } else {
                    if (flashOn == false) {
                        turnOnFlash();
                        flashOn = true;
                    }
                }
            }

        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    }
}
