// Stand-in for BluetoothKit's SearchResult: a device found by a search.
package com.inuker.bluetooth.library.search;

public class SearchResult {
    private final String address;
    /** Signal strength (rssi). */
    public final int b;
    /** The scan record. */
    public final byte[] c;

    public SearchResult(String address, int rssi, byte[] scanRecord) {
        this.address = address;
        b = rssi;
        c = scanRecord;
    }

    /** The device's MAC address. */
    public String b() {
        return address;
    }
}
