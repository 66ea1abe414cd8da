/*
 * Drives the 我 tab and the money screens behind it the way a user would, on top of JobTestBase.
 * Each test first logs a user in and seeds server state directly through the server's API
 * (credits, an address, a cart line, an order, invite codes), then starts a screen, clicks views,
 * and waits for replies before asserting on text, started intents, toasts and the server's own
 * records. The helpers at the end find the fragment tagged "minefragment" inside MainActivity, its
 * menu rows by title, and the captcha dialog that is showing.
 */
package com.lanrarex.brand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanrarex.brand.activity.AccountActivity;
import com.lanrarex.brand.activity.AccountActivity2;
import com.lanrarex.brand.activity.AccountBindActivity;
import com.lanrarex.brand.activity.AccountDetailsActivity;
import com.lanrarex.brand.activity.CheckStandActivity;
import com.lanrarex.brand.activity.H5Activity;
import com.lanrarex.brand.activity.InviteActivity;
import com.lanrarex.brand.activity.OrderActivity;
import com.lanrarex.brand.activity.SettingActivity;
import com.lanrarex.brand.event.PageMeEvent;
import com.lanrarex.brand.globalfile.ConstantUrl;
import com.lanrarex.brand.ui.widget.DialogForImgCode;
import com.lanrarex.brand.utils.LoginUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J33–J37: the 我 tab, the balance, the statement, withdrawal and sub-accounts. */
public class MeJobsTest extends JobTestBase {

    @Test
    public void j33MeTabShowsAccountCountsAndMenu() {
        String phone = "13900000033";
        login(phone, true);
        // 88.00 is the balance the 我余额 row must show further down.
        server.credit(phone, "88.00");
        String addr = addAddress("张三", "110000", "110100", "110101");
        api(true, ConstantUrl.URL_POST_ADD_CAR, "activityItemUniqueId", "G100101", "skuUniqueId", "S10010101");
        // The cart reply nests lines under brands, so the one line just added is the first sku of
        // the first brand; its uniqueId is what the order call takes as cartUniqueIds.
        String line = api(false, ConstantUrl.URL_GET_LOOK_CAR, "pageNumber", "1").getJSONObject("data")
                .getJSONArray("brandList").getJSONObject(0).getJSONArray("skuList").getJSONObject(0).getString("uniqueId");
        // This single order is why tv_num1 reads "1" below, while tv_num2 and tv_num3 stay hidden.
        api(true, ConstantUrl.URL_POST_CREATE_ORDER, "cartUniqueIds", line, "userAddressUniqueId", addr);

        MainActivity main = meTab();
        View me = me(main);
        assertEquals("普通会员", text(me, R.id.tv_vip_num));
        assertEquals("￥1000.00", text(me, R.id.tv_price_left));
        assertEquals("VIP1", text(me, R.id.tv_leavel_up));
        assertEquals("￥0.00", text(me, R.id.tv_price_right));
        assertEquals("1", text(me, R.id.tv_num1));
        assertEquals(View.VISIBLE, me.findViewById(R.id.tv_num1).getVisibility());
        assertEquals(View.GONE, me.findViewById(R.id.tv_num2).getVisibility());
        assertEquals(View.GONE, me.findViewById(R.id.tv_num3).getVisibility());
        assertEquals(phone, LoginUtils.getPhone(main));
        assertTrue(LoginUtils.getImgUri(main).startsWith(ConstantUrl.ROOT + "/img/"));
        assertEquals("￥88.00", text(menuRow(main, "我的余额"), R.id.tv_num));

        me.findViewById(R.id.ll_order1).performClick();
        // Each order shortcut passes its tab as which_page: ll_order1 opens tab 0 and ll_order4
        // opens tab 3; -1 would mean no extra was passed.
        assertEquals(0, assertStarted(main, OrderActivity.class).getIntExtra("which_page", -1));
        me.findViewById(R.id.ll_order4).performClick();
        assertEquals(3, assertStarted(main, OrderActivity.class).getIntExtra("which_page", -1));
        menuRow(main, "我的余额").performClick();
        assertStarted(main, AccountActivity.class);
        menuRow(main, "自助收银台").performClick();
        assertStarted(main, CheckStandActivity.class);
        menuRow(main, "邀请好友").performClick();
        assertStarted(main, InviteActivity.class);
        me.findViewById(R.id.iv_setting).performClick();
        assertStarted(main, SettingActivity.class);
        me.findViewById(R.id.tv_vip_rule).performClick();
        assertEquals(ConstantUrl.ROOT + "/web/vip-rule.html", assertStarted(main, H5Activity.class).getStringExtra("url"));

        // 88.00 plus 12.00 makes the ￥100.00 the reload must show; posting PageMeEvent is what
        // makes the tab fetch again.
        server.credit(phone, "12.00");
        EventBus.getDefault().post(new PageMeEvent());
        waitFor("the reload", () -> "￥100.00".equals(text(menuRow(main, "我的余额"), R.id.tv_num)));
        // After the reload there must still be exactly three menu rows, so reloading rebuilds the
        // rows and does not add a second set.
        assertEquals(3, ((ViewGroup) me.findViewById(R.id.ll_root)).getChildCount());
    }

    @Test
    public void j34BalanceOpensStatementAndWithdrawal() {
        String phone = "13900000034";
        login(phone, true);
        server.credit(phone, "12.00");
        MainActivity main = meTab();
        menuRow(main, "我的余额").performClick();
        AccountActivity account = follow(main, AccountActivity.class);
        waitFor("the balance", () -> "￥12.00".equals(text(account, R.id.tv_num)));

        click(account, R.id.tv_details);
        assertStarted(account, AccountDetailsActivity.class);
        // Opening the statement keeps the balance screen open, but the withdrawal screen finishes
        // it, as checked at 715.
        assertFalse(account.isFinishing());
        click(account, R.id.btn_out);
        assertStarted(account, AccountActivity2.class);
        assertTrue(account.isFinishing());
    }

    @Test
    public void j35StatementIsPagedWithEmptyView() {
        String phone = "13900000035";
        login(phone, true);
        AccountActivity account = start(AccountActivity.class);
        click(account, R.id.tv_details);
        AccountDetailsActivity details = follow(account, AccountDetailsActivity.class);
        PullToRefreshListView lv = details.findViewById(R.id.lv_details);
        ListView list = lv.getRefreshableView();
        settle();
        // With no entries yet, the list shows its empty view.
        assertEquals(View.VISIBLE, list.getEmptyView().getVisibility());

        // Eleven credits of 1.00 to 11.00 overflow one page by a single entry, so the first load
        // shows ten rows and the second load adds one.
        for (int i = 1; i <= 11; i++) {
            server.credit(phone, i + ".00");
        }
        // A downward drag refreshes and loads page 1, newest first, so row 0 is +11.00.
        pull(lv, 150);
        waitFor("page 1", () -> list.getAdapter().getCount() == 10);
        assertEquals(View.GONE, list.getEmptyView().getVisibility());
        assertEquals("+11.00", text(row(list, 0), R.id.tv_amount));
        assertEquals("余额入账", text(row(list, 0), R.id.tv_title));
        // An upward drag loads the next page, which holds only the oldest credit, +1.00, at row
        // 10.
        pull(lv, -150);
        waitFor("page 2", () -> list.getAdapter().getCount() == 11);
        assertEquals("+1.00", text(row(list, 10), R.id.tv_amount));
    }

    @Test
    public void j36WithdrawToAlipayWithCaptcha() {
        String phone = "13900000036";
        login(phone, true);
        server.credit(phone, "88.00");
        AccountActivity account = start(AccountActivity.class);
        click(account, R.id.btn_out);
        AccountActivity2 out = follow(account, AccountActivity2.class);
        // The available amount arrives in a reply, so tv_all is clicked again on every pass until
        // it copies 88.00 into the amount field.
        waitFor("the available amount", () -> {
            click(out, R.id.tv_all);
            return "88.00".equals(text(out, R.id.et_num));
        });
        ((EditText) out.findViewById(R.id.tv_ali_account)).setText("pay@example.com");
        click(out, R.id.tv_get_code);
        waitFor("the SMS code", () -> latestToast() != null && latestToast().startsWith("验证码已发送"));

        // A third code request for the phone (the login was the first): the server asks for a captcha.
        ShadowToast.reset();
        // The toast is reset before this click so that the wait after the captcha cannot be
        // satisfied by the first "验证码已发送" toast.
        click(out, R.id.tv_get_code);
        // A non-empty token means the dialog has received its token from the server, so
        // captchaText can answer for it.
        waitFor("the captcha", () -> captcha() != null && !captcha().token.isEmpty());
        DialogForImgCode dialog = captcha();
        ((EditText) dialog.findViewById(R.id.et_code)).setText(server.captchaText(dialog.token));
        dialog.findViewById(R.id.btn_ok).performClick();
        waitFor("the SMS code after the captcha", () -> latestToast() != null && latestToast().startsWith("验证码已发送"));
        assertFalse(dialog.isShowing());

        ((EditText) out.findViewById(R.id.tv_name)).setText("张三");
        ((EditText) out.findViewById(R.id.et_code)).setText(server.smsCode(phone));
        click(out, R.id.btn_ok);
        waitFor("the withdrawal", out::isFinishing);
        assertEquals("提现成功！", latestToast());
        // Withdrawing the whole 88.00 leaves the server balance at 0.00.
        assertEquals("0.00", server.balance(phone));
        // The withdrawal leaves a sticky PageMeEvent behind for the 我 tab, so it reloads when it
        // is shown next.
        assertTrue(EventBus.getDefault().getStickyEvent(PageMeEvent.class) != null);
        JSONObject line = api(false, ConstantUrl.URL_ACCOUNT_NUM_DETAILS, "pageNumber", "1", "pageSize", "10")
                .getJSONArray("data").getJSONObject(0);
        assertEquals("-88.00", line.getString("amount"));
        assertEquals("提现到支付宝 pay@example.com", line.getString("title"));
    }

    @Test
    public void j36EmptyFieldsAndOverdraftAreTold() {
        String phone = "13900000136";
        login(phone, true);
        server.credit(phone, "10.00");
        // The screen is started directly, with no balance screen in front of it.
        AccountActivity2 out = start(AccountActivity2.class);
        waitFor("the available amount", () -> {
            click(out, R.id.tv_all);
            return "10.00".equals(text(out, R.id.et_num));
        });
        EditText amount = out.findViewById(R.id.et_num);
        amount.setText("");
        click(out, R.id.tv_get_code);
        // Each empty field is caught locally with its own toast, checked in order: amount, then
        // Alipay account; the toast is already there without waiting.
        assertEquals("请填写提现金额！", latestToast());
        amount.setText("20.00");
        click(out, R.id.tv_get_code);
        assertEquals("支付宝账号不能为空！", latestToast());
        ((EditText) out.findViewById(R.id.tv_ali_account)).setText("pay@example.com");
        click(out, R.id.tv_get_code);
        // 20.00 against a balance of 10.00 is refused by the server already when the SMS code is
        // requested.
        waitFor("the server's answer", () -> "余额不足".equals(latestToast()));

        click(out, R.id.btn_ok);
        assertEquals("请输入姓名！", latestToast());
        ((EditText) out.findViewById(R.id.tv_name)).setText("张三");
        click(out, R.id.btn_ok);
        assertEquals("请输入短信验证码！", latestToast());
        ((EditText) out.findViewById(R.id.et_code)).setText("123456");
        // Without this reset, the 余额不足 toast from the code request would satisfy the wait at once,
        // and the withdrawal's own refusal would go unchecked.
        ShadowToast.reset();
        click(out, R.id.btn_ok);
        waitFor("the server's answer", () -> "余额不足".equals(latestToast()));
        assertFalse(out.isFinishing());
        // The refused withdrawal leaves the balance unchanged and the screen open.
        assertEquals("10.00", server.balance(phone));
    }

    @Test
    public void j37SubAccountsApproveAndUnbind() {
        String owner = "13900000037";
        login(owner, true);
        // The activated owner fetches its own invite code; the second phone, logged in
        // unactivated, spends it and so becomes the owner's sub-account.
        String code = api(true, ConstantUrl.URL_POST_YAOQING).getJSONArray("data").getJSONObject(0).getString("inviteCode");
        login("13900000137", false);
        api(true, ConstantUrl.URL_POST_INVITE_CODE, "inviteCode", code);
        // Logging in again stores the owner's session over the second user's, so the setting
        // screens below act as the owner.
        login(owner, true);

        SettingActivity setting = start(SettingActivity.class);
        click(setting, R.id.rl_wx_setting);
        AccountBindActivity bind = follow(setting, AccountBindActivity.class);
        ListView list = ((PullToRefreshListView) bind.findViewById(R.id.lv_bind)).getRefreshableView();
        waitFor("the sub-account", () -> list.getAdapter().getCount() == 1);
        assertEquals("13900000137", text(row(list, 0), R.id.tv_phone));

        row(list, 0).findViewById(R.id.btn_check).performClick();
        // Approving a sub-account hides its check button, while the row itself stays in the list.
        waitFor("the approval", () -> row(list, 0).findViewById(R.id.btn_check).getVisibility() == View.GONE);

        row(list, 0).findViewById(R.id.btn_unbind).performClick();
        // Unbinding first asks for confirmation in a dialog; nothing leaves the list until its OK
        // button is pressed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("确定要解绑此账号？", ((TextView) dialog.findViewById(R.id.tv_msg)).getText().toString());
        dialog.findViewById(R.id.btn_ok).performClick();
        waitFor("the unbinding", () -> list.getAdapter().getCount() == 0);
    }

    // ---------------------------------------------------------------- helpers

    /** Starts MainActivity for the logged-in user and opens tab five until its menu is shown. */
    MainActivity meTab() {
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.controller_five).performClick();
        // The tab's fragment and its view appear asynchronously, and the menu is only complete
        // once three rows are under ll_root.
        waitFor("the 我 tab", () -> me(main) != null
                && ((ViewGroup) me(main).findViewById(R.id.ll_root)).getChildCount() == 3);
        return main;
    }

    /**
     * Returns the first DialogForImgCode that is still showing, or null while none is, so tests
     * can wait on it as a condition.
     */
    static DialogForImgCode captcha() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof DialogForImgCode && d.isShowing()) {
                return (DialogForImgCode) d;
            }
        }
        return null;
    }

    /**
     * Null until the fragment has been added and its view created; callers that wait with waitFor
     * check for null first.
     */
    static View me(FragmentActivity main) {
        android.support.v4.app.Fragment f = main.getSupportFragmentManager().findFragmentByTag("minefragment");
        return f == null ? null : f.getView();
    }

    /** The menu row of the 我 tab with this title. */
    static View menuRow(FragmentActivity main, String title) {
        // Rows are matched by their tv_name text. The returned view is the row's rl_root child,
        // which the tests click and read tv_num from. A missing title fails the test with an
        // AssertionError.
        ViewGroup root = me(main).findViewById(R.id.ll_root);
        for (int i = 0; i < root.getChildCount(); i++) {
            if (title.equals(text(root.getChildAt(i), R.id.tv_name))) {
                return root.getChildAt(i).findViewById(R.id.rl_root);
            }
        }
        throw new AssertionError("no row " + title);
    }
}
