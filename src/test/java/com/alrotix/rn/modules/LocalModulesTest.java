/*
 * Robolectric tests for modules taken from RNLocalPackage: CoreData's copy of the bundled
 * citydb.db, DfuHelper's immediate callbacks, TelinkDfu's timed progress events and BitmapUtil's
 * image loading. The DFU test spies on the context so that JS events reach a mock emitter. It also
 * turns every new WritableNativeMap into a mock, so each emitted event can be checked in the order
 * it was made.
 */
package com.alrotix.rn.modules;

import static com.alrotix.rn.modules.LocalModules.module;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.ArgumentMatchers.startsWith;
import static org.mockito.Mockito.doReturn;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockConstruction;
import static org.mockito.Mockito.spy;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.modules.core.RCTNativeAppEventEmitter;
import com.facebook.soloader.SoLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.MockedConstruction;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
// WritableNativeMap's native code is not there: instrumented, its native methods do nothing.
@Config(instrumentedPackages = "com.facebook.react.bridge")
public class LocalModulesTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ReactApplicationContext context = new ReactApplicationContext(app);

    @Test
    public void coreDataCopiesBundledDatabaseOnce() throws Exception {
        RNCoreDataModule coreData = module(context, "CoreData");
        File db = app.getDatabasePath("citydb.db");
        Callback copied = mock(Callback.class);
        // With no database yet, the call is expected to copy the asset byte for byte and call back
        // with no arguments.
        coreData.copyDatabaseIfNeed(new JavaOnlyMap(), copied);
        verify(copied).invoke();
        assertArrayEquals(Files.readAllBytes(Paths.get("src/main/assets/citydb.db")), Files.readAllBytes(db.toPath()));

        // Overwriting the copy with three bytes shows that a second call leaves an existing file
        // untouched and still calls back.
        Files.write(db.toPath(), new byte[]{1, 2, 3});
        Callback kept = mock(Callback.class);
        coreData.copyDatabaseIfNeed(new JavaOnlyMap(), kept);
        verify(kept).invoke();
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(db.toPath()));

        // The database folder is taken by a file: the copy fails.
        File folder = db.getParentFile();
        // The file must go before its folder, since File.delete removes only empty directories; a
        // plain file then takes the folder's path.
        db.delete();
        folder.delete();
        Files.write(folder.toPath(), new byte[0]);
        Callback failed = mock(Callback.class);
        coreData.copyDatabaseIfNeed(new JavaOnlyMap(), failed);
        // On failure the callback gets one string starting with that prefix, instead of no
        // arguments.
        verify(failed).invoke(startsWith("db populate error:"));
    }

    @Test
    public void dfuHelperCallsBackAtOnce() {
        RNDfuHelper helper = module(context, "DfuHelper");
        Callback callback = mock(Callback.class);
        // The same mock is passed to all three methods, so times(3) checks that each one called
        // back once with no arguments.
        helper.telinkDfuPrepare(new JavaOnlyMap(), callback);
        helper.telinkDfuComplete(new JavaOnlyMap(), callback);
        helper.prepareForNordicDfu(new JavaOnlyMap(), callback);
        verify(callback, times(3)).invoke();
    }

    @Test
    public void telinkDfuSendsProgressThenResult() throws Exception {
        SoLoader.setInTestMode();
        ReactApplicationContext reactContext = spy(context);
        RCTNativeAppEventEmitter emitter = mock(RCTNativeAppEventEmitter.class);
        // The spied context returns the mock emitter, so events meant for JS are recorded instead
        // of sent.
        doReturn(emitter).when(reactContext).getJSModule(RCTNativeAppEventEmitter.class);
        RNTelinkDfu dfu = module(reactContext, "TelinkDfu");

        Callback missing = mock(Callback.class);
        // A path with no file behind it is refused at once, through the callback, with an error
        // string.
        dfu.startDfu(JavaOnlyMap.of("filePath", "/no/firmware.bin", "deviceAddress", "aa:bb:cc:dd:ee:ff"), missing);
        verify(missing).invoke("invalid firmware filepath!");

        File firmware = File.createTempFile("firmware", ".bin");
        // Forty zero bytes sent in 16-byte units give the expected steps: 16, 32 and 40 of 40
        // bytes are 40, 80 and 100 percent.
        Files.write(firmware.toPath(), new byte[40]);
        JavaOnlyMap options = JavaOnlyMap.of("filePath", firmware.getPath(),
                "deviceAddress", "aa:bb:cc:dd:ee:ff", "pduLength", 16);
        // Inside this block each new WritableNativeMap is a mock, and maps.constructed() lists
        // them in order of creation.
        try (MockedConstruction<WritableNativeMap> maps = mockConstruction(WritableNativeMap.class)) {
            Callback started = mock(Callback.class);
            dfu.startDfu(options, started);
            verify(started).invoke();
            // Idling 499 ms and then 1 ms more shows that the first events come no sooner than 500
            // ms after the start.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(499));
            assertTrue(maps.constructed().isEmpty());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));

            List<WritableNativeMap> events = maps.constructed();
            assertEquals(4, events.size());
            int[] progress = {40, 80, 100};
            for (int i = 0; i < 3; i++) {
                verify(events.get(i)).putInt("progress", progress[i]);
                verify(events.get(i)).putString("state", "DFU_PROCESSING");
                verify(emitter).emit("TelinkDFUProgress", events.get(i));
            }
            verify(events.get(3)).putString("state", "DFU_COMPLETED");
            verify(emitter).emit("TelinkDFUStateChange", events.get(3));

            // The firmware is gone by the time the update starts: it fails with the reason.
            dfu.startDfu(options, mock(Callback.class));
            // The file is deleted after startDfu returns but before the delayed work runs, so the
            // failure shows up as a state event, not through the callback.
            firmware.delete();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            // Index 4 is the first map made after the four from the successful run.
            WritableNativeMap failed = maps.constructed().get(4);
            verify(failed).putString("state", "DFU_FAILED");
            verify(failed).putString(eq("info"), startsWith("firmware not read"));
            verify(emitter).emit("TelinkDFUStateChange", failed);
        }
    }

    @Test
    public void bitmapUtilLoadsFilesAndResources() throws Exception {
        // A null or empty source gives null instead of an exception.
        assertNull(BitmapUtil.loadImage(null, app));
        assertNull(BitmapUtil.loadImage("", app));

        File image = File.createTempFile("image", ".png");
        Files.copy(Paths.get("src/main/res/mipmap-mdpi/ic_launcher.png"), image.toPath(),
                StandardCopyOption.REPLACE_EXISTING);
        Drawable fromFile = BitmapUtil.loadImage("file://" + image.getPath(), app);
        assertEquals(48, ((BitmapDrawable) fromFile).getBitmap().getWidth());

        // A bare name is looked up as a drawable resource; only the drawable's class is compared
        // with the one R.drawable gives.
        Drawable fromResource = BitmapUtil.loadImage("abc_ic_ab_back_material", app);
        assertEquals(app.getDrawable(com.brarilor.app.iot.R.drawable.abc_ic_ab_back_material).getClass(),
                fromResource.getClass());
    }
}
