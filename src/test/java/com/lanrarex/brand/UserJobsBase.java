package com.lanrarex.brand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import com.lanrarex.brand.activity.ActivateActivity;
import com.lanrarex.brand.activity.BindWxActivity;
import com.lanrarex.brand.activity.VipActivity;
import com.lanrarex.brand.globalfile.ConstantConfig;
import com.lanrarex.brand.globalfile.ConstantUrl;
import com.lanrarex.brand.globalfile.MyApp;
import com.lanrarex.brand.utils.MD5Util;
import com.lanrarex.brand.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.zhy.http.okhttp.OkHttpUtils;

import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Dispatcher;

/**
 * Steps shared by the login, settings, forwarding and VIP job tests (issue 12).
 */
public abstract class UserJobsBase extends JobTestBase {

    static void type(View field, String text) {
        ((EditText) field).setText(text);
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The screen the caller started last must be {@code type}. */
    static Intent assertStarted(Activity caller, Class<?> type) {
        Intent intent = nextStarted(caller);
        assertNotNull("nothing started from " + caller.getClass().getSimpleName(), intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Starts the screen the caller opened, with the extras it passed. */
    <T extends Activity> T follow(Activity caller, Class<T> type) {
        return start(type, assertStarted(caller, type).getExtras());
    }

    /** Idles until no request of the app is in flight and its replies have been handled. */
    void replies() {
        Dispatcher dispatcher = OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
        waitFor("the replies", () -> dispatcher.runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Puts a recording WeChat API in MyApp's place; it takes every answer the SDK would hand over. */
    static List<BaseReq> fakeWx() {
        List<BaseReq> sent = new ArrayList<>();
        IWXAPI fake = (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("sendReq")) {
                        sent.add((BaseReq) args[0]);
                    }
                    Class<?> r = method.getReturnType();
                    return r == boolean.class ? Boolean.TRUE : r == int.class ? (Object) 0 : null;
                });
        try {
            Field api = MyApp.class.getDeclaredField("wxApi");
            api.setAccessible(true);
            api.set(null, fake);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        return sent;
    }

    /** Hands WXEntryActivity WeChat's answer to the login request, as the SDK does. */
    WXEntryActivity wxAnswer(String code) {
        fakeWx();
        WXEntryActivity entry = start(WXEntryActivity.class);
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = code;
        resp.state = "wechat_login";
        entry.onResp(resp);
        waitFor("the WeChat login", entry::isFinishing);
        return entry;
    }

    /** Hands VipActivity Alipay's answer, as its pay thread does. */
    static void alipayAnswers(VipActivity vip, String status) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", status);
        result.put("result", "x");
        result.put("memo", "");
        try {
            Field field = VipActivity.class.getDeclaredField("mHandler");
            field.setAccessible(true);
            Handler handler = (Handler) field.get(vip);
            handler.sendMessage(Message.obtain(handler, VipActivity.SDK_PAY_FLAG, result));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Opens VIP from the activation screen, once its data is shown. */
    VipActivity openVip() {
        ActivateActivity activate = start(ActivateActivity.class);
        click(activate, R.id.btn_vip);
        VipActivity vip = follow(activate, VipActivity.class);
        waitFor("the VIP data", () -> text(vip, R.id.tv_vip).matches("VIP\\d"));
        return vip;
    }

    /** Binds a phone on the bind screen: asks a code, types the one the server sent, binds. */
    void bindPhone(BindWxActivity bind, String phone) {
        type(bind.findViewById(R.id.et_phone), phone);
        click(bind, R.id.bt_send_authod);
        replies();
        type(bind.findViewById(R.id.et_authod), server.smsCode(phone));
        click(bind, R.id.btn_bind);
        replies();
    }

    /** Asks an SMS login code from another device (the server counts requests per phone). */
    static void smsFromElsewhere(String phone) {
        call(null, null, false, ConstantUrl.URL_GET_AUTH_CODE, "phone", phone, "token", "", "imageCode", "",
                "uuId", "other", "accesstoken",
                MD5Util.string2MD5(System.currentTimeMillis() + ConstantConfig.SECRET_VALUE));
    }

    /** A request with the stored session, as the app sends it. */
}
