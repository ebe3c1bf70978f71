// Stand-in for Alipay's SDK (a billing service that can't be had here): the environment setting.
package com.alipay.sdk.app;

public class EnvUtils {
    public enum EnvEnum { ONLINE }

    /**
     * There is only the one environment here: nothing to switch.
     */
    public static void setEnv(EnvEnum value) {
    }
}
