// Stand-in for BluetoothKit's BleConnectResponse (obfuscated com.inuker.bluetooth.library.connect.c.a).
package com.inuker.bluetooth.library.connect.c;

import com.inuker.bluetooth.library.model.BleGattProfile;

public interface a {
    /** code 0: connected, with the device's GATT profile; -1: failed, profile null. */
    void a(int code, BleGattProfile profile);
}
