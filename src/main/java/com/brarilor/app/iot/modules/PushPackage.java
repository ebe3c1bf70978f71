/*
 * Supplies React with a single native module, PushModule. It keeps the instance it created in a
 * public field so native code such as NotificationClickReceiver can reach it.
 */
package com.brarilor.app.iot.modules;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PushPackage implements ReactPackage {
    public PushModule pushModule;

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactApplicationContext) {
        List<NativeModule> modules = new ArrayList<>();
        // Reassigned on each call, so the field holds the module of the latest React context and
        // stays null until the first call.
        pushModule = new PushModule(reactApplicationContext);
        modules.add(pushModule);
        return modules;
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactApplicationContext) {
        return Collections.emptyList();
    }
}
