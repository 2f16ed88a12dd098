// Stand-in for BluetoothKit's BeaconParser (obfuscated com.inuker.bluetooth.library.a.c):
// reads the data of one advertising item byte by byte.
package com.inuker.bluetooth.library.a;

public class c {
    private final byte[] bytes;
    private int position;

    public c(b item) {
        bytes = item.c;
    }

    /** Reads the next byte, unsigned. */
    public int a() {
        return bytes[position++] & 0xff;
    }

    /** Moves to an absolute position. */
    public void a(int position) {
        this.position = position;
    }
}
