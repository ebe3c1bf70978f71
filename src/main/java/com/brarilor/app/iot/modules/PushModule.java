/*
 * Gives JavaScript a method that posts a local notification carrying five strings. It also gives
 * Java code a method that emits a map to JavaScript as a pushMessage device event. A tap on the
 * notification sends a broadcast to NotificationClickReceiver. The receiver reads the same extras
 * back and calls sendMessage through the instance PushPackage keeps, so data goes from a
 * JavaScript call out to a notification and back to JavaScript as an event.
 */
package com.brarilor.app.iot.modules;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.brarilor.app.iot.R;
import com.brarilor.app.iot.broadcast.NotificationClickReceiver;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.util.Random;

public class PushModule extends ReactContextBaseJavaModule {

    public static final String REACTCLASSNAME = "PushModule";
    /**
     * Kept to build intents, reach system services and emit events to JavaScript.
     */
    private ReactApplicationContext mContext;

    public PushModule(ReactApplicationContext reactApplicationContext) {
        super(reactApplicationContext);
        this.mContext = reactApplicationContext;
    }

    /**
     * Callable from JavaScript; each argument becomes an intent extra, and title and content are
     * also shown as the notification text.
     */
    @ReactMethod
    public void startNotification(String title, String content, String message_type, String device_id, String device_name) {
        Intent intent = new Intent(mContext, NotificationClickReceiver.class);
        intent.putExtra("title", title);
        intent.putExtra("content", content);
        intent.putExtra("message_type", message_type);
        intent.putExtra("device_id", device_id);
        intent.putExtra("device_name", device_name);
        // The notification id is also the request code, so each notification keeps its own
        // PendingIntent and extras.
        int notificationId = new Random().nextInt();
        // FLAG_UPDATE_CURRENT replaces the extras of a PendingIntent already held under the same
        // request code, so a repeated random value would give the older notification the newer
        // data.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(
                mContext, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder notificationBuilder;
        NotificationManager notificationManager =
                (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // From Android O a notification needs a channel, so one fixed-id channel with high
        // importance, lights and vibration is registered before the builder is made with that id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //渠道id
            String channelId = "channel";
            //渠道名称
            String channelName = "\u6d88\u606f\u6e20\u9053";
            //配置渠道
            NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
            //配置描述
            channel.setDescription("\u901a\u77e5\u7528\u6237\u6d88\u606f");
            //定义呼吸灯
            channel.enableLights(true);
            //设置呼吸灯颜色
            channel.setLightColor(Color.RED);
            //定义是否需震动
            channel.enableVibration(true);
            //定义震动规律
            channel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            notificationManager.createNotificationChannel(channel);
            notificationBuilder = new NotificationCompat.Builder(mContext,channelId);
        }else{
            // Below O the builder is made without a channel id.
            notificationBuilder = new NotificationCompat.Builder(mContext);
        }


        // setAutoCancel dismisses the notification when it is tapped, which is also when the
        // broadcast goes out.
        notificationBuilder.setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setContentText(content)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        // The same random value keys both the notification and its PendingIntent; posting a
        // repeated id replaces the earlier notification.
        notificationManager.notify(notificationId, notificationBuilder.build());
    }

    /**
     * Called from Java rather than JavaScript; it emits through the context given at construction,
     * so JavaScript receives the map only through a pushMessage listener.
     */
    public void sendMessage(@Nullable WritableMap reason) {
        mContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit("pushMessage", reason);
    }

    @Override
    public String getName() {
        return REACTCLASSNAME;
    }
}
