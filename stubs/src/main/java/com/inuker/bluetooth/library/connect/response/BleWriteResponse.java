// Stand-in for BluetoothKit's BleWriteResponse.
package com.inuker.bluetooth.library.connect.response;

public interface BleWriteResponse {
    /** code 0: written; -1: failed. */
    void onResponse(int code);
}
