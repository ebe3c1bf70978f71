/*
 * Runs a firmware update over Bluetooth LE for the device at a given address, using the Telink OTA
 * library, and exposes it to JavaScript as "TelinkDfu". startDfu checks its inputs, stores the
 * settings and connects to the device. Once the connection reports connected, it waits 500 ms and
 * starts the OTA. Progress and the final result reach JavaScript as the app events
 * "TelinkDFUProgress" and "TelinkDFUStateChange". The handler and OtaSetting are created once and
 * reused across calls, while the connection and controller are replaced on each call.
 */
package com.alrotix.rn.modules;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattServer;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.modules.core.RCTNativeAppEventEmitter;
import com.telink.ota.ble.GattConnection;
import com.telink.ota.ble.OtaController;
import com.telink.ota.foundation.OtaSetting;
import com.telink.ota.foundation.OtaStatusCode;
import com.telink.ota.util.Strings;

import java.io.File;
import java.util.UUID;

import javax.annotation.Nonnull;

public class RNTelinkDfu extends ReactContextBaseJavaModule {

  /**
   * Cleared to null when an update fails.
   */
  private GattConnection currentDevice;
  OtaController telinkOTAer;
  OtaSetting otaSetting;
  Handler otaStarterHandler;

  public RNTelinkDfu(@Nonnull ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  @Nonnull
  public String getName() {
    return "TelinkDfu";
  }

  @ReactMethod
  public void startDfu(ReadableMap options, final Callback callback) {
    String filePath = options.getString("filePath");
    String address = options.getString("deviceAddress");
    // getRemoteDevice accepts only upper-case hex addresses, so "aa:bb:…" becomes "AA:BB:…".
    address = address.toUpperCase();
    Context context = getReactApplicationContext();
    BluetoothManager bm = (BluetoothManager)context.getSystemService(Context.BLUETOOTH_SERVICE);

    // On each early exit the callback gets an error string; on success it gets no argument.
    if (bm == null) {
      callback.invoke("bluetooth manager not got");
      return;
    }

    if (filePath == null || !new File(filePath).exists()) {
      callback.invoke("invalid firmware filepath!");
      return;
    }

    if (otaStarterHandler == null) {
      // Bound to the Looper of the thread that makes the first call, so that thread must have one;
      // the delayed OTA start runs there.
      otaStarterHandler = new Handler();
    }
    if (otaSetting == null) {
      otaSetting = new OtaSetting();
    }
    // pduLength and readInterval change only when given and not null; otherwise the values from an
    // earlier call, or the OtaSetting defaults, stay.
    if (options.hasKey("pduLength") && !options.isNull("pduLength"))
      otaSetting.pduLength = options.getInt("pduLength");
    if (options.hasKey("readInterval") && !options.isNull("readInterval"))
      otaSetting.readInterval = options.getInt("readInterval");
    otaSetting.firmwarePath = filePath;

    currentDevice = new GattConnection(context);
    currentDevice.setConnectionCallback(new GattConnection.ConnectionCallback() {
      @Override
      public void onConnectionStateChange(int status, GattConnection connection, int extra) {
        boolean isConnected = status == BluetoothGattServer.STATE_CONNECTED;
        Log.e("OTA", "onConnectionStateChange: " + isConnected);
        // telinkOTAer is read only when the delayed task runs, so it picks up the controller
        // created below, even though connect is called before that assignment.
        if (isConnected)
          otaStarterHandler.postDelayed(() -> {
            Log.e("OTA", "Handler.postDelayed: startOta()");
            telinkOTAer.startOta(otaSetting);
          }, 500);
      }

      @Override
      public void onNotify(byte[] data, UUID serviceUUID, UUID characterUUID, GattConnection conn) {
        Log.e("OTA", "onNotify: " + Strings.bytesToString(data));
      }

      @Override
      public void onMtuChanged(int mtu, GattConnection connection) {
        Log.e("OTA", "onMtuChanged: " + mtu);
      }
    });
    BluetoothDevice device = bm.getAdapter().getRemoteDevice(address);
    currentDevice.connect(device);
    telinkOTAer = new OtaController(currentDevice);
    telinkOTAer.setOtaCallback(new OtaController.GattOtaCallback() {
        @Override
        public void onOtaStatusChanged(int status, String failedReason, GattConnection connection, OtaController controller) {
          Log.e("OTA", "onOtaStatusChanged: " + failedReason + " code:" + status);
          WritableMap map = new WritableNativeMap();
          // Status 0 means completed; other statuses that OtaStatusCode does not class as failed
          // send no state event.
          if (status == 0x00) {
              map.putString("state", "DFU_COMPLETED");
              sendEvent("TelinkDFUStateChange", map);
          } else if (OtaStatusCode.isFailed(status)) {
              map.putString("state", "DFU_FAILED");
              map.putString("info", failedReason);
              sendEvent("TelinkDFUStateChange", map);
              currentDevice = null;
          }

        }

        @Override
        public void onOtaProgressUpdate(int progress, GattConnection connection, OtaController controller) {
          Log.e("OTA", "onOtaProgressUpdate: " + progress);
          WritableNativeMap map = new WritableNativeMap();
          map.putInt("progress", progress);
          map.putString("state", "DFU_PROCESSING");
          sendEvent("TelinkDFUProgress", map);
        }
      });
    // Invoked as soon as the connection is requested and before the update runs, so the outcome
    // arrives only through the events.
    callback.invoke();
  }

  /**
   * Emits through RCTNativeAppEventEmitter, so JavaScript must listen on that emitter to receive
   * the events.
   */
  private void sendEvent(String eventName, WritableMap params) {
    getReactApplicationContext()
      .getJSModule(RCTNativeAppEventEmitter.class)
      .emit(eventName, params);
  }
}
