// Stand-in for BluetoothKit's BeaconParser: reads the data of one advertising item byte by byte.
package com.inuker.bluetooth.library.beacon;

public class BeaconParser {
    private final byte[] bytes;
    private int position;

    public BeaconParser(BeaconItem item) {
        bytes = item.bytes;
    }

    /** Reads the next byte, unsigned. */
    public int readByte() {
        return bytes[position++] & 0xff;
    }

    /** Moves to an absolute position. */
    public void setPosition(int position) {
        this.position = position;
    }
}
