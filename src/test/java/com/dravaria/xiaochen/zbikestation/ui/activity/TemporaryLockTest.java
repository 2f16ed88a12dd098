/*
 * Tests the temporary lock over Bluetooth on TimeActivity (the ride screen) and on
 * OpenLockSuccessActivity (the screen after unlocking), using locks registered with
 * BluetoothClient.addLock. The lock registry is static, so it is cleared after each test. The
 * first test creates a ride on the fake backend by calling lockoperate directly, then presses the
 * button twice and waits until both the lock state and the ride's tradeStatus change. The second
 * test checks that a weak signal keeps the unlock screen scanning until it is destroyed, and that
 * a strong signal lets its button close the lock.
 */
package com.dravaria.xiaochen.zbikestation.ui.activity;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.dravaria.xiaochen.zbikestation.AppTestBase;
import com.dravaria.xiaochen.zbikestation.R;
import com.inuker.bluetooth.library.BluetoothClient;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.net.URL;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

/**
 * The ride screen locks the rented bike for a while over Bluetooth, and opens it again; so
 * does the screen after unlocking.
 */
public class TemporaryLockTest extends AppTestBase {

    @After
    public void takeTheLocksAway() {
        BluetoothClient.clearLocks();
    }

    @Test
    public void theRentedBikesLockClosesAndOpensAndTheServerKnows() throws Exception {
        // The host: a user who may ride logs in, then opens lock 12345678-00001 (as the scanner does).
        BackendServer.Account account = logIn("13800138005", "secret1");
        account.depositCents = 29900;
        account.balanceCents = 1000;
        account.identStatus = 1;
        new URL("https://api.bikeshare.example/lockmng/lockoperate?lockcode=1234567800001&userid="
                + account.userId + "&userpsd=secret1").openStream().close();
        final Map<String, Object> ride = account.rides.get(0);

        // Bluetooth is on; another bike's lock and the rented bike's lock (open) are near.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // The other lock has the stronger signal (-50 against -60), yet it must stay OPEN, so the
        // screen has to pick the rented bike's lock and not the strongest one.
        final BluetoothClient.Lock other = BluetoothClient.addLock("AA:BB:CC:DD:EE:02", 2, BluetoothClient.Lock.OPEN, -50);
        final BluetoothClient.Lock lock = BluetoothClient.addLock("AA:BB:CC:DD:EE:01", 1, BluetoothClient.Lock.OPEN, -60);
        TimeActivity time = launch(TimeActivity.class, new Intent(app, TimeActivity.class)
                .putExtra("locknum", "1234567800001").putExtra("rentTime", (Long) ride.get("rentTime")));
        final SharedPreferences accountData = app.getSharedPreferences("accountData", 0);
        // The trade number appearing in accountData shows that the user-info reply has been
        // processed.
        waitFor(() -> account.rentTradeNo.equals(accountData.getString("rentTradeNo", null))); // the user info came
        assertEquals("01-00001", ((TextView) time.findViewById(R.id.text_lock_number)).getText().toString());
        final TextView button = (TextView) time.findViewById(R.id.temporary_lock_btn);
        // The button is disabled until the screen is ready, and a tap before that would do
        // nothing.
        waitFor(button::isEnabled);

        click(time, R.id.temporary_lock_btn);
        // Waiting on both conditions covers both the Bluetooth command and the report to the
        // server (tradeStatus 2).
        waitFor(() -> lock.state == BluetoothClient.Lock.LOCKED && ride.get("tradeStatus").equals(2));
        assertEquals(BluetoothClient.Lock.OPEN, other.state);
        TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message);
        // startsWith allows further text after the instruction.
        assertTrue(message.getText().toString().startsWith("请听到车锁提示音后手动关锁！"));

        // The scan after the lock finds it locked: the same button opens it again.
        waitFor(button::isEnabled);
        click(time, R.id.temporary_lock_btn);
        // Opening the lock again sets tradeStatus back to 1.
        waitFor(() -> lock.state == BluetoothClient.Lock.OPEN && ride.get("tradeStatus").equals(1));
    }

    @Test
    public void theUnlockedScreenScansForItsLockAndItsButtonOperatesIt() throws Exception {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        Intent intent = new Intent(app, OpenLockSuccessActivity.class).putExtra("locknum", "1234567800001");
        // The bike is too far for Bluetooth: the screen scans on until the user leaves it.
        final BluetoothClient.Lock lock = BluetoothClient.addLock("AA:BB:CC:DD:EE:01", 1, BluetoothClient.Lock.OPEN, -95);
        ActivityController<OpenLockSuccessActivity> far =
                Robolectric.buildActivity(OpenLockSuccessActivity.class, intent).setup();
        // 25 simulated seconds let the scan repeat while the signal stays too weak.
        ShadowLooper.idleMainLooper(25, TimeUnit.SECONDS);
        far.pause().stop().destroy();
        ShadowLooper.idleMainLooper(25, TimeUnit.SECONDS);
        // A zero Duration means nothing is left scheduled on the main looper, so scanning stopped
        // once the screen was destroyed; the message shows if it did not.
        assertEquals("still scanning", Duration.ZERO, shadowMainLooper().getNextScheduledTaskTime());

        // Near the bike, the screen finds its lock, and its button closes the lock.
        lock.rssi = -60;
        OpenLockSuccessActivity screen = launch(OpenLockSuccessActivity.class, intent);
        // The button shows only after the scan finds the lock.
        waitFor(screen.findViewById(R.id.temporary_lock_btn)::isShown);
        click(screen, R.id.temporary_lock_btn);
        waitFor(() -> lock.state == BluetoothClient.Lock.LOCKED);
    }
}
