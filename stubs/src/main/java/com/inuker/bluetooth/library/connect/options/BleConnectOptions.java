// Stand-in for BluetoothKit's BleConnectOptions and its builder (obfuscated nested class a).
package com.inuker.bluetooth.library.connect.options;

public class BleConnectOptions {
    final int connectTimeout;

    BleConnectOptions(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public static class a {
        private int connectTimeout;

        /** Connect timeout in ms. */
        public a c(int connectTimeout) {
            this.connectTimeout = connectTimeout;
            return this;
        }

        public BleConnectOptions a() {
            return new BleConnectOptions(connectTimeout);
        }
    }
}
