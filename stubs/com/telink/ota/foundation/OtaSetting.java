// Stand-in for Telink's OTA library, which drives a Bluetooth device: there is no device here.
package com.telink.ota.foundation;

public class OtaSetting {
    public int pduLength = 16;
    public int readInterval = 0;
    public String firmwarePath;
}
