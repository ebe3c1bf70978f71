/*
 * Two Robolectric tests check the app's start-up. The first starts MainActivity and prints its
 * state and whether Getui logged initPush. It then calls the React Native host's getPackages by
 * reflection and has each package that is not a Turbo package create its modules, keeping the one
 * made by the app's pushPackage. The second checks the exact names and order of the modules
 * RNLocalPackage creates.
 */
package com.brarilor.app.iot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.alrotix.rn.modules.RNLocalPackage;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.TurboReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.soloader.SoLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The app's start under Robolectric: MainApplication, then MainActivity as a launcher starts it,
 * then React Native's part once JS would have loaded: each package creates its native modules.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void start() throws Exception {
        // No native library loads on a desktop JVM: SoLoader skips them in test mode.
        SoLoader.setInTestMode();
        // setup() runs the activity through create, start and resume, so the lifecycle is expected
        // to read RESUMED below.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        MainApplication app = (MainApplication) activity.getApplication();
        System.out.println("MainActivity: " + activity.getLifecycle().getCurrentState()
                + ", main component " + activity.getMainComponentName());
        // Only records tagged GetuiLogger whose message starts with initPush count; the result is
        // printed, not asserted, so a missing log does not fail the test.
        boolean initPushRan = ShadowLog.getLogsForTag("GetuiLogger").stream()
                .anyMatch(log -> log.msg.startsWith("initPush"));
        System.out.println("Getui initPush ran: " + initPushRan);

        ReactApplicationContext reactContext = new ReactApplicationContext(app);
        // getDeclaredMethod is called on ReactNativeHost itself, not on the app's host class, and
        // setAccessible lets invoke reach the method even if it is not public.
        Method getPackages = ReactNativeHost.class.getDeclaredMethod("getPackages");
        getPackages.setAccessible(true);
        List<?> packages = (List<?>) getPackages.invoke(app.getReactNativeHost());
        NativeModule pushModule = null;
        for (Object item : packages) {
            ReactPackage reactPackage = (ReactPackage) item;
            List<String> names = new ArrayList<>();
            // Turbo packages only list their module names here, so a push module in such a package
            // would leave pushModule null.
            if (reactPackage instanceof TurboReactPackage) {
                // React Native creates these lazily, when JS first asks for one.
                names.addAll(((TurboReactPackage) reactPackage).getReactModuleInfoProvider()
                        .getReactModuleInfos().keySet());
            } else {
                for (NativeModule module : reactPackage.createNativeModules(reactContext)) {
                    names.add(module.getName());
                    // The package is matched by identity; if it creates several modules, the last
                    // one is kept.
                    if (reactPackage == app.pushPackage) pushModule = module;
                }
            }
            System.out.println(reactPackage.getClass().getSimpleName()
                    + (reactPackage instanceof TurboReactPackage ? " (made when JS first asks)" : "") + ": " + names);
        }

        assertEquals("RESUMED", activity.getLifecycle().getCurrentState().name());
        assertEquals("BrariLorIoTApp", activity.getMainComponentName());
        // assertSame checks identity, so the package's pushModule field must hold the very object
        // that createNativeModules returned.
        assertSame(pushModule, app.pushPackage.pushModule);
    }

    @Test
    public void localPackageCreatesFixedThenExtraModules() {
        List<String> names = new ArrayList<>();
        ReactApplicationContext reactContext = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        for (NativeModule module : new RNLocalPackage().createNativeModules(reactContext)) {
            names.add(module.getName());
        }
        // List equality compares element by element, so a missing, extra or reordered module
        // fails.
        assertEquals(Arrays.asList("CoreData", "RNRSAKeychain", "RNRSA", "RNDeviceInfo", "PushModule", "TelinkDfu",
                "DfuHelper", "AndroidSettings", "OpenSettings", "PayModule"), names);
    }
}
