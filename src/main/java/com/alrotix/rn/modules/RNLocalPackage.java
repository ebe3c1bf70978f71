/*
 * Builds the list of native modules handed to React Native: eight fixed modules, followed by any
 * classes named in the string array resource extra_module. Each extra class is loaded by name and
 * must have a public constructor that takes a ReactApplicationContext. Classes that fail to load
 * or construct are logged and skipped, so one bad entry does not stop the rest. No view managers
 * are supplied.
 */
package com.alrotix.rn.modules;

import android.util.Log;

import com.RNRSA.RNRSAKeychainModule;
import com.RNRSA.RNRSAModule;
import com.alrotix.R;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.uimanager.ViewManager;
import com.learnium.RNDeviceInfo.RNDeviceModule;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.annotation.Nonnull;

public class RNLocalPackage implements ReactPackage {

  @Override
  @Nonnull
  public List<NativeModule> createNativeModules(@Nonnull ReactApplicationContext reactContext) {
    List<NativeModule> modules = new ArrayList<>();
    modules.add(new RNCoreDataModule(reactContext));
    modules.add(new RNRSAKeychainModule(reactContext));
    modules.add(new RNRSAModule(reactContext));
    modules.add(new RNDeviceModule(reactContext));
    modules.add(new RNPushModule(reactContext));
    modules.add(new RNTelinkDfu(reactContext));
    modules.add(new RNDfuHelper(reactContext));
    modules.add(new RNAndroidSettingsPage(reactContext));

    // Entries must be fully qualified class names that the app's class loader can find.
    String[] extraModules =  reactContext.getResources().getStringArray(R.array.extra_module);
    if(extraModules == null || extraModules.length <= 0) {
      Log.i("RNLocalPackage", "No extra modules");
      return modules;
    }
    for(String className : extraModules) {
      try {
        Class<?> clazz = reactContext.getClassLoader().loadClass(className);
        Constructor<ReactContextBaseJavaModule> constructor;
        // The cast is unchecked, so a class that is not a ReactContextBaseJavaModule passes here
        // and then fails at the assignment below with a ClassCastException, which the final catch
        // handles.
        constructor = (Constructor<ReactContextBaseJavaModule>) clazz.getConstructor(ReactApplicationContext.class);
        ReactContextBaseJavaModule module = constructor.newInstance(reactContext);
        Log.i("RNLocalPackage", "Loaded Module: " + className);
        // Loaded modules are appended after the fixed ones, in the order the resource lists them.
        modules.add(module);
      } catch (ClassNotFoundException e) {
        e.printStackTrace();
        Log.e("RNLocalPackage", "ClassNotFoundException: " + className);
      } catch (NoSuchMethodException e) {
        e.printStackTrace();
        Log.e("RNLocalPackage", "NoSuchMethodException: " + className);
      } catch (IllegalAccessException e) {
        e.printStackTrace();
        Log.e("RNLocalPackage", "IllegalAccessException: " + className);
      } catch (InstantiationException e) {
        e.printStackTrace();
        Log.e("RNLocalPackage", "InstantiationException: " + className);
      } catch (InvocationTargetException e) {
        e.printStackTrace();
        Log.e("RNLocalPackage", "InvocationTargetException: " + className);
      } catch (Exception e) {
        Log.e("RNLocalPackage", e.getClass().getSimpleName() + ": " + className);
      }
    }

    return modules;

  }

  @Override
  @Nonnull
  public List<ViewManager> createViewManagers(@Nonnull ReactApplicationContext reactContext) {
    return Collections.emptyList();
  }
}
