// Stand-in for BluetoothKit's BluetoothClient, with the locks near the phone simulated. The host (a test or the start command) places locks with addLock;
// a search reports each of them with the scan record that a lock advertises, a connection gives one
// service with one characteristic, and the lock answers the frames written to it (see Lock.answer).
// Bluetooth on/off is Android's BluetoothAdapter (under Robolectric, its shadow); state listeners
// hear the system's ACTION_STATE_CHANGED broadcast. Callbacks arrive on the main looper.
package com.inuker.bluetooth.library;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import com.inuker.bluetooth.library.connect.listener.BluetoothStateListener;
import com.inuker.bluetooth.library.connect.options.BleConnectOptions;
import com.inuker.bluetooth.library.connect.response.BleConnectResponse;
import com.inuker.bluetooth.library.connect.response.BleNotifyResponse;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.inuker.bluetooth.library.model.BleGattCharacter;
import com.inuker.bluetooth.library.model.BleGattProfile;
import com.inuker.bluetooth.library.model.BleGattService;
import com.inuker.bluetooth.library.search.SearchRequest;
import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.response.SearchResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public class BluetoothClient {
    static final UUID SERVICE = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
    static final UUID CHARACTER = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");
    private static final List<Lock> locks = new ArrayList<>();
    private static final Random random = new Random();

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<BluetoothStateListener, BroadcastReceiver> stateReceivers = new HashMap<>();
    private SearchResponse search;
    private Runnable searchEnd;

    public BluetoothClient(Context context) {
        this.context = context.getApplicationContext();
    }

    /** The host's part: a lock comes near the phone. mac in the form AA:BB:CC:DD:EE:FF. */
    public static Lock addLock(String mac, int number, int state, int rssi) {
        Lock lock = new Lock(mac, number, state, rssi);
        locks.add(lock);
        return lock;
    }

    /** The host's part: no lock is near any more. */
    public static void clearLocks() {
        locks.clear();
    }

    private static Lock find(String mac) {
        for (Lock lock : locks) {
            if (lock.mac.equals(mac)) {
                return lock;
            }
        }
        return null;
    }

    private static BluetoothAdapter adapter() {
        return BluetoothAdapter.getDefaultAdapter();
    }

    /** Whether Bluetooth is on. */
    public boolean isBluetoothOpened() {
        BluetoothAdapter adapter = adapter();
        return adapter != null && adapter.isEnabled();
    }

    /** Asks Android to switch Bluetooth on. */
    public boolean openBluetooth() {
        BluetoothAdapter adapter = adapter();
        return adapter != null && adapter.enable();
    }

    /** Registers a Bluetooth on/off listener. */
    public void registerBluetoothStateListener(final BluetoothStateListener listener) {
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                if (state == BluetoothAdapter.STATE_ON || state == BluetoothAdapter.STATE_OFF) {
                    listener.onBluetoothStateChanged(state == BluetoothAdapter.STATE_ON);
                }
            }
        };
        stateReceivers.put(listener, receiver);
        context.registerReceiver(receiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
    }

    /** Unregisters a Bluetooth on/off listener. */
    public void unregisterBluetoothStateListener(BluetoothStateListener listener) {
        BroadcastReceiver receiver = stateReceivers.remove(listener);
        if (receiver != null) {
            context.unregisterReceiver(receiver);
        }
    }

    /** Searches for the request's time: reports the locks near (none while Bluetooth is off). */
    public void search(SearchRequest request, final SearchResponse response) {
        // Only the request's length is read here. In the library a request also lists which scans
        // run, BLE or classic, and how many times each, and this stub ignores that.
        stopSearch();
        search = response;
        handler.post(() -> {
            if (search != response) {
                return;
            }
            response.onSearchStarted();
            for (Lock lock : new ArrayList<>(locks)) {
                if (search != response || !isBluetoothOpened()) {
                    return;
                }
                response.onDeviceFounded(new SearchResult(lock.mac, lock.rssi, lock.scanRecord()));
            }
        });
        searchEnd = () -> {
            if (search == response) {
                search = null;
                response.onSearchStopped();
            }
        };
        handler.postDelayed(searchEnd, request.length());
    }

    /** Stops the running search. */
    public void stopSearch() {
        SearchResponse response = search;
        if (response != null) {
            search = null;
            handler.removeCallbacks(searchEnd);
            response.onSearchCanceled();
        }
    }

    /** Connects to a lock near; fails (-1) when none has that mac or Bluetooth is off. */
    public void connect(final String mac, BleConnectOptions options, final BleConnectResponse response) {
        // The options are ignored. The library uses them for connect and service-discovery retries
        // and timeouts, while this stub answers on the next main-looper turn, with -1 when
        // Bluetooth is off or no lock has that mac.
        handler.post(() -> {
            Lock lock = isBluetoothOpened() ? find(mac) : null;
            if (lock == null) {
                response.onResponse(-1, null);
                return;
            }
            lock.connected = true;
            lock.notify = null;
            lock.code = null;
            response.onResponse(0, new BleGattProfile(Collections.singletonList(new BleGattService(SERVICE,
                    Collections.singletonList(new BleGattCharacter(CHARACTER))))));
        });
    }

    private static Lock connected(String mac, UUID service, UUID character) {
        Lock lock = find(mac);
        return lock != null && lock.connected && SERVICE.equals(service) && CHARACTER.equals(character)
                ? lock : null;
    }

    /** Turns on the notifications of a connected lock's characteristic. */
    public void notify(String mac, UUID service, UUID character, final BleNotifyResponse response) {
        final Lock lock = connected(mac, service, character);
        if (lock != null) {
            lock.notify = response;
        }
        handler.post(() -> response.onResponse(lock != null ? 0 : -1));
    }

    /** Writes a frame to a connected lock; its answer, if any, comes as a notification. */
    public void write(String mac, final UUID service, final UUID character, final byte[] value, final BleWriteResponse response) {
        // No data goes over the air. The frame is handed to the simulated lock, and its answer
        // arrives through the notify response set earlier, where the library would get it from the
        // device.
        final Lock lock = connected(mac, service, character);
        handler.post(() -> {
            response.onResponse(lock != null ? 0 : -1);
            byte[] answer = lock != null ? lock.answer(value) : null;
            if (answer != null && lock.notify != null) {
                lock.notify.onNotify(service, character, answer);
            }
        });
    }

    /** Clears the requests waiting for a device: this stand-in answers each at once, so none wait. */
    public void clearRequest(String mac, int type) {
    }

    /** Refreshes the device's GATT cache: this stand-in keeps none. */
    public void refreshCache(String mac) {
    }

    /** Disconnects from a lock. */
    public void disconnect(String mac) {
        // This stub only clears the simulated lock's flags, at once and with no callback; there is
        // no Bluetooth link to close.
        Lock lock = find(mac);
        if (lock != null) {
            lock.connected = false;
            lock.notify = null;
            lock.code = null;
        }
    }

    /** A simulated lock near the phone. */
    public static class Lock {
        /** Rent states as the screens read them: open in a ride, and temporarily locked. */
        public static final int OPEN = 2, LOCKED = 4;
        public final String mac;
        /** The lock number, 0..65535 (the screens show it in five digits). */
        public final int number;
        /** The rent state it advertises (low 6 bits). */
        public int state;
        public int rssi;
        boolean connected;
        BleNotifyResponse notify;
        private byte[] code;

        Lock(String mac, int number, int state, int rssi) {
            this.mac = mac;
            this.number = number;
            this.state = state;
            this.rssi = rssi;
        }

        /**
         * What the lock advertises: a flags item, a 16-bit service item whose data 5A 57 marks a
         * lock, and manufacturer data: [2..7] the MAC, [12..13] the number, [15] the state, [17]
         * the signal.
         */
        byte[] scanRecord() {
            byte[] record = new byte[31];
            byte[] head = {2, 0x01, 0x06, 3, 0x03, 0x5A, 0x57, 23, (byte) 0xFF};
            System.arraycopy(head, 0, record, 0, head.length);
            String[] macBytes = mac.split(":");
            for (int k = 0; k < 6; k++) {
                record[11 + k] = (byte) Integer.parseInt(macBytes[k], 16);
            }
            record[21] = (byte) (number >> 8);
            record[22] = (byte) number;
            record[24] = (byte) state;
            record[26] = (byte) rssi;
            return record;
        }

        /**
         * The lock's side of the frame protocol. Frames are 20 bytes: 55 AA, a key byte, the
         * command at [3] and its data, the checksum at [19]. A plain query (command 1) gets a 0x81
         * notification with a new random code at [4..7]. A frame encrypted with that code (key
         * code[code[0] & 3]) naming command 2 or 3 opens the lock (0x83) when it was locked, or
         * closes it (0x82) when it was open. Notifications are encrypted with a random key.
         * Anything else gets no answer.
         */
        byte[] answer(byte[] frame) {
            if (frame == null || frame.length < 20 || frame[0] != 0x55 || frame[1] != (byte) 0xAA) {
                return null;
            }
            if (code != null) {
                byte[] command = decrypt(frame);
                if (command[2] == code[code[0] & 3] && (command[3] == 2 || command[3] == 3)) {
                    code = null;
                    boolean wasOpen = state == OPEN;
                    state = wasOpen ? LOCKED : OPEN;
                    return notification(wasOpen ? 0x82 : 0x83, new byte[0]);
                }
            }
            if (frame[3] != 1) {
                return null;
            }
            code = new byte[4];
            random.nextBytes(code);
            return notification(0x81, code);
        }
    }

    private static byte[] notification(int command, byte[] data) {
        byte[] plain = new byte[20];
        plain[3] = (byte) command;
        System.arraycopy(data, 0, plain, 4, data.length);
        return encrypt(plain, (byte) random.nextInt(256));
    }

    private static int swapNibbles(int b) {
        return ((b & 0x0f) << 4) | ((b & 0xf0) >> 4);
    }

    private static byte checksum(byte[] frame) {
        byte sum = 0;
        for (int k = 0; k < 19; k++) {
            sum += frame[k];
        }
        return sum;
    }

    // Encrypts [3..18] of a frame: rotated right by bits 2..5 of the key, then each byte xored with
    // a rolling key that starts at the key and takes in each encrypted byte. [2] carries the key
    // (nibbles swapped, xor 0x57).
    static byte[] encrypt(byte[] plain, byte key) {
        byte[] frame = new byte[20];
        frame[0] = 0x55;
        frame[1] = (byte) 0xAA;
        frame[2] = (byte) (swapNibbles(key & 0xff) ^ 0x57);
        int shift = (key & 0x3c) >> 2;
        byte k = key;
        for (int n = 0; n < 16; n++) {
            byte e = (byte) (plain[3 + (n - shift + 16) % 16] ^ k);
            k = (byte) ((k + e) * 87 + 89 + n);
            frame[3 + n] = e;
        }
        frame[19] = checksum(frame);
        return frame;
    }

    // The inverse: gives the plain frame, with the key at [2].
    static byte[] decrypt(byte[] frame) {
        byte key = (byte) swapNibbles((frame[2] ^ 0x57) & 0xff);
        byte[] plain = new byte[20];
        plain[0] = 0x55;
        plain[1] = (byte) 0xAA;
        plain[2] = key;
        int shift = (key & 0x3c) >> 2;
        byte k = key;
        for (int n = 0; n < 16; n++) {
            byte e = frame[3 + n];
            plain[3 + (n - shift + 16) % 16] = (byte) (e ^ k);
            k = (byte) ((k + e) * 87 + 89 + n);
        }
        plain[19] = checksum(plain);
        return plain;
    }
}
