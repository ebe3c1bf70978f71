/*
 * Exposes Bluetooth and location checks to JavaScript under the name "OpenSettings", and opens the
 * matching system screens. The check methods answer through the callback with the string "1" for
 * on and "0" for off. The open methods never invoke their callbacks. Each method that needs a
 * context uses the one kept by the constructor.
 */
package com.alrotix.rn.modules;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.Settings;

import com.alrotix.utils.GpsUtil;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class OpenSettingsModule extends ReactContextBaseJavaModule {
    /**
     * Set once in the constructor and read by checkGpsState, openGps, isGpsOpen and
     * openLocationService.
     */
    private Context reactApplicationContext;
    private static final String TAG = "OpenSettingsModule";

    public String getName(){
        return "OpenSettings";
    }

    @ReactMethod
    public void checkBleState(Callback successCallback){
        // A null adapter means the device has no Bluetooth, and it reports "0" just like a
        // disabled adapter.
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter != null && mBluetoothAdapter.isEnabled()){
            successCallback.invoke("1");
        }else {
            successCallback.invoke("0");
        }
    }

    @ReactMethod
    public void openBle(Callback successCallback){
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter != null) {
            // Asks the adapter to turn on without showing any screen; on a device without
            // Bluetooth nothing happens.
            mBluetoothAdapter.enable();
        }
    }

    @ReactMethod
    public void checkGpsState(Callback successCallback){
        LocationManager locationManager=(LocationManager)reactApplicationContext.getApplicationContext()
                .getSystemService(Context.LOCATION_SERVICE);
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        // Either provider being enabled counts as on, so only both off gives "0"; for example gps
        // false and network true gives "1".
        if (!gps && !network) {
            // GPS 未开启
            successCallback.invoke("0");
        }else {
            successCallback.invoke("1");
        }
    }

    @ReactMethod
    public void openGps(Callback successCallback) {
        Intent i = new Intent();
        // Opens this app's details page in system settings, chosen by the "package:" URI; location
        // settings are opened by openLocationService instead.
        i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        i.setData(Uri.parse("package:" + reactApplicationContext.getPackageName()));
        // NEW_TASK is required because the activity is started from an application context rather
        // than from an Activity.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        reactApplicationContext.startActivity(i);
    }

    /**
     * Uses the same "1"/"0" convention as checkGpsState, but the answer comes from GpsUtil.isOpen.
     */
    @ReactMethod
    public void isGpsOpen(Callback successCallback) {
        boolean gpsOpen = GpsUtil.isOpen(reactApplicationContext);
        if (!gpsOpen) {
            successCallback.invoke("0");
        }else {
            successCallback.invoke("1");
        }
    }

    @ReactMethod
    public void openLocationService(Callback cb) {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        reactApplicationContext.startActivity(intent);

    }

    /**
     * Keeps the context in its own field as well as passing it to the base class.
     */
    public OpenSettingsModule(ReactApplicationContext reactApplicationContext) {
        super(reactApplicationContext);
        this.reactApplicationContext = reactApplicationContext;
    }
}
