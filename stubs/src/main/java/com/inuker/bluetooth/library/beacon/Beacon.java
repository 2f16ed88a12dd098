// Stand-in for BluetoothKit's Beacon: splits a BLE scan record into its advertising items.
package com.inuker.bluetooth.library.beacon;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Beacon {
    /** The items of the record, in order. */
    public final List<BeaconItem> mItems = new ArrayList<>();

    public Beacon(byte[] scanRecord) {
        int pos = 0;
        while (pos < scanRecord.length && scanRecord[pos] != 0) {
            int len = scanRecord[pos] & 0xff;
            mItems.add(new BeaconItem(len, scanRecord[pos + 1] & 0xff,
                    Arrays.copyOfRange(scanRecord, pos + 2, pos + 1 + len)));
            pos += len + 1;
        }
    }
}
