/*
 * Robolectric tests of push: the Getui token held back until privacy is allowed, local
 * notifications whose tap reaches JS and may bring the task forward, and Getui's start on each
 * MainActivity creation. Before each test the context becomes a spy that routes
 * RCTDeviceEventEmitter to a mock, and Arguments.createMap is stubbed to give a JavaOnlyMap, so
 * payloads compare by value. The static mock must be closed after each test, since Mockito allows
 * only one active static mock per class on a thread.
 */
package com.brarilor.app.iot;

import static com.alrotix.rn.modules.LocalModules.module;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.doReturn;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockStatic;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.spy;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.verifyNoInteractions;
import static org.mockito.Mockito.when;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.alrotix.rn.modules.RNPushModule;
import com.alrotix.utils.UserPrivacyTempValues;
import com.brarilor.app.iot.broadcast.NotificationClickReceiver;
import com.brarilor.app.iot.modules.PushModule;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule.RCTDeviceEventEmitter;
import com.facebook.soloader.SoLoader;
import com.getui.reactnativegetui.PushService;
import com.igexin.sdk.PushManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.ArgumentCaptor;
import org.mockito.MockedStatic;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private final MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
    private final ReactApplicationContext context = spy(new ReactApplicationContext(app));
    private final RCTDeviceEventEmitter emitter = mock(RCTDeviceEventEmitter.class);
    private MockedStatic<Arguments> arguments;

    @Before
    public void playJsSide() {
        doReturn(emitter).when(context).getJSModule(RCTDeviceEventEmitter.class);
        arguments = mockStatic(Arguments.class);
        arguments.when(Arguments::createMap).thenAnswer(invocation -> new JavaOnlyMap());
    }

    @After
    public void close() {
        arguments.close();
    }

    @Test
    public void pushTokenOnlyAfterPrivacyIsAllowed() {
        RNPushModule push = module(context, "PushModule");
        Callback started = mock(Callback.class);
        push.startApp(new JavaOnlyMap(), started);
        verify(started).invoke();

        PushManager getui = mock(PushManager.class);
        try (MockedStatic<PushManager> pushManager = mockStatic(PushManager.class)) {
            pushManager.when(PushManager::getInstance).thenReturn(getui);
            Callback token = mock(Callback.class);
            push.requestPushToken(token);
            // Three seconds of idling without any call on the Getui mock show that a request made
            // before consent neither polls nor answers.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            verifyNoInteractions(getui, token);

            // Allowing privacy sets the in-memory flag and initialises Getui with the context and
            // PushService.
            push.userAllowPrivacy();
            assertTrue(UserPrivacyTempValues.isPrivacyAllowed());
            verify(getui).initialize(context, PushService.class);

            // Getui has no client id until it has registered: the token comes once it has one.
            push.requestPushToken(token);
            // After consent the request polls getClientid; while the mock returns null, the token
            // callback stays silent.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            verifyNoInteractions(token);
            when(getui.getClientid(context)).thenReturn("cid-1");
            // Once an id exists, one more second is enough for the next poll to deliver a map with
            // type "getui" and the id as its token.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            verify(token).invoke(JavaOnlyMap.of("type", "getui", "token", "cid-1"));
        }
    }

    @Test
    public void notificationClickReachesJsAndBringsAppForward() throws Exception {
        // Creating the package's modules fills pushPackage.pushModule, which the receiver later
        // uses to reach JS.
        app.pushPackage.createNativeModules(context);
        PushModule pushModule = app.pushPackage.pushModule;
        pushModule.startNotification("Door", "Opened", "alarm", "dev-1", "Front door");
        pushModule.startNotification("Window", "Closed", "info", "dev-2", "Back window");
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        // Both notifications stay posted side by side instead of the second replacing the first.
        assertEquals(2, posted.size());
        Notification notification = posted.stream()
                .filter(n -> "Door".equals(n.extras.getCharSequence(Notification.EXTRA_TITLE).toString())).findFirst().get();
        assertEquals("channel", notification.getChannelId());
        assertEquals("Opened", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(R.mipmap.ic_launcher, notification.getSmallIcon().getResId());

        // A tap on the older notification sends its own data to the receiver that the manifest declares.
        PendingIntent tap = notification.contentIntent;
        // The content intent is a broadcast PendingIntent, so a tap goes to a receiver, not
        // straight to an activity.
        assertTrue(shadowOf(tap).isBroadcast());
        tap.send();
        shadowOf(Looper.getMainLooper()).idle();
        JavaOnlyMap message = JavaOnlyMap.of("title", "Door", "content", "Opened", "message_type", "alarm",
                "device_id", "dev-1", "device_name", "Front door");
        // The emitted payload carries all five fields of the Door notification, not those of the
        // Window one posted later.
        verify(emitter).emit("pushMessage", message);

        // The saved intent is replayed straight into new receivers below, which get their own
        // context.
        Intent click = shadowOf(tap).getSavedIntent();
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.id = 7;
        task.baseActivity = new ComponentName(app, MainActivity.class);
        // A spied ActivityManager holds one task with id 7 whose base is MainActivity, and the
        // spied context hands it to the receiver.
        ActivityManager activityManager = spy((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE));
        shadowOf(activityManager).setTasks(Collections.singletonList(task));
        Context receiverContext = spy(app);
        doReturn(activityManager).when(receiverContext).getSystemService(Context.ACTIVITY_SERVICE);

        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        process.pkgList = new String[]{app.getPackageName()};
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        shadowOf(activityManager).setProcesses(Collections.singletonList(process));
        // With the app's process in the foreground, the receiver leaves the task where it is.
        new NotificationClickReceiver().onReceive(receiverContext, click);
        verify(activityManager, never()).moveTaskToFront(anyInt(), anyInt());

        // Marked as cached, the process is taken as being in the background, and the receiver
        // moves task 7 to the front along with home.
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        new NotificationClickReceiver().onReceive(receiverContext, click);
        verify(activityManager).moveTaskToFront(7, ActivityManager.MOVE_TASK_WITH_HOME);

        // In a process started afresh for the tap, React has built no modules yet: the app still comes forward.
        app.pushPackage.pushModule = null;
        new NotificationClickReceiver().onReceive(receiverContext, click);
        // times(2) counts this call together with the one made while the module was still set.
        verify(activityManager, times(2)).moveTaskToFront(7, ActivityManager.MOVE_TASK_WITH_HOME);
    }

    @Test
    public void mainActivityStartsGetuiEachTimeItIsCreated() {
        SoLoader.setInTestMode();
        // setup() and recreate() each create a MainActivity, and each creation is expected to log
        // one initPush line naming that activity instance.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity first = controller.get();
        controller.recreate();
        List<String> initPush = ShadowLog.getLogsForTag("GetuiLogger").stream()
                .map(log -> log.msg).filter(msg -> msg.startsWith("initPush")).collect(Collectors.toList());
        // The log text holds each activity's toString, so the two lines differ and their order
        // shows creation order.
        assertEquals(Arrays.asList("initPush, mContext = " + first, "initPush, mContext = " + controller.get()),
                initPush);
    }
}
