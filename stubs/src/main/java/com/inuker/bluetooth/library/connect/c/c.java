// Stand-in for BluetoothKit's BleNotifyResponse (obfuscated com.inuker.bluetooth.library.connect.c.c).
package com.inuker.bluetooth.library.connect.c;

import java.util.UUID;

public interface c {
    /** A notification from the characteristic. */
    void a(UUID service, UUID character, byte[] value);

    /** code 0: notifications are on; -1: failed. */
    void a(int code);
}
