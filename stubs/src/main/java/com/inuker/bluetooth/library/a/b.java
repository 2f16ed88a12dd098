// Stand-in for BluetoothKit's BeaconItem (obfuscated com.inuker.bluetooth.library.a.b):
// one advertising item of a scan record.
package com.inuker.bluetooth.library.a;

public class b {
    /** The declared length (type byte and data). */
    public final int a;
    /** The item type. */
    public final int b;
    /** The data after the type byte. */
    public final byte[] c;

    b(int len, int type, byte[] bytes) {
        a = len;
        b = type;
        c = bytes;
    }
}
