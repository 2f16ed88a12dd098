// Stand-in for BluetoothKit's BleConnectResponse.
package com.inuker.bluetooth.library.connect.response;

import com.inuker.bluetooth.library.model.BleGattProfile;

public interface BleConnectResponse {
    /** code 0: connected, with the device's GATT profile; -1: failed, profile null. */
    void onResponse(int code, BleGattProfile profile);
}
