// Stand-in for BluetoothKit's SearchRequest and its builder.
package com.inuker.bluetooth.library.search;

public class SearchRequest {
    private final int length;

    SearchRequest(int length) {
        this.length = length;
    }

    /** How long the whole search lasts, in ms. */
    public int length() {
        return length;
    }

    public static class Builder {
        private int duration;
        private int times;

        /** A BLE search of duration ms, run times times. */
        public Builder searchBluetoothLeDevice(int duration, int times) {
            this.duration = duration;
            this.times = times;
            return this;
        }

        public SearchRequest build() {
            return new SearchRequest(duration * times);
        }
    }
}
