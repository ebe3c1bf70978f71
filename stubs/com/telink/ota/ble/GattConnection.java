// Stand-in for Telink's OTA library, which drives a Bluetooth device: there is no device here.
package com.telink.ota.ble;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattServer;
import android.content.Context;

import java.util.UUID;

public class GattConnection {
    private ConnectionCallback connectionCallback;

    public GattConnection(Context context) {
    }

    public void setConnectionCallback(ConnectionCallback callback) {
        connectionCallback = callback;
    }

    /**
     * Reports the device as connected at once.
     */
    public void connect(BluetoothDevice device) {
        if (connectionCallback != null) {
            connectionCallback.onConnectionStateChange(BluetoothGattServer.STATE_CONNECTED, this, 0);
        }
    }

    public interface ConnectionCallback {
        void onConnectionStateChange(int status, GattConnection connection, int extra);

        void onNotify(byte[] data, UUID serviceUUID, UUID characterUUID, GattConnection conn);

        void onMtuChanged(int mtu, GattConnection connection);
    }
}
