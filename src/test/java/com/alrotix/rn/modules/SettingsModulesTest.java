/*
 * Robolectric tests for the OpenSettings and AndroidSettings modules, taken from RNLocalPackage
 * with a context on the test application. They set Bluetooth, location-provider and notification
 * state through Robolectric shadows, then check the strings or booleans handed to mock callbacks.
 * The intents the modules start are read back from ShadowApplication in the order they were
 * started.
 */
package com.alrotix.rn.modules;

import static com.alrotix.rn.modules.LocalModules.module;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.argThat;
import static org.mockito.Mockito.doThrow;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.spy;
import static org.mockito.Mockito.verify;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReactApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class SettingsModulesTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ReactApplicationContext context = new ReactApplicationContext(app);
    /**
     * Records activities started on the application; getNextStartedActivity returns them one at a
     * time.
     */
    private final ShadowApplication shadowApp = shadowOf(app);

    @Test
    public void openSettingsBluetooth() {
        OpenSettingsModule settings = module(context, "OpenSettings");
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // Bluetooth state comes back as the string "0" or "1", not as a boolean.
        shadowOf(adapter).setEnabled(false);
        Callback off = mock(Callback.class);
        settings.checkBleState(off);
        verify(off).invoke("0");

        // openBle is expected to switch the adapter on itself, which the later check then reports
        // as "1".
        settings.openBle(mock(Callback.class));
        assertTrue(adapter.isEnabled());
        Callback on = mock(Callback.class);
        settings.checkBleState(on);
        verify(on).invoke("1");
    }

    @Test
    public void openSettingsLocation() {
        OpenSettingsModule settings = module(context, "OpenSettings");
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // With both providers off checkGpsState gives "0"; the later steps show it gives "1" once
        // the network provider alone is on, while isGpsOpen looks only at the GPS provider.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        Callback bothOff = mock(Callback.class);
        settings.checkGpsState(bothOff);
        verify(bothOff).invoke("0");
        Callback gpsOff = mock(Callback.class);
        settings.isGpsOpen(gpsOff);
        verify(gpsOff).invoke("0");

        // Network on and GPS still off: the two checks now disagree.
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Callback networkOn = mock(Callback.class);
        settings.checkGpsState(networkOn);
        verify(networkOn).invoke("1");
        Callback stillGpsOff = mock(Callback.class);
        settings.isGpsOpen(stillGpsOff);
        verify(stillGpsOff).invoke("0");

        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Callback gpsOn = mock(Callback.class);
        settings.isGpsOpen(gpsOn);
        verify(gpsOn).invoke("1");
    }

    @Test
    public void openSettingsScreens() {
        OpenSettingsModule settings = module(context, "OpenSettings");
        // openGps opens the details page of this app's package; the location screen comes from
        // openLocationService instead.
        settings.openGps(mock(Callback.class));
        Intent details = shadowApp.getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        assertEquals("package:com.brarilor.app.iot", details.getDataString());
        // An exact flag match: starting from an application context needs FLAG_ACTIVITY_NEW_TASK,
        // and no other flag is expected.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, details.getFlags());

        settings.openLocationService(mock(Callback.class));
        Intent location = shadowApp.getNextStartedActivity();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, location.getAction());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, location.getFlags());
    }

    @Test
    public void androidSettingsPages() {
        RNAndroidSettingsPage settings = module(context, "AndroidSettings");
        settings.openNotifySettingsPage();
        Intent notify = shadowApp.getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, notify.getAction());
        // The package travels as the EXTRA_APP_PACKAGE extra, not as the intent's data.
        assertEquals("com.brarilor.app.iot", notify.getStringExtra(Settings.EXTRA_APP_PACKAGE));

        // Where the notification settings can't be started, the app's page opens instead.
        ReactApplicationContext failing = spy(context);
        // Only the notification-settings intent throws, so the fallback start on the same spy goes
        // through and is recorded.
        doThrow(new ActivityNotFoundException()).when(failing).startActivity(
                argThat(intent -> Settings.ACTION_APP_NOTIFICATION_SETTINGS.equals(intent.getAction())));
        ((RNAndroidSettingsPage) module(failing, "AndroidSettings")).openNotifySettingsPage();
        Intent app = shadowApp.getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, app.getAction());
        assertEquals("package:com.brarilor.app.iot", app.getDataString());
        // The fallback adds NO_HISTORY and EXCLUDE_FROM_RECENTS to NEW_TASK, unlike openGps's
        // page, which has NEW_TASK alone.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_HISTORY
                | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS, app.getFlags());
    }

    @Test
    public void androidSettingsNotifications() {
        RNAndroidSettingsPage settings = module(context, "AndroidSettings");
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Callback created = mock(Callback.class);
        // With no importance key the channel is created at IMPORTANCE_HIGH, and the callback gets
        // back the channel id.
        settings.ensureNotificatoinChannel(JavaOnlyMap.of("channel_id", "alerts", "name", "Alerts",
                "description", "Device alerts"), created);
        verify(created).invoke("alerts");
        NotificationChannel channel = manager.getNotificationChannel("alerts");
        assertEquals("Alerts", channel.getName().toString());
        assertEquals("Device alerts", channel.getDescription());
        assertEquals(NotificationManager.IMPORTANCE_HIGH, channel.getImportance());

        // An explicit importance is honoured, here IMPORTANCE_NONE, which the later check reports
        // as a disabled channel.
        settings.ensureNotificatoinChannel(JavaOnlyMap.of("channel_id", "quiet", "name", "Quiet",
                "description", "", "importance", NotificationManager.IMPORTANCE_NONE), mock(Callback.class));
        assertEquals(NotificationManager.IMPORTANCE_NONE, manager.getNotificationChannel("quiet").getImportance());
        Callback noId = mock(Callback.class);
        // An empty channel id makes the callback get false instead of an id.
        settings.ensureNotificatoinChannel(JavaOnlyMap.of("channel_id", "", "name", "x"), noId);
        verify(noId).invoke(false);

        Callback alerts = mock(Callback.class);
        // alerts, at high importance, counts as enabled; quiet, at none, does not.
        settings.notificationChannelEnabled("alerts", alerts);
        verify(alerts).invoke(true);
        Callback quiet = mock(Callback.class);
        settings.notificationChannelEnabled("quiet", quiet);
        verify(quiet).invoke(false);
        // A channel that was never created also reports false.
        Callback unknown = mock(Callback.class);
        settings.notificationChannelEnabled("unknown", unknown);
        verify(unknown).invoke(false);

        Callback enabled = mock(Callback.class);
        settings.notificationEnabled(enabled);
        verify(enabled).invoke(true);
        // notificationEnabled follows the app-wide notification switch, which the shadow turns off
        // here.
        shadowOf(manager).setNotificationsEnabled(false);
        Callback disabled = mock(Callback.class);
        settings.notificationEnabled(disabled);
        verify(disabled).invoke(false);
    }
}
