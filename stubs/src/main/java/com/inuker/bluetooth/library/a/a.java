// Stand-in for BluetoothKit's Beacon (obfuscated com.inuker.bluetooth.library.a.a):
// splits a BLE scan record into its advertising items.
package com.inuker.bluetooth.library.a;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class a {
    /** The items of the record, in order. */
    public final List<b> b = new ArrayList<>();

    public a(byte[] scanRecord) {
        int pos = 0;
        while (pos < scanRecord.length && scanRecord[pos] != 0) {
            int len = scanRecord[pos] & 0xff;
            b.add(new b(len, scanRecord[pos + 1] & 0xff,
                    Arrays.copyOfRange(scanRecord, pos + 2, pos + 1 + len)));
            pos += len + 1;
        }
    }
}
