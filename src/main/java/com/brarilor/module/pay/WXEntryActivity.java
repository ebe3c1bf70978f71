/*
 * Receives WeChat's answer through the intent that starts or reuses this activity, hands it to
 * PayUtil's shared WeChat API with itself as handler, and passes any payment response to PayUtil
 * before closing.
 */
package com.brarilor.module.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * WeChat returns its pay result here (PayUtil.wechatPay names this class as callbackClassName).
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handle(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest answer when the running activity is
        // reused.
        setIntent(intent);
        handle(intent);
    }

    private void handle(Intent intent) {
        // When handleIntent returns false the activity finishes here; on true, finishing is left
        // to onResp.
        if (!PayUtil.WXApiInstance(this).handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof PayResp) {
            PayUtil.wxCallPayPromise((PayResp) resp);
        }
        finish();
    }
}
