// Stand-in for BluetoothKit's BleWriteResponse (obfuscated com.inuker.bluetooth.library.connect.c.i).
package com.inuker.bluetooth.library.connect.c;

public interface i {
    /** code 0: written; -1: failed. */
    void a(int code);
}
