package com.lanrarex.brand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.ImageView;
import android.widget.RadioButton;

import com.lanrarex.brand.activity.AboutMeActivity;
import com.lanrarex.brand.activity.ActivateActivity;
import com.lanrarex.brand.activity.ActivateActivity2;
import com.lanrarex.brand.activity.BindWxActivity;
import com.lanrarex.brand.activity.LoginActivity;
import com.lanrarex.brand.activity.VipActivity;
import com.lanrarex.brand.globalfile.ConstantUrl;
import com.lanrarex.brand.ui.widget.DialogForImgCode;
import com.lanrarex.brand.utils.LoginUtils;
import com.lanrarex.brand.utils.SPUtils;
import com.lanrarex.brand.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;

import java.util.List;

/**
 * J42–J46: SMS and WeChat login, the activation screens and binding a phone.
 */
public class LoginJobsTest extends UserJobsBase {

    /**
     * J42: from a gated tab a new phone gets a code (with the captcha the server asks for), logs in, goes to
     * activation.
     */
    @Test
    public void smsLoginFromGatedTab() {
        String phone = "13900420001";
        smsFromElsewhere(phone);
        smsFromElsewhere(phone);
        MainActivity main = start(MainActivity.class);
        click(main, R.id.controller_two);
        assertTrue(((RadioButton) main.findViewById(R.id.controller_one)).isChecked());
        LoginActivity login = follow(main, LoginActivity.class);
        type(login.findViewById(R.id.et_phone), phone);
        click(login, R.id.bt_send_authod);
        waitFor("the countdown", () -> text(login, R.id.bt_send_authod).matches("重新获取 5\\ds"));
        assertFalse(login.findViewById(R.id.bt_send_authod).isEnabled());
        waitFor("the captcha", () -> dialog() instanceof DialogForImgCode
                && ((ImageView) dialog().findViewById(R.id.iv_code)).getDrawable() != null);
        DialogForImgCode captcha = (DialogForImgCode) dialog();
        type(captcha.findViewById(R.id.et_code), server.captchaText(captcha.token));
        captcha.findViewById(R.id.btn_ok).performClick();
        waitFor("the SMS", () -> !captcha.isShowing());
        type(login.findViewById(R.id.et_authod), server.smsCode(phone));
        click(login, R.id.bt_login);
        waitFor("the login", login::isFinishing);
        assertStarted(login, ActivateActivity.class);
        assertTrue(LoginUtils.isLogin(app()));
        assertFalse(LoginUtils.isActivite(app()));
        assertEquals(phone, api(false, ConstantUrl.URL_GET_ACCOUNT).getJSONObject("data").getString("phone"));
    }

    /** J42: the captcha built with only a context still fetches its token and picture. */
    @Test
    public void captchaBuiltWithOnlyAContextLoadsItsPicture() {
        DialogForImgCode captcha = new DialogForImgCode(start(LoginActivity.class));
        captcha.show();
        waitFor("the captcha", () -> server.captchaText(captcha.token) != null
                && ((ImageView) captcha.findViewById(R.id.iv_code)).getDrawable() != null);
    }

    /**
     * J42 rules: empty phone or code stop before any request; a wrong code gets the server's message; an
     * activated user goes to the main screen.
     */
    @Test
    public void smsLoginChecksAndActivatedUser() {
        String phone = "13900420002";
        login(phone, true);
        SPUtils.clear(app());
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.bt_send_authod);
        assertEquals("请输入手机号", latestToast());
        type(login.findViewById(R.id.et_phone), phone);
        click(login, R.id.bt_login);
        assertEquals("请输入验证码", latestToast());
        click(login, R.id.bt_send_authod);
        replies();
        type(login.findViewById(R.id.et_authod), "000000".equals(server.smsCode(phone)) ? "111111" : "000000");
        click(login, R.id.bt_login);
        replies();
        assertEquals("验证码错误", latestToast());
        assertFalse(LoginUtils.isLogin(app()));
        type(login.findViewById(R.id.et_authod), server.smsCode(phone));
        click(login, R.id.bt_login);
        waitFor("the login", login::isFinishing);
        assertStarted(login, MainActivity.class);
        assertTrue(LoginUtils.isActivite(app()));
    }

    /**
     * J43: the WeChat button sends SendAuth.Req; WeChat's answer logs in, closes login and asks a user without
     * a phone to bind one.
     */
    @Test
    public void weChatLogin() {
        List<BaseReq> sent = fakeWeChat();
        MainActivity main = start(MainActivity.class);
        click(main, R.id.controller_five);
        LoginActivity login = follow(main, LoginActivity.class);
        click(login, R.id.iv_up);
        click(login, R.id.ll_wx);
        SendAuth.Req req = (SendAuth.Req) sent.get(0);
        assertEquals("snsapi_userinfo", req.scope);
        assertEquals("wechat_login", req.state);
        WXEntryActivity entry = wxAnswer("wx-code-43");
        assertTrue(login.isFinishing());
        BindWxActivity bind = follow(entry, BindWxActivity.class);
        assertEquals("微信用户小鹿, 为了您的账户安全请绑定手机号！", text(bind, R.id.tv_tip));
        assertTrue(LoginUtils.isLogin(app()));
        assertEquals("微信用户小鹿", api(false, ConstantUrl.URL_GET_ACCOUNT).getJSONObject("data").getString("nickName"));
    }

    /**
     * J44: the activation screen opens the invite code, VIP and about screens, and logs out through the
     * server.
     */
    @Test
    public void activationScreen() {
        login("13900440001", false);
        String session = LoginUtils.getSessionId(app()), persistKey = LoginUtils.getPersistKey(app());
        MainActivity main = start(MainActivity.class);
        click(main, R.id.controller_three);
        ActivateActivity activate = follow(main, ActivateActivity.class);
        click(activate, R.id.btn_code);
        assertStarted(activate, ActivateActivity2.class);
        click(activate, R.id.btn_vip);
        assertStarted(activate, VipActivity.class);
        click(activate, R.id.btn_about);
        assertStarted(activate, AboutMeActivity.class);
        click(activate, R.id.ll_logout);
        replies();
        assertStarted(activate, LoginActivity.class);
        assertFalse(LoginUtils.isLogin(app()));
        assertEquals("400001", call(session, persistKey, false, ConstantUrl.URL_GET_ACCOUNT).getString("code"));
    }

    /** J45: a valid invite code activates the account, and the gated tabs open. */
    @Test
    public void activateWithInviteCode() {
        String phone = "13900450001";
        login(phone, false);
        MainActivity main = start(MainActivity.class);
        click(main, R.id.controller_four);
        ActivateActivity activate = follow(main, ActivateActivity.class);
        click(activate, R.id.btn_code);
        ActivateActivity2 invite = follow(activate, ActivateActivity2.class);
        type(invite.findViewById(R.id.btn_code), "LRX0003");
        click(invite, R.id.btn_ok);
        replies();
        assertEquals("激活成功", latestToast());
        assertTrue(server.activated(phone));
        assertStarted(invite, MainActivity.class);
        // MainActivity is singleTask: the same screen comes back, and now the tab opens.
        click(main, R.id.controller_four);
        assertNull(nextStarted(main));
        assertTrue(((RadioButton) main.findViewById(R.id.controller_four)).isChecked());
    }

    /**
     * J45 rules: an empty code stops locally; an unknown one gets the server's message; a WeChat user without
     * a phone is sent to bind one (400016).
     */
    @Test
    public void inviteCodeChecks() {
        login("13900450002", false);
        ActivateActivity2 invite = start(ActivateActivity2.class);
        click(invite, R.id.btn_ok);
        assertEquals("请输入邀请码！", latestToast());
        type(invite.findViewById(R.id.btn_code), "NOPE01");
        click(invite, R.id.btn_ok);
        replies();
        assertEquals("邀请码无效", latestToast());
        assertNull(nextStarted(invite));
        wxAnswer("wx-code-45");
        type(invite.findViewById(R.id.btn_code), "LRX0001");
        click(invite, R.id.btn_ok);
        replies();
        assertEquals("请先绑定手机号", latestToast());
        assertStarted(invite, BindWxActivity.class);
        assertFalse(LoginUtils.isActivite(app()));
    }

    /** J46: a WeChat user binds a phone with an SMS code and goes on to activation. */
    @Test
    public void bindPhoneToWeChatLogin() {
        String phone = "13900460001";
        BindWxActivity bind = follow(wxAnswer("wx-code-46"), BindWxActivity.class);
        bindPhone(bind, phone);
        assertEquals("绑定成功", latestToast());
        assertStarted(bind, ActivateActivity.class);
        assertFalse(server.activated(phone));
        assertEquals(phone, api(false, ConstantUrl.URL_GET_ACCOUNT).getJSONObject("data").getString("phone"));
    }
}
