// Stand-in for BluetoothKit's BleNotifyResponse.
package com.inuker.bluetooth.library.connect.response;

import java.util.UUID;

public interface BleNotifyResponse {
    /** A notification from the characteristic. */
    void onNotify(UUID service, UUID character, byte[] value);

    /** code 0: notifications are on; -1: failed. */
    void onResponse(int code);
}
