package com.lanrarex.brand;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.lanrarex.brand.activity.ActivateActivity;
import com.lanrarex.brand.activity.BindWxActivity;
import com.lanrarex.brand.activity.VipActivity;
import com.lanrarex.brand.globalfile.ConstantConfig;
import com.lanrarex.brand.globalfile.ConstantUrl;
import com.lanrarex.brand.utils.MD5Util;
import com.lanrarex.brand.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.zhy.http.okhttp.OkHttpUtils;

import org.robolectric.shadows.ShadowDialog;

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

    /** Idles until no request of the app is in flight and its replies have been handled. */
    void replies() {
        Dispatcher dispatcher = OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
        waitFor("the replies", () -> dispatcher.runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Hands WXEntryActivity WeChat's answer to the login request, as the SDK does. */
    WXEntryActivity wxAnswer(String code) {
        fakeWeChat();
        WXEntryActivity entry = start(WXEntryActivity.class);
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = code;
        resp.state = "wechat_login";
        entry.onResp(resp);
        waitFor("the WeChat login", entry::isFinishing);
        return entry;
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
}
