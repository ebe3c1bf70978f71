// Stand-in for Telink's OTA library, which drives a Bluetooth device: there is no device here.
package com.telink.ota.ble;

import com.telink.ota.foundation.OtaSetting;
import com.telink.ota.foundation.OtaStatusCode;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

public class OtaController {
    private final GattConnection connection;
    private GattOtaCallback otaCallback;

    public OtaController(GattConnection connection) {
        this.connection = connection;
    }

    public void setOtaCallback(GattOtaCallback callback) {
        otaCallback = callback;
    }

    /**
     * Reads the firmware and passes it on in pduLength pieces, reporting the progress after each,
     * then SUCCESS; a firmware file that can't be read reports FAILED with the reason.
     */
    public void startOta(OtaSetting setting) {
        byte[] firmware;
        try {
            firmware = Files.readAllBytes(Paths.get(setting.firmwarePath));
        } catch (IOException | RuntimeException e) {
            otaCallback.onOtaStatusChanged(OtaStatusCode.FAILED, "firmware not read: " + e, connection, this);
            return;
        }
        for (int sent = 0; sent < firmware.length; ) {
            sent = Math.min(firmware.length, sent + setting.pduLength);
            otaCallback.onOtaProgressUpdate(sent * 100 / firmware.length, connection, this);
        }
        otaCallback.onOtaStatusChanged(OtaStatusCode.SUCCESS, null, connection, this);
    }

    public interface GattOtaCallback {
        void onOtaStatusChanged(int status, String failedReason, GattConnection connection, OtaController controller);

        void onOtaProgressUpdate(int progress, GattConnection connection, OtaController controller);
    }
}
