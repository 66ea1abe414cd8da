package com.lanrarex.brand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.RatingBar;

import com.lanrarex.brand.activity.BindWxActivity;
import com.lanrarex.brand.activity.VipActivity;
import com.lanrarex.brand.globalfile.ConstantUrl;
import com.lanrarex.brand.utils.LoginUtils;

import org.junit.Test;

import stubserver.StubServer;

/**
 * Buying VIP where the payment gateway answers "paid" (only these tests).
 */
public class VipPaidJobTest extends UserJobsBase {

    @Override
    protected StubServer newServer(int port) {
        return new StubServer(port) {
            @Override
            protected boolean gatewayPaid(String id) {
                return true;
            }
        };
    }

    /**
     * J56: an inactive user buys VIP from the activation screen with Alipay: the level rises and the account
     * is activated.
     */
    @Test
    public void buyVipPaid() {
        String phone = "13900561001";
        login(phone, false);
        VipActivity vip = openVip();
        click(vip, R.id.btn_pay);
        replies();
        dialog().findViewById(R.id.rl_ali).performClick();
        waitFor("Alipay's answer", () -> "请检查支付宝客户端是否安装！".equals(latestToast()));
        alipayAnswers(vip, "9000", "x");
        waitFor("the new level", () -> text(vip, R.id.tv_vip).equals("VIP1"));
        assertEquals("支付成功！", latestToast());
        assertEquals(1f, ((RatingBar) vip.findViewById(R.id.rb_motion)).getRating(), 0);
        assertEquals(1, server.vipLevel(phone));
        assertTrue(server.activated(phone));
        assertTrue(LoginUtils.isActivite(app()));
    }

    /**
     * J46 rule (B10): a WeChat user whom a VIP purchase activated binds a phone and goes to the main screen,
     * activated.
     */
    @Test
    public void activatedWeChatUserBindsPhone() {
        BindWxActivity bind = follow(wxAnswer("wx-code-vip"), BindWxActivity.class);
        String order = api(false, ConstantUrl.URL_GET_VIP_PAY2).getJSONObject("data").getString("uniqueId");
        api(false, ConstantUrl.URL_GET_VIP_PAY3, "payChannel", "1", "uniqueId", order);
        api(true, ConstantUrl.URL_POST_VIP_PAY4, "uniqueId", order);
        String phone = "13900461001";
        bindPhone(bind, phone);
        assertStarted(bind, MainActivity.class);
        assertTrue(server.activated(phone));
        assertTrue(LoginUtils.isActivite(app()));
    }
}
