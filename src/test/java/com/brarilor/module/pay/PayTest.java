/*
 * Robolectric tests of PayModule's Alipay and WeChat payments and of its installed-app checks.
 * Alipay answers are awaited: awaitSettled sleeps in 10 ms steps, draining the main looper, until
 * the mock Promise records any call, and a PayTask shadow can replace payV2 with a chosen
 * resultStatus. WeChat goes through a mocked WXAPIFactory: the test captures the PayReq sent, then
 * plays WeChat's answer by starting WXEntryActivity with a stubbed handleIntent. PayUtil's static
 * WeChat API is cleared before each test so each one builds its API from the factory again.
 */
package com.brarilor.module.pay;

import static com.alrotix.rn.modules.LocalModules.module;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.ArgumentMatchers.argThat;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.CALLS_REAL_METHODS;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockStatic;
import static org.mockito.Mockito.mockingDetails;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.verifyNoMoreInteractions;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;

import com.alipay.sdk.app.EnvUtils;
import com.alipay.sdk.app.PayTask;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableMap;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.ArgumentCaptor;
import org.mockito.MockedStatic;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PayTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final ReactApplicationContext context = new ReactApplicationContext(app);
    private RNPay pay;
    private MockedStatic<Arguments> arguments;

    /** Alipay's answer for a paid or cancelled order: only tests answer so. */
    @Implements(PayTask.class)
    public static class AnsweringPayTask {
        /**
         * Static, so each test sets the answer before paying and the shadow reads it when called.
         */
        static String resultStatus;

        @Implementation
        protected Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
            Map<String, String> answer = new HashMap<>();
            answer.put("resultStatus", resultStatus);
            answer.put("memo", "answered");
            // The order text is echoed back as the result.
            answer.put("result", orderInfo);
            return answer;
        }
    }

    @Before
    public void setUp() throws Exception {
        // Resuming the host with a real activity makes it the React context's current activity
        // before the module is taken.
        context.onHostResume(activity);
        pay = module(context, "PayModule");
        arguments = mockStatic(Arguments.class);
        arguments.when(Arguments::createMap).thenAnswer(invocation -> new JavaOnlyMap());
        // Each test starts with no WeChat API made yet.
        Field api = PayUtil.class.getDeclaredField("sWxApi");
        // The field is private, so it is opened by reflection before being set to null.
        api.setAccessible(true);
        api.set(null, null);
    }

    @After
    public void close() {
        arguments.close();
    }

    private static void awaitSettled(Promise promise) throws InterruptedException {
        // At most 500 rounds of 10 ms, about five seconds; it gives up silently, and the verify
        // that follows then reports the missing call.
        for (int i = 0; i < 500 && mockingDetails(promise).getInvocations().isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static WritableMap withStatus(String status) {
        // Matches a WritableMap argument by its resultStatus entry alone.
        return argThat((WritableMap map) -> status.equals(map.getString("resultStatus")));
    }

    @Test
    public void alipayUnpaidIsRejected() throws Exception {
        // CALLS_REAL_METHODS keeps EnvUtils working while recording calls, so the test can check
        // that payWith chose the ONLINE environment.
        try (MockedStatic<EnvUtils> env = mockStatic(EnvUtils.class, CALLS_REAL_METHODS)) {
            Promise promise = mock(Promise.class);
            pay.payWith(JavaOnlyMap.of("type", "alipay", "paySign", "order-1"), promise);
            env.verify(() -> EnvUtils.setEnv(EnvUtils.EnvEnum.ONLINE));
            awaitSettled(promise);
            // Without the shadow, payV2 is expected to give 4000, which is rejected with code 5001
            // and a message joining the status to a fixed text.
            verify(promise).reject(eq("5001"), eq("4000: Alipay is not available"), withStatus("4000"));
        }
    }

    @Test
    @Config(shadows = AnsweringPayTask.class, instrumentedPackages = "com.alipay.sdk.app")
    public void alipayPaidResolvesAndCancelRejects() throws Exception {
        AnsweringPayTask.resultStatus = "9000";
        Promise paid = mock(Promise.class);
        pay.payWith(JavaOnlyMap.of("type", "alipay", "paySign", "order-2"), paid);
        awaitSettled(paid);
        // Status 9000 resolves the promise with a map carrying that status.
        verify(paid).resolve(withStatus("9000"));

        AnsweringPayTask.resultStatus = "6001";
        Promise cancelled = mock(Promise.class);
        pay.payWith(JavaOnlyMap.of("type", "alipay", "paySign", "order-3"), cancelled);
        awaitSettled(cancelled);
        // 6001 rejects with code 6001 and a message made of the status, a colon and the memo, here
        // "answered".
        verify(cancelled).reject(eq("6001"), eq("6001: answered"), withStatus("6001"));
    }

    /** WeChat starts WXEntryActivity with its answer, which the SDK hands to the activity. */
    private static void wechatAnswers(IWXAPI api, int errCode, String errStr) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        resp.errStr = errStr;
        // handleIntent is stubbed to call onResp with this response and return true, so the
        // activity finishes through onResp.
        doAnswer(invocation -> {
            ((IWXAPIEventHandler) invocation.getArgument(1)).onResp(resp);
            return true;
        }).when(api).handleIntent(any(), any());
        // Each call starts a fresh WXEntryActivity whose onCreate feeds its intent to the same
        // mocked API.
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class).setup().get().isFinishing());
    }

    private Promise wechatPay() {
        Promise promise = mock(Promise.class);
        // The keys differ from WeChat's field names: prepayOrderId becomes prepayId and random
        // becomes nonceStr, as the request check shows.
        pay.payWith(JavaOnlyMap.of("type", "wechatpay", "partnerId", "partner", "prepayOrderId", "prepay",
                "sign", "signed", "timestamp", "1700000000", "random", "nonce"), promise);
        return promise;
    }

    @Test
    public void wechatPaySendsRequestAndSettlesOnAnswer() throws Exception {
        // WeChat starts this activity from outside the app, so the manifest must export it.
        assertTrue(app.getPackageManager().getActivityInfo(new ComponentName(app, WXEntryActivity.class), 0).exported);
        IWXAPI api = mock(IWXAPI.class);
        try (MockedStatic<WXAPIFactory> factory = mockStatic(WXAPIFactory.class)) {
            factory.when(() -> WXAPIFactory.createWXAPI(any(), anyString())).thenReturn(api);
            Promise paid = wechatPay();
            ArgumentCaptor<BaseReq> sent = ArgumentCaptor.forClass(BaseReq.class);
            verify(api).sendReq(sent.capture());
            PayReq request = (PayReq) sent.getValue();
            assertEquals(app.getString(R.string.wechat_pay_appid), request.appId);
            // Joining the fields lets one assertion cover the mapping of all six, with
            // packageValue fixed at Sign=WXPay.
            assertEquals("partner|prepay|signed|1700000000|nonce|Sign=WXPay", String.join("|", request.partnerId,
                    request.prepayId, request.sign, request.timeStamp, request.nonceStr, request.packageValue));
            assertEquals(WXEntryActivity.class.getName(), request.options.callbackClassName);

            wechatAnswers(api, BaseResp.ErrCode.ERR_OK, null);
            // errCode 0 resolves with errCode as the string "0".
            verify(paid).resolve(argThat((WritableMap map) -> "0".equals(map.getString("errCode"))));
            // A second answer after the promise has settled reaches nothing more on the first
            // promise.
            wechatAnswers(api, BaseResp.ErrCode.ERR_USER_CANCEL, null);
            verifyNoMoreInteractions(paid);

            Promise cancelled = wechatPay();
            wechatAnswers(api, BaseResp.ErrCode.ERR_USER_CANCEL, null);
            // A user cancel rejects with code 6001 and the message "cancel", the same code
            // Alipay's cancel uses.
            verify(cancelled).reject(eq("6001"), eq("cancel"), any(WritableMap.class));

            Promise failed = wechatPay();
            wechatAnswers(api, BaseResp.ErrCode.ERR_COMM, "signature");
            // Other failures reject with 5001 and a message of the form "errCode: errStr", here -1
            // from ERR_COMM.
            verify(failed).reject(eq("5001"), eq("-1: signature"), any(WritableMap.class));
        }
    }

    @Test
    public void installedChecks() {
        Promise wechat = mock(Promise.class);
        pay.isWechatInstalled(wechat);
        // With nothing installed under Robolectric, both checks resolve false.
        verify(wechat).resolve(false);
        Promise alipay = mock(Promise.class);
        pay.isAlipayInstalled(alipay);
        verify(alipay).resolve(false);

        ResolveInfo alipayApp = new ResolveInfo();
        alipayApp.activityInfo = new ActivityInfo();
        alipayApp.activityInfo.packageName = "com.example.alipay";
        alipayApp.activityInfo.name = "com.example.alipay.PayActivity";
        // Alipay counts as installed once some activity resolves an ACTION_VIEW intent for the
        // alipays URI; the package named here is arbitrary.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("alipays://platformapi/startApp")), alipayApp);
        Promise installed = mock(Promise.class);
        pay.isAlipayInstalled(installed);
        verify(installed).resolve(true);
    }
}
