// Stand-in for Telink's OTA library, which drives a Bluetooth device: there is no device here.
package com.telink.ota.util;

public class Strings {
    /**
     * The bytes as hex, separated by spaces.
     */
    public static String bytesToString(byte[] data) {
        StringBuilder text = new StringBuilder();
        for (byte b : data) {
            text.append(text.length() == 0 ? "" : " ").append(String.format("%02X", b));
        }
        return text.toString();
    }
}
