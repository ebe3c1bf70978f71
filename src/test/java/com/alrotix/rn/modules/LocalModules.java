/*
 * Test helper that builds all the modules RNLocalPackage creates for a context and returns the
 * first one with the given name, cast to the caller's type.
 */
package com.alrotix.rn.modules;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

/**
 * Takes a module as the app creates it: from RNLocalPackage.
 */
public final class LocalModules {
    @SuppressWarnings("unchecked")
    public static <T extends NativeModule> T module(ReactApplicationContext context, String name) {
        for (NativeModule module : new RNLocalPackage().createNativeModules(context)) {
            if (module.getName().equals(name)) return (T) module;
        }
        // No matching name fails the test at once.
        throw new AssertionError("RNLocalPackage created no " + name);
    }
}
