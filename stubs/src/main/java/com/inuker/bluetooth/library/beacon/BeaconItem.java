// Stand-in for BluetoothKit's BeaconItem: one advertising item of a scan record.
package com.inuker.bluetooth.library.beacon;

public class BeaconItem {
    /** The declared length (type byte and data). */
    public final int len;
    /** The item type. */
    public final int type;
    /** The data after the type byte. */
    public final byte[] bytes;

    BeaconItem(int len, int type, byte[] bytes) {
        this.len = len;
        this.type = type;
        this.bytes = bytes;
    }
}
