// Stand-in for BluetoothKit's BluetoothStateListener.
package com.inuker.bluetooth.library.connect.listener;

public abstract class BluetoothStateListener {
    /** Bluetooth was switched on (true) or off (false). */
    public abstract void onBluetoothStateChanged(boolean openOrClosed);
}
