// Stand-in for BluetoothKit's BleConnectOptions and its builder.
package com.inuker.bluetooth.library.connect.options;

/**
 * Keeps only a connect timeout; left unset, build gives 0.
 */
public class BleConnectOptions {
    final int connectTimeout;

    BleConnectOptions(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public static class Builder {
        private int connectTimeout;

        /** Connect timeout in ms. */
        public Builder setConnectTimeout(int connectTimeout) {
            this.connectTimeout = connectTimeout;
            return this;
        }

        public BleConnectOptions build() {
            return new BleConnectOptions(connectTimeout);
        }
    }
}
