// Stand-in for BluetoothKit's SearchResult: a device found by a search.
package com.inuker.bluetooth.library.search;

public class SearchResult {
    private final String address;
    /** Signal strength (rssi). */
    public final int rssi;
    /** The scan record. */
    public final byte[] scanRecord;

    public SearchResult(String address, int rssi, byte[] scanRecord) {
        this.address = address;
        this.rssi = rssi;
        this.scanRecord = scanRecord;
    }

    /** The device's MAC address. */
    public String getAddress() {
        return address;
    }
}
