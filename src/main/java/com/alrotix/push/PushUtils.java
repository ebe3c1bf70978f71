package com.alrotix.push;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alrotix.rn.modules.RNPushModule;
import com.getui.reactnativegetui.GetuiModule;
import com.igexin.sdk.PushManager;

/**
 * Push runs through Getui.
 */
public class PushUtils {
    private static final long CLIENT_ID_POLL_MS = 1000;

    public static void initPush(Context context) {
        GetuiModule.initPush(context);
    }

    /**
     * Getui hands out its client id once it has registered with its servers: this asks again
     * each second until there is one, then passes it on as the "getui" token.
     */
    public static void requestPushToken(final Context context, final RNPushModule.TokenCallback callback) {
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                String clientId = PushManager.getInstance().getClientid(context);
                if (TextUtils.isEmpty(clientId)) {
                    handler.postDelayed(this, CLIENT_ID_POLL_MS);
                } else {
                    callback.onToken("getui", clientId);
                }
            }
        });
    }
}
