// Stand-in for Alipay's SDK (a billing service that can't be had here): the environment setting.
package com.alipay.sdk.app;

public class EnvUtils {
    public enum EnvEnum { ONLINE }

    private static EnvEnum env = EnvEnum.ONLINE;

    public static void setEnv(EnvEnum value) {
        env = value;
    }
}
