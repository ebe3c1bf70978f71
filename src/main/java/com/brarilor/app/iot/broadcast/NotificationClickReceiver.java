/*
 * Handles a tap on a notification posted by PushModule. The five string extras on the broadcast
 * intent are copied into a React map. If PushPackage already holds a module, that map is emitted
 * to JavaScript as a push event. Afterwards, if no foreground process lists this package, the task
 * whose base activity names the app package is brought to the front.
 */
package com.brarilor.app.iot.broadcast;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.brarilor.app.iot.MainApplication;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;

import java.util.List;

public class NotificationClickReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // The keys must match those PushModule.startNotification puts on the intent; a key that is
        // absent reads as null and is passed into the map as null.
        Bundle extras = intent.getExtras();
        String title = (String) extras.getCharSequence("title");
        String content = (String) extras.getCharSequence("content");
        String message_type = (String) extras.getCharSequence("message_type");
        String device_id = (String) extras.getCharSequence("device_id");
        String device_name = (String) extras.getCharSequence("device_name");

        WritableMap writableMap = Arguments.createMap();
        writableMap.putString("title", title);
        writableMap.putString("content", content);
        writableMap.putString("message_type", message_type);
        writableMap.putString("device_id", device_id);
        writableMap.putString("device_name", device_name);

        // The cast requires the application class to be MainApplication, whose pushPackage field
        // holds the package that created the module.
        MainApplication app = (MainApplication) context.getApplicationContext();
        // PushPackage builds its module only once the React context has created native modules; in
        // a process started for this tap there is none yet, and only the app is brought forward.
        if (app.pushPackage.pushModule != null) {
            app.pushPackage.pushModule.sendMessage(writableMap);
        }

        // The event is emitted before this check, so a tap while the app is visible only delivers
        // the data and raises nothing.
        if (isAppInBackground(context)) {
            moveToFront(context);
        }
    }

    /**
     * 程序是否在后台运行
     *
     * @return 当前应用不在前台时返回true
     */
    private boolean isAppInBackground(Context context) {
        // Starts as background and is cleared only on a positive match, so an empty process list
        // counts as background.
        boolean background = true;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Above KITKAT_WATCH (API 20), any process at foreground importance whose pkgList contains
        // this package marks the app as visible.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
            List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    for (String activeProcess : process.pkgList) {
                        if (activeProcess.equals(context.getPackageName())) {
                            background = false;
                        }
                    }
                }
            }
        } else {
            // On API 20 and below only the single top task is fetched, and the app counts as
            // visible when that task's top activity belongs to this package.
            List<ActivityManager.RunningTaskInfo> taskList = am.getRunningTasks(1);
            if (taskList.get(0).topActivity.getPackageName().equals(context.getPackageName())) {
                background = false;
            }
        }
        return background;
    }

    /**
     * Walks every running task returned and moves each one whose base activity matches the package
     * text to the front, with MOVE_TASK_WITH_HOME placing the home screen directly behind it.
     */
    protected void moveToFront(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> taskList = activityManager
                .getRunningTasks(Integer.MAX_VALUE);
        for (int i = 0; i < taskList.size(); i++) {
            // toShortString gives a form like {package/class}, so this substring test matches
            // tasks whose base activity lives in this app; several matching tasks are each moved
            // in turn.
            if (taskList.get(i).baseActivity.toShortString().indexOf("com.brarilor.app.iot") > -1) {
                // 程序切换到前台
                activityManager.moveTaskToFront(taskList.get(i).id,
                        ActivityManager.MOVE_TASK_WITH_HOME);
            }
        }
    }
}
