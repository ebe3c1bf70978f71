// Stand-in for Telink's OTA library, which drives a Bluetooth device: there is no device here.
package com.telink.ota.foundation;

public class OtaStatusCode {
    public static final int SUCCESS = 0;
    public static final int FAILED = 1;

    public static boolean isFailed(int code) {
        return code != SUCCESS;
    }
}
