// Stand-in for BluetoothKit's BluetoothStateListener (obfuscated com.inuker.bluetooth.library.connect.a.b).
package com.inuker.bluetooth.library.connect.a;

public interface b {
    /** Bluetooth was switched on (true) or off (false). */
    void a(boolean opened);
}
