/*
 * Gives JavaScript, as "AndroidSettings", checks on whether the app's notifications and single
 * notification channels are enabled, a way to create a channel, and shortcuts to the app's system
 * settings screens. Results go back through the callback as booleans, or as the channel id once a
 * channel has been created. Channel checks and channel creation treat systems before Android O,
 * which have no channels, as enabled.
 */
package com.alrotix.rn.modules;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.NotificationManagerCompat;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;

import javax.annotation.Nonnull;

public class RNAndroidSettingsPage extends ReactContextBaseJavaModule {

  public RNAndroidSettingsPage(@Nonnull ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  @Nonnull
  public String getName() {
    return "AndroidSettings";
  }

  @ReactMethod
  public void openAppSettingsPage() {
    Intent intent = new Intent();
    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
    // Builds the same "package:<name>" URI that the app details screen expects.
    Uri uri = Uri.fromParts("package", getReactApplicationContext().getPackageName(), null);
    intent.addCategory(Intent.CATEGORY_DEFAULT);
    intent.setData(uri);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    // NO_HISTORY and EXCLUDE_FROM_RECENTS keep the settings screen out of the back stack and the
    // recent tasks once the user leaves it.
    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
    intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
    getReactApplicationContext().startActivity(intent);
  }

  @ReactMethod
  public void notificationEnabled(final Callback callback) {
    NotificationManagerCompat notiManager = NotificationManagerCompat.from(getReactApplicationContext());
    boolean enabled = notiManager.areNotificationsEnabled();
    // The callback is optional; without one the check still runs and its result is dropped.
    if(callback != null)
      callback.invoke(enabled);
  }

  @ReactMethod
  public void notificationChannelEnabled(String channelId, final Callback callback) {
    boolean enabled = checkChannelEnabled(channelId);
    if(callback != null)
      callback.invoke(enabled);
  }

  /**
   * Returns false when notifications are off for the whole app, or when the channel does not exist
   * or has importance NONE; on Android O and later an unknown id therefore gives false.
   */
  public boolean checkChannelEnabled(String channelId) {
    // Before Android O there are no channels, so any id counts as enabled.
    if(Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return true;
    NotificationManagerCompat notiManager = NotificationManagerCompat.from(getReactApplicationContext());
    if(notiManager == null) return true;
    if(!notiManager.areNotificationsEnabled()) return false;
    NotificationChannel channel = notiManager.getNotificationChannel(channelId);
    return channel != null && channel.getImportance() != NotificationManager.IMPORTANCE_NONE;
  }

  @ReactMethod
  public void openNotifySettingsPage() {
    Context context = getReactApplicationContext();
    try {
      Intent intent = new Intent();
      intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
      intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
      // These keys carry the package name and uid in addition to EXTRA_APP_PACKAGE.
      intent.putExtra("app_package", context.getPackageName());
      intent.putExtra("app_uid", context.getApplicationInfo().uid);
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      context.startActivity(intent);
    } catch (Exception ex) {
      ex.printStackTrace();
      openAppSettingsPage();
    }
  }

  @ReactMethod
  public void ensureNotificatoinChannel(final ReadableMap option, final Callback callback) {
    // On systems without channels there is nothing to create, so the call reports true.
    if(Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
      if(callback != null) callback.invoke(true);
      return;
    }
    String channelId = option.getString("channel_id");
    // A missing or empty channel_id reports false and creates nothing.
    if(channelId == null || channelId.length() == 0) {
      if(callback != null) callback.invoke(false);
      return;
    }
    StringBuffer name = new StringBuffer(option.getString("name"));
    String description = option.getString("description");
    // Importance falls back to IMPORTANCE_HIGH when the option is absent.
    int importance = option.hasKey("importance") ? option.getInt("importance") : NotificationManager.IMPORTANCE_HIGH;
    NotificationChannel channel = new NotificationChannel(channelId, name, importance);
    channel.setDescription(description);
    NotificationManagerCompat notificationManager =
        NotificationManagerCompat.from(getReactApplicationContext());
    // The system keeps one channel per id, so calling this again with an existing id does not add
    // a second channel.
    notificationManager.createNotificationChannel(channel);
    // Success is reported with the channel id, unlike the booleans sent on the early exits.
    if (callback != null) callback.invoke(channelId);
  }
}
