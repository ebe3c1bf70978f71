/*
 * Copies the bundled asset "citydb.db" into the app's database directory the first time it is
 * asked, so later code can open it from there. The callback gets no argument on success or when
 * the file already exists, and an error string on failure.
 */
package com.alrotix.rn.modules;

import android.content.Context;
import android.content.res.AssetManager;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import javax.annotation.Nonnull;

public class RNCoreDataModule extends ReactContextBaseJavaModule {

  public RNCoreDataModule(@Nonnull ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  @Nonnull
  public String getName() {
    return "CoreData";
  }

  @ReactMethod
  public void copyDatabaseIfNeed(ReadableMap options, final Callback callback) {
    Context context = getReactApplicationContext();
    File dbFile = context.getDatabasePath("citydb.db");
    // An existing file is kept as it is, so a newer asset never replaces it.
    if (dbFile.exists()) {
      callback.invoke();
      return;
    }

    AssetManager mgr = context.getAssets();
    try (InputStream fis = mgr.open("citydb.db")) {
      byte[] buffer = new byte[fis.available()];
      fis.read(buffer);

      //create database dir
      dbFile.getParentFile().mkdirs();

      try (FileOutputStream fos = new FileOutputStream(dbFile)) {
        fos.write(buffer);
      }
      callback.invoke();
    } catch (Exception e) {
      // A copy cut short is removed, so the next call copies the database again.
      dbFile.delete();
      String info = "db populate error:" + e.getMessage();
      callback.invoke(info);
    }
  }
}
