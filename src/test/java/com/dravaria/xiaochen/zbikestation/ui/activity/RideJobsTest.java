/*
 * Tests drive the scanner, the timer and the main screen against the test backend, feeding the
 * camera synthetic QR frames and sending the push message that ends a ride. Account fields set
 * before a screen opens decide whether the unlock succeeds, and ride puts an open ride on the
 * server so the screens resume it. TimeSiteDown replaces the process-wide ProxySelector to hold
 * and then fail the request to the network-time host; the test keeps it in down so it can wait on
 * the thread that asked and release it. The After method puts the previous selector back.
 */
package com.dravaria.xiaochen.zbikestation.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.hardware.Camera;
import android.view.View;
import android.widget.TextView;

import com.dravaria.xiaochen.zbikestation.AppTestBase;
import com.dravaria.xiaochen.zbikestation.R;
import com.dravaria.xiaochen.zbikestation.camera.CameraManager;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

import backend.BackendServer;
import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A ride: scan and unlock, the end of the ride, and resuming it after logging in. */
public class RideJobsTest extends AppTestBase {
    /**
     * Eight digits then 00001, thirteen characters in all; the screens show it as 01-00001.
     */
    private static final String LOCK = "12345678" + "00001";
    /**
     * Set only by timeSiteDown; while it is null the default selector was never replaced.
     */
    private TimeSiteDown down;

    @After
    public void bringTheTimeSiteBack() {
        // Putting the saved selector back keeps later tests' requests from being held and failed.
        if (down != null) {
            ProxySelector.setDefault(down.others);
        }
    }

    @Test
    public void scanUnlocksTheBikeAndOpensTheTimer() throws Exception {
        BackendServer.Account account = logIn("13800138011", "secret1");
        // Identity checked, deposit and balance paid, so the server allows the unlock.
        account.identStatus = 1;
        account.depositCents = 29900;
        account.balanceCents = 1000;
        ActivityController<ScanQRCodeActivity> controller = Robolectric.buildActivity(ScanQRCodeActivity.class)
                .setup().windowFocusChanged(true);
        final ScanQRCodeActivity scan = controller.get();
        // A code whose host is not the accepted one is rejected with a toast, and the scanner
        // keeps running.
        showQrCode("http://bike.example/rent?lockcode=" + LOCK);
        waitForToast("非示例二维码！");
        // the user looks at another app and comes back: the scanner scans again
        controller.pause().stop().restart().start().resume();
        showQrCode("http://lvdao.example/rent?lockcode=" + LOCK);
        // The scanner finishes once the server has unlocked the bike.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return scan.isFinishing();
            }
        });
        // The server now marks an open ride on this lock.
        assertEquals(1, account.rentStatus);
        assertEquals(LOCK, account.rides.get(0).get("lockCode"));
        TimeActivity time = next(TimeActivity.class);
        assertEquals("01-00001", text(time, R.id.text_lock_number));
    }

    @Test
    public void withoutTheNetworkTimeTheUnlockedBikesTimerStillOpens() throws Exception {
        BackendServer.Account account = logIn("13800138015", "secret1");
        account.identStatus = 1;
        account.depositCents = 29900;
        account.balanceCents = 1000;
        // Releasing the latch before scanning makes the time request fail at once instead of
        // waiting.
        timeSiteDown().failNow.countDown();
        final ScanQRCodeActivity scan = scanner();
        showQrCode("http://lvdao.example/rent?lockcode=" + LOCK);
        waitFor(scan::isFinishing);
        // The lock number is kept in the rentCarData preferences under locknum.
        assertEquals(LOCK, app.getSharedPreferences("rentCarData", 0).getString("locknum", null));
        TimeActivity time = next(TimeActivity.class);
        // Without the network time the rent time must still be set, not left at the default 0.
        assertTrue(time.getIntent().getLongExtra("rentTime", 0) > 0);
        assertEquals("01-00001", text(time, R.id.text_lock_number));
    }

    @Test
    public void leavingTheTimerBeforeTheNetworkTimeComesCrashesNothing() throws Exception {
        timeSiteDown();
        // A one-element array, so the handler lambda can store the exception.
        final Throwable[] crash = new Throwable[1];
        Thread.UncaughtExceptionHandler android = Thread.getDefaultUncaughtExceptionHandler();
        // An exception uncaught in the time-request thread lands here, in crash[0].
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crash[0] = e); // where Android ends the app
        try {
            ActivityController<TimeActivity> controller = Robolectric.buildActivity(TimeActivity.class,
                    new Intent(app, TimeActivity.class).putExtra("locknum", LOCK)
                            .putExtra("rentTime", System.currentTimeMillis())).setup();
            // asker is set by the thread that calls select, which then blocks on failNow until
            // released.
            waitFor(() -> down.asker != null); // the screen asks for the network time
            // The screen is destroyed while the request is still held, and only then is the
            // request let to fail, so the failure is handled after the screen is gone.
            controller.pause().stop().destroy();
            down.failNow.countDown();
            // join waits for the asking thread to end, so any crash it throws is recorded before
            // the assert.
            down.asker.join();
        } finally {
            // Restored in finally, so a failed wait still leaves the previous handler in place.
            Thread.setDefaultUncaughtExceptionHandler(android);
        }
        assertNull(crash[0]);
    }

    @Test
    public void refusedUnlockShowsTheServersReason() throws Exception {
        BackendServer.Account account = logIn("13800138012", "secret1");
        // A fresh account without identity check or deposit, so the server refuses the unlock and
        // gives its reason.
        ScanQRCodeActivity scan = scanner();
        showQrCode("http://lvdao.example/rent?lockcode=" + LOCK);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog dialog = ShadowDialog.getLatestDialog();
                TextView title = dialog == null ? null : (TextView) dialog.findViewById(R.id.dialog_title);
                // No dialog may exist yet, so null is checked before reading the title.
                return title != null && dialog.isShowing() && title.getText().toString().equals("开锁失败");
            }
        });
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("请先缴纳押金或完成芝麻信用认证", text(dialog.findViewById(R.id.dialog_message)));
        assertTrue(dialog.findViewById(R.id.dialog_ok).performClick());
        // OK closes the scanner; the server left rentStatus at 0.
        assertTrue(scan.isFinishing());
        assertEquals(0, account.rentStatus);
    }

    @Test
    public void theLockEndsTheRideAndThePushHidesTheRideBar() throws Exception {
        BackendServer.Account account = logIn("13800138013", "secret1");
        // The ride started five minutes ago, so the bar's clock reads 00:05:0x; matching the
        // prefix allows up to ten seconds of drift.
        ride(account, System.currentTimeMillis() - 5 * 60 * 1000L);
        MainActivity main = launch(MainActivity.class);
        final View rideBar = main.findViewById(R.id.relative_rent_bar);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rideBar.isShown();
            }
        });
        assertEquals("01-00001", text(main, R.id.text_main_rent_number));
        waitForText(main, R.id.text_main_rent_time, "00:05:0");
        // The main screen also starts the timer for the running ride; that intent is taken and
        // built here.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(TimeActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<TimeActivity> controller = Robolectric.buildActivity(TimeActivity.class, started).setup();
        final TimeActivity time = controller.get();
        assertFalse(time.isFinishing());

        // endRide closes the open ride on the server; true means there was one.
        assertTrue(server.endRide(account.userId, System.currentTimeMillis()));
        // Coming back to the timer makes it ask the server, which now reports the ride ended, so
        // the timer finishes.
        controller.pause().stop().restart().resume();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return time.isFinishing();
            }
        });
        // The main screen's ride bar stays until the push; the timer finishing alone leaves it
        // shown.
        assertTrue(rideBar.isShown());
        // The broadcast is the message-received intent in the app's package category, with an
        // extras JSON whose dataType is lockClosed.
        app.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).addCategory(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_MESSAGE, "")
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"dataType\":\"lockClosed\"}"));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !rideBar.isShown();
            }
        });
    }

    @Test
    public void loggingInResumesTheRide() throws Exception {
        long rentTime = System.currentTimeMillis() - 60 * 1000L;
        // addAccount creates the account without logging in, so the login screen does that itself.
        ride(server.addAccount("13800138014", "secret1"), rentTime);
        final LoginActivity login = launch(LoginActivity.class);
        type(login, R.id.signup_phone_num_Edta, "13800138014");
        type(login, R.id.signup_password_num_Edta, "secret1");
        click(login, R.id.btn_login);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return login.isFinishing();
            }
        });
        TimeActivity time = next(TimeActivity.class);
        // The resumed timer gets the server's rentTime unchanged, not a new start time.
        assertEquals(rentTime, time.getIntent().getLongExtra("rentTime", 0));
        assertEquals("01-00001", text(time, R.id.text_lock_number));
    }

    /**
     * The host's network, where the site of the network time (www.baidu.com, else answered by the
     * stand-in server's front) cannot be reached: each attempt waits for failNow, then fails.
     */
    private static class TimeSiteDown extends ProxySelector {
        /**
         * Read at construction, before timeSiteDown installs this selector, so it holds the
         * previous one.
         */
        final ProxySelector others = ProxySelector.getDefault();
        final CountDownLatch failNow = new CountDownLatch(1);
        volatile Thread asker;
        private final InetSocketAddress nowhere;

        TimeSiteDown() throws IOException {
            // Binding port 0 on loopback and closing it leaves a port nothing listens on, so
            // connecting through it is refused.
            ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
            nowhere = new InetSocketAddress(closed.getInetAddress(), closed.getLocalPort());
            closed.close();
        }

        @Override
        public List<Proxy> select(URI uri) {
            // Every other host, the test server included, goes through the previous selector
            // unchanged.
            if (!"www.baidu.com".equals(uri.getHost())) {
                return others.select(uri);
            }
            // volatile, so the test thread's poll sees the asking thread.
            asker = Thread.currentThread();
            try {
                failNow.await();
            } catch (InterruptedException e) {
                // The interrupt flag is set again so the caller can see it; the request then fails
                // as usual.
                Thread.currentThread().interrupt();
            }
            // An HTTP proxy at the closed port makes the connection fail.
            return Collections.singletonList(new Proxy(Proxy.Type.HTTP, nowhere));
        }

        @Override
        public void connectFailed(URI uri, SocketAddress address, IOException e) {
        }
    }

    private TimeSiteDown timeSiteDown() throws IOException {
        down = new TimeSiteDown();
        ProxySelector.setDefault(down);
        return down;
    }

    /** The server's record of a ride on LOCK that the user started at rentTime. */
    private static void ride(BackendServer.Account account, long rentTime) {
        Map<String, Object> ride = new LinkedHashMap<>();
        ride.put("userId", account.userId);
        ride.put("tradeId", "R1");
        ride.put("lockCode", LOCK);
        ride.put("tradeStatus", 1);
        ride.put("rentTime", rentTime);
        ride.put("tradeSum", 0.0);
        account.rides.add(ride);
        account.rentStatus = 1;
        account.rentTradeNo = "R1";
    }

    /** The scanner as the user sees it: its window has the focus, which starts the scan line. */
    private static ScanQRCodeActivity scanner() {
        return Robolectric.buildActivity(ScanQRCodeActivity.class).setup().windowFocusChanged(true).get();
    }

    /** The camera sees a QR code: an NV21 preview frame whose luminance holds it. */
    private static void showQrCode(String content) throws Exception {
        // The preview size comes from the shared camera; the code is square, its side the frame
        // height.
        Camera.Size size = CameraManager.getCamera().getParameters().getPreviewSize();
        BitMatrix code = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size.height, size.height);
        // NV21 is a full-size luminance plane followed by half as many chroma bytes: width *
        // height * 3 / 2, e.g. 640 by 480 gives 460800.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        // Everything starts at 255, so only the code's dark modules are dark.
        Arrays.fill(frame, (byte) 255);
        for (int y = 0; y < code.getHeight(); y++) {
            for (int x = 0; x < code.getWidth(); x++) {
                // Only the top-left square of the luminance plane is written, with the frame width
                // as the row stride.
                frame[y * size.width + x] = code.get(x, y) ? 0 : (byte) 255;
            }
        }
        // Hands the frame to the preview callback as if the camera had produced it.
        shadowOf(CameraManager.getCamera()).invokePreviewCallback(frame);
    }

    private static String text(Activity activity, int id) {
        return text(activity.findViewById(id));
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private void waitForText(final Activity activity, final int id, final String start) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(activity, id).startsWith(start);
            }
        });
    }
}
