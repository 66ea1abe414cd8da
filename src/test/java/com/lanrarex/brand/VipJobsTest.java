package com.lanrarex.brand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrarex.brand.activity.H5Activity;
import com.lanrarex.brand.activity.InviteActivity;
import com.lanrarex.brand.activity.LoginActivity;
import com.lanrarex.brand.activity.VipActivity;
import com.lanrarex.brand.globalfile.ConstantUrl;
import com.lanrarex.brand.utils.LoginUtils;
import com.lanrarex.brand.utils.SPUtils;
import com.lanrarex.brand.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;

import java.util.List;

/**
 * J54–J57: invite codes, the VIP page, buying VIP (the gateway answers unpaid), the web page screen.
 */
public class VipJobsTest extends UserJobsBase {

    /**
     * J54: from the 我 tab's menu: this month's codes are listed, and one is copied; a friend activates with
     * it.
     */
    @Test
    public void inviteCodes() {
        login("13900540001", true);
        MainActivity main = start(MainActivity.class);
        click(main, R.id.controller_five);
        waitFor("the 我 tab", () -> !LoginUtils.getVipLeavel(app()).isEmpty());
        View me = main.getSupportFragmentManager().findFragmentByTag("minefragment").getView();
        ViewGroup menu = me.findViewById(R.id.ll_root);
        menu.getChildAt(2).findViewById(R.id.rl_root).performClick();
        InviteActivity invite = follow(main, InviteActivity.class);
        waitFor("the codes", () -> text(invite, R.id.tv_num).equals("本月邀请码：3个"));
        ListView codes = invite.findViewById(R.id.lv_invite);
        View row = codes.getAdapter().getView(0, null, codes);
        row.findViewById(R.id.btn_invite).performClick();
        assertEquals("邀请码已复制", latestToast());
        ClipboardManager clipboard = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        String code = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        assertEquals("邀请码:" + code, ((TextView) row.findViewById(R.id.tv_invite_code)).getText().toString());
        login("13900540002", false);
        assertEquals("激活成功", api(true, ConstantUrl.URL_POST_INVITE_CODE, "inviteCode", code).getString("message"));
        assertTrue(server.activated("13900540002"));
    }

    /** J55: the VIP page shows the level, its rating, the description and text, and opens the rule page. */
    @Test
    public void vipPage() {
        login("13900550001", false);
        VipActivity vip = openVip();
        assertEquals("VIP0", text(vip, R.id.tv_vip));
        assertEquals("尚未开通VIP", text(vip, R.id.tv_time));
        assertEquals("开通VIP即可激活账号，享受会员进货价", text(vip, R.id.tv_info1));
        click(vip, R.id.tv_leavel_rule);
        assertEquals(ConstantUrl.ROOT + "/web/vip-rule.html", assertStarted(vip, H5Activity.class).getStringExtra("url"));
    }

    /**
     * J56: the price dialog, Alipay, pre-pay; the gateway says unpaid, so even an Alipay "9000" leaves the
     * level and activation as they were.
     */
    @Test
    public void buyVipUnpaid() {
        String phone = "13900560001";
        login(phone, false);
        VipActivity vip = openVip();
        click(vip, R.id.btn_pay);
        replies();
        assertEquals("99.00", ((TextView) dialog().findViewById(R.id.tv_num)).getText().toString());
        dialog().findViewById(R.id.rl_ali).performClick();
        waitFor("Alipay's answer", () -> "请检查支付宝客户端是否安装！".equals(latestToast()));
        alipayAnswers(vip, "9000", "x");
        replies();
        assertNotEquals("支付成功！", latestToast());
        assertEquals("VIP0", text(vip, R.id.tv_vip));
        assertEquals(0, server.vipLevel(phone));
        assertFalse(server.activated(phone));
        assertFalse(LoginUtils.isActivite(app()));
    }

    /**
     * J56 rules: WeChat gets a PayReq and its answer is checked as a VIP payment; an Alipay attempt leaves no
     * VIP mark for later WeChat payments (B24).
     */
    @Test
    public void vipPayChannels() {
        String phone = "13900560002";
        login(phone, false);
        List<BaseReq> sent = fakeWeChat();
        VipActivity vip = openVip();
        click(vip, R.id.btn_pay);
        replies();
        dialog().findViewById(R.id.rl_ali).performClick();
        waitFor("Alipay's answer", () -> "请检查支付宝客户端是否安装！".equals(latestToast()));
        assertEquals(0, SPUtils.get(app(), "order_type", 0));
        click(vip, R.id.btn_pay);
        replies();
        dialog().findViewById(R.id.rl_wx).performClick();
        replies();
        PayReq req = (PayReq) sent.get(0);
        assertTrue(req.prepayId.startsWith("wxPAY"));
        assertEquals("Sign=WXPay", req.packageValue);
        assertEquals(1, SPUtils.get(app(), "order_type", 0));
        WXPayEntryActivity entry = start(WXPayEntryActivity.class);
        PayResp resp = new PayResp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        entry.onResp(resp);
        replies();
        assertEquals("订单未支付", latestToast());
        assertEquals(0, SPUtils.get(app(), "order_type", 0));
        assertEquals(0, server.vipLevel(phone));
    }

    /** J57: the agreement link opens the server's page; the page's title shows. */
    @Test
    public void webPage() {
        LoginActivity login = start(LoginActivity.class);
        TextView deal = login.findViewById(R.id.tv_deal);
        ((Spanned) deal.getText()).getSpans(0, deal.length(), ClickableSpan.class)[0].onClick(deal);
        H5Activity h5 = follow(login, H5Activity.class);
        WebView web = h5.findViewById(R.id.webview);
        String url = ConstantUrl.ROOT + "/web/agreement.html";
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        shadowOf(web).getWebViewClient().onPageFinished(page(h5, "用户服务协议"), url);
        assertEquals("用户服务协议", text(h5, R.id.title_bar_title));
    }

    /** J57 rules: page_type 1 shows the given title; a page whose title is an address shows the app's name. */
    @Test
    public void webPageTitles() {
        Bundle extras = new Bundle();
        extras.putString(H5Activity.URL, ConstantUrl.URL_CHAT);
        extras.putInt(H5Activity.TYPE, 1);
        extras.putString(H5Activity.PAGE_TITLE, "在线客服");
        H5Activity h5 = start(H5Activity.class, extras);
        WebView web = h5.findViewById(R.id.webview);
        shadowOf(web).getWebViewClient().onPageFinished(page(h5, "客服"), ConstantUrl.URL_CHAT);
        assertEquals("在线客服", text(h5, R.id.title_bar_title));
        shadowOf(web).getWebViewClient().onPageFinished(page(h5, ConstantUrl.URL_CHAT), ConstantUrl.URL_CHAT);
        assertEquals("大牌底价", text(h5, R.id.title_bar_title));
    }

    /** J57 rules: only the server's pages get the native bridge, and a link from them to another site opens outside. */
    @Test
    public void webPageKeepsTheBridgeToServerPages() {
        Bundle extras = new Bundle();
        extras.putString(H5Activity.URL, ConstantUrl.URL_CHAT);
        H5Activity h5 = start(H5Activity.class, extras);
        WebView web = h5.findViewById(R.id.webview);
        assertNotNull(shadowOf(web).getJavascriptInterface("App"));
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://example.com/"));
        assertEquals(ConstantUrl.URL_CHAT, shadowOf(web).getLastLoadedUrl());
        assertEquals("https://example.com/", nextStarted(h5).getDataString());
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, ConstantUrl.ROOT + "/web/vip-rule.html");
        assertEquals(ConstantUrl.ROOT + "/web/vip-rule.html", shadowOf(web).getLastLoadedUrl());

        extras.putString(H5Activity.URL, "https://example.com/");
        WebView outside = start(H5Activity.class, extras).findViewById(R.id.webview);
        assertNull(shadowOf(outside).getJavascriptInterface("App"));
    }

    /** A loaded page as the WebView reports it to its client: here only its title matters. */
    private static WebView page(H5Activity h5, String title) {
        return new WebView(h5) {
            @Override
            public String getTitle() {
                return title;
            }
        };
    }
}
