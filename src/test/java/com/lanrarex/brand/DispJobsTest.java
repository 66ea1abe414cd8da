/*
 * Drives the forwarding workbench (DispMainActivity), its settings page and the self-checkout page
 * (CheckStandActivity) through their views, then checks labels, toasts, stored preferences, share
 * intents and what the server kept. Goods and settings arrive over the network, so each test waits
 * for a known label or calls replies() before it asserts. The preference keys is_stand and
 * add_price tie the pages together: a value saved in settings or self-checkout changes what the
 * workbench shows and shares. The private helper checked reads a share mode's tick from its
 * drawable.
 */
package com.lanrarex.brand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.lanrarex.brand.activity.ActivateActivity;
import com.lanrarex.brand.activity.AddrCreateActivity;
import com.lanrarex.brand.activity.AddrManagerActivity;
import com.lanrarex.brand.activity.AddrSelectActivity;
import com.lanrarex.brand.activity.CheckStandActivity;
import com.lanrarex.brand.activity.CityActivity;
import com.lanrarex.brand.activity.CreateOrderActivity;
import com.lanrarex.brand.activity.DispMainActivity;
import com.lanrarex.brand.activity.DispSettingActivity;
import com.lanrarex.brand.activity.LoginActivity;
import com.lanrarex.brand.bean.IndexLiveBean;
import com.lanrarex.brand.globalfile.ConstantUrl;
import com.lanrarex.brand.ui.widget.DialogForDispSetting;
import com.lanrarex.brand.ui.widget.DialogForLocal;
import com.lanrarex.brand.ui.widget.DialogForRemark;
import com.lanrarex.brand.utils.SPUtils;

import ch.ielse.view.SwitchView;

import org.junit.Test;

import java.util.List;

import okhttp3.Request;

/**
 * J51–J53: the forwarding workbench, its settings and the self-checkout settings.
 */
public class DispJobsTest extends UserJobsBase {

    /**
     * Reads a share mode's tick from the drawable resource its ImageView was built from, because
     * an ImageView holds no checked state; true only for R.mipmap.iv_check_true.
     */
    private static boolean checked(DispMainActivity disp, int id) {
        ImageView check = disp.findViewById(id);
        return shadowOf(check.getDrawable()).getCreatedFromResId() == R.mipmap.iv_check_true;
    }

    /**
     * J51: from the floating button: the live brands, stepping through goods across brands, a jump to a
     * number, a share mode, forwarding.
     */
    @Test
    public void forwardingWorkbench() {
        // Reaches the workbench the way a user does, through the home page's floating button,
        // rather than starting it directly.
        MainActivity main = start(MainActivity.class);
        click(main, R.id.floatBtn);
        DispMainActivity disp = follow(main, DispMainActivity.class);
        // "001号" shows only once the first brand's first goods item has loaded; assertions made
        // before that would read an empty page.
        waitFor("the first brand's goods", () -> text(disp, R.id.tv_num).equals("001号"));
        ListView brands = disp.findViewById(R.id.lv_brand);
        assertEquals(2, brands.getCount());
        // Both beans are kept so their flags can be read again after the brand switch; flag 1
        // marks the brand now shown, 0 the others.
        IndexLiveBean lining = (IndexLiveBean) brands.getItemAtPosition(0);
        IndexLiveBean semir = (IndexLiveBean) brands.getItemAtPosition(1);
        assertEquals("李宁", lining.getTitle());
        assertEquals(1, lining.getFlag());
        assertEquals("本活动共2款商品,已上架完成,输入序列号可快速定位", text(disp, R.id.tv_subinfos));
        assertEquals("李宁轻跑鞋 缓震透气 男女同款", text(disp, R.id.tv_name));
        // The first brand has two goods, so one step right reaches 002 and the next step runs past
        // the end.
        click(disp, R.id.rl_right);
        assertEquals("002号", text(disp, R.id.tv_num));
        click(disp, R.id.rl_right);
        // Past the last goods item the page does not wrap to 001; it announces a move to the next
        // brand and loads that brand's goods.
        assertEquals("跳转下一个品牌", latestToast());
        replies();
        // After the switch the flags have moved to the second brand, numbering restarts at 001 and
        // the summary reports that brand's three goods.
        assertEquals(1, semir.getFlag());
        assertEquals(0, lining.getFlag());
        assertEquals("001号", text(disp, R.id.tv_num));
        assertEquals("本活动共3款商品,已上架完成,输入序列号可快速定位", text(disp, R.id.tv_subinfos));
        click(disp, R.id.rl_input);
        DialogForLocal jump = (DialogForLocal) dialog();
        type(jump.findViewById(R.id.et_remark), "3");
        // Typing 3 in the jump dialog and confirming moves straight to the third goods item,
        // skipping 002.
        jump.findViewById(R.id.btn_ok).performClick();
        assertEquals("003号", text(disp, R.id.tv_num));
        assertEquals("森马光面防晒衣 轻薄透气 户外必备", text(disp, R.id.tv_name));
        // The third share mode replaces the default first mode, so its tick is set and the first
        // mode's tick is cleared.
        click(disp, R.id.ll_root3);
        assertTrue(checked(disp, R.id.iv_check3));
        assertFalse(checked(disp, R.id.iv_check1));
        // No markup has been saved, so the button shows +0元.
        assertEquals("转发(+0元)", text(disp, R.id.btn_disp));
        // Forwarding copies the goods name to the clipboard, and the test reads it back from
        // there.
        click(disp, R.id.btn_disp);
        ClipboardManager clipboard = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("森马光面防晒衣 轻薄透气 户外必备", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /**
     * J51 rules: stepping back from a brand's first item opens the previous brand at its last item; the ends
     * and a number out of range say so.
     */
    @Test
    public void workbenchEnds() {
        DispMainActivity disp = start(DispMainActivity.class);
        waitFor("the goods", () -> text(disp, R.id.tv_num).equals("001号"));
        // Stepping left from the first item of the first brand has nowhere to go and only shows a
        // toast.
        click(disp, R.id.rl_left);
        assertEquals("没有了！", latestToast());
        ListView brands = disp.findViewById(R.id.lv_brand);
        // Selects the second brand by list position; a null view is enough for the click listener
        // here.
        brands.performItemClick(null, 1, 1);
        replies();
        // Left from the second brand's first item opens the first brand at its last item, 002 (the
        // shorts), not at 001.
        click(disp, R.id.rl_left);
        assertEquals("跳转上一个品牌", latestToast());
        replies();
        assertEquals("002号", text(disp, R.id.tv_num));
        assertEquals("李宁运动短裤 速干面料", text(disp, R.id.tv_name));
        // Picking the second brand again starts it at 001, so three right steps go 002, 003, then
        // hit the end.
        brands.performItemClick(null, 1, 1);
        replies();
        for (int i = 0; i < 3; i++) {
            click(disp, R.id.rl_right);
        }
        assertEquals("已经到最后啦！", latestToast());
        // At the end the page stays on the last item rather than moving on, because no brand
        // follows the second.
        assertEquals("003号", text(disp, R.id.tv_num));
        click(disp, R.id.rl_input);
        DialogForLocal jump = (DialogForLocal) dialog();
        // The second brand has three goods, so 4 is out of range: a toast appears and the shown
        // item does not change.
        type(jump.findViewById(R.id.et_remark), "4");
        jump.findViewById(R.id.btn_ok).performClick();
        assertEquals("未找到对应的商品！", latestToast());
        assertEquals("003号", text(disp, R.id.tv_num));
    }

    /**
     * J51 rules: a share after one with the QR code carries no old QR image, and goods with fewer than four
     * pictures still make the merged picture; a brand without goods empties the grid.
     */
    @Test
    public void workbenchShares() {
        login("13900510001", true);
        // With is_stand on, shares include a QR code.
        SPUtils.put(app(), "is_stand", "on");
        DispMainActivity disp = start(DispMainActivity.class);
        waitFor("the goods", () -> text(disp, R.id.tv_num).equals("001号"));
        click(disp, R.id.ll_root1);
        click(disp, R.id.btn_disp);
        assertEquals(5, shared(disp).getParcelableArrayListExtra(Intent.EXTRA_STREAM).size()); // and the QR code
        // The second share runs with self-checkout off and must carry only the four pictures; a QR
        // image left over from the first share would make five.
        SPUtils.put(app(), "is_stand", "off");
        click(disp, R.id.btn_disp);
        assertEquals(4, shared(disp).getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());

        ListView brands = disp.findViewById(R.id.lv_brand);
        brands.performItemClick(null, 1, 1);
        replies();
        click(disp, R.id.rl_input);
        // The second brand's third goods item has three pictures, fewer than four.
        type(dialog().findViewById(R.id.et_remark), "3"); // three pictures
        dialog().findViewById(R.id.btn_ok).performClick();
        // The second share mode merges the pictures into one image, so a single stream is shared
        // even with three pictures.
        click(disp, R.id.ll_root2);
        click(disp, R.id.btn_disp);
        assertEquals(1, shared(disp).getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());

        // The next goods reply for a brand is an empty list, so re-selecting the first brand must
        // empty the picture grid rather than keep the old pictures.
        answer(ConstantUrl.URL_GET_GOODS_FOR_BRAND, "{\"code\":\"000000\",\"message\":\"\",\"data\":[]}", 1);
        brands.performItemClick(null, 0, 0);
        replies();
        assertEquals(0, ((GridView) disp.findViewById(R.id.gv_pic)).getAdapter().getCount());
    }

    /**
     * J52: the markup picked in the forwarding settings shows on the workbench's button; self-checkout opens
     * for an activated user.
     */
    @Test
    public void forwardingSettings() {
        login("13900520001", true);
        DispMainActivity disp = start(DispMainActivity.class);
        // The title bar's right image opens the forwarding settings over the workbench, which
        // stays alive.
        click(disp, R.id.title_bar_right_img);
        DispSettingActivity settings = follow(disp, DispSettingActivity.class);
        // Self-checkout status starts as not turned on.
        assertEquals("未打开", text(settings, R.id.tv_type_pay));
        click(settings, R.id.rl_price);
        // The five-yuan choice stores the string "5" under add_price, and both the settings label
        // and the workbench button show it.
        dialog().findViewById(R.id.tv_five).performClick();
        assertEquals("5", SPUtils.get(app(), "add_price", ""));
        assertEquals("加价 +5元", text(settings, R.id.tv_type));
        assertEquals("转发(+5元)", text(disp, R.id.btn_disp));
        // This user was logged in with the true flag, so self-checkout opens directly, with no
        // login or activation step.
        click(settings, R.id.rl_pay);
        assertStarted(settings, CheckStandActivity.class);
    }

    /**
     * J52 rules: a custom markup must be given and be a number; self-checkout asks for login (page_type 1),
     * then activation.
     */
    @Test
    public void markupChecksAndCheckoutGate() {
        DispSettingActivity settings = start(DispSettingActivity.class);
        // Each pair is a custom markup to type and the toast it must give: empty, then not a
        // number.
        String[][] inputs = {{"", "价格不能为空！"}, {"abc", "请输入正确的价格！"}};
        for (String[] input : inputs) {
            click(settings, R.id.rl_price);
            dialog().findViewById(R.id.tv_other).performClick();
            DialogForRemark custom = (DialogForRemark) dialog();
            type(custom.findViewById(R.id.et_remark), input[0]);
            custom.findViewById(R.id.btn_ok).performClick();
            assertEquals(input[1], latestToast());
            // A rejected markup is never stored, so add_price is still missing or "0".
            assertEquals("0", SPUtils.get(app(), "add_price", "0"));
        }
        click(settings, R.id.rl_price);
        // The markup picker is DialogForDispSetting; its tv_other row opens a DialogForRemark for
        // a custom value.
        assertTrue(dialog() instanceof DialogForDispSetting);
        dialog().findViewById(R.id.tv_other).performClick();
        // A decimal markup passes the number check and is stored exactly as typed.
        type(dialog().findViewById(R.id.et_remark), "12.5");
        dialog().findViewById(R.id.btn_ok).performClick();
        assertEquals("12.5", SPUtils.get(app(), "add_price", ""));
        assertEquals("加价 +12.5元", text(settings, R.id.tv_type));
        click(settings, R.id.rl_pay);
        // With no login, self-checkout opens LoginActivity with page_type 1.
        assertEquals(1, assertStarted(settings, LoginActivity.class).getIntExtra("page_type", 0));
        // Logged in with the false flag, the gate moves on to ActivateActivity instead of opening
        // self-checkout.
        login("13900520002", false);
        click(settings, R.id.rl_pay);
        assertStarted(settings, ActivateActivity.class);
    }

    /**
     * J53: self-checkout turned on with pick-up at a chosen address, saved on the server. An address made on
     * the way leaves the pick as it is, and a later pick for an order is not taken over by the next visit.
     */
    @Test
    public void selfCheckout() {
        login("13900530001", true);
        // The user gets one address, 张三, before self-checkout is opened.
        addAddress("张三", "110000", "110100", "110101");
        DispSettingActivity settings = start(DispSettingActivity.class);
        click(settings, R.id.rl_pay);
        CheckStandActivity stand = follow(settings, CheckStandActivity.class);
        replies();
        // The page starts with self-checkout off, and the pick-up settings stay hidden until the
        // main switch is turned on.
        assertEquals("off", SPUtils.get(app(), "is_stand", ""));
        assertEquals(View.GONE, stand.findViewById(R.id.rl_setting_pay1).getVisibility());
        // Turning the main switch on shows the save button and the pick-up settings; switchView1
        // then turns pick-up on.
        stand.findViewById(R.id.switchView).performClick();
        assertEquals(View.VISIBLE, stand.findViewById(R.id.btn_save).getVisibility());
        assertEquals(View.VISIBLE, stand.findViewById(R.id.rl_setting_pay1).getVisibility());
        stand.findViewById(R.id.switchView1).performClick();
        click(stand, R.id.tv_addr_select);
        AddrSelectActivity select = follow(stand, AddrSelectActivity.class);
        replies();
        // Picking the first row returns 张三 to the self-checkout page.
        row(list(select, R.id.lv_addr_select), 0).performClick();
        assertEquals("张三", text(stand, R.id.tv_name));
        // A second trip through address selection goes on to the manager and creates 王五; saving it
        // must not replace the 张三 pick.
        click(stand, R.id.tv_addr_select);
        AddrSelectActivity manage = follow(stand, AddrSelectActivity.class);
        click(manage, R.id.title_bar_right_text);
        AddrManagerActivity manager = follow(manage, AddrManagerActivity.class);
        click(manager, R.id.title_bar_right_text);
        AddrCreateActivity create = follow(manager, AddrCreateActivity.class);
        type(create.findViewById(R.id.et_name), "王五");
        type(create.findViewById(R.id.et_phone), "13900530007");
        type(create.findViewById(R.id.et_addr), "西单大街3号");
        click(create, R.id.tv_dialog);
        pick(follow(create, CityActivity.class), "北京市", "北京市", "东城区");
        click(create, R.id.btn_save);
        replies();
        assertEquals("张三", text(stand, R.id.tv_name));
        // Saving closes the page, stores is_stand as on, and the server then reports self-checkout
        // active with own pick-up at 张三.
        click(stand, R.id.btn_save);
        replies();
        assertTrue(stand.isFinishing());
        assertEquals("on", SPUtils.get(app(), "is_stand", ""));
        JSONObject saved = api(false, ConstantUrl.URL_GET_CHECK_STAND).getJSONObject("data");
        assertEquals("true", saved.getString("active"));
        assertEquals("own", saved.getString("receiveType"));
        assertEquals("张三", saved.getJSONObject("address").getString("userName"));
        // With self-checkout on, the workbench's first share mode adds the mini-program code to
        // its label.
        assertEquals("分享到朋友圈+小程序码", text(start(DispMainActivity.class), R.id.tv_check1));

        Bundle preview = new Bundle();
        // A minimal order preview with no pay lines is enough for CreateOrderActivity to open and
        // offer address editing.
        preview.putString(CreateOrderActivity.ORDER_INFOS, "{\"payInfo\":[],\"totalPrice\":\"0.00\"}");
        CreateOrderActivity order = start(CreateOrderActivity.class, preview);
        click(order, R.id.ll_edit_addr);
        select = follow(order, AddrSelectActivity.class);
        replies();
        // Row 1 is 王五, picked only for this order.
        row(list(select, R.id.lv_addr_select), 1).performClick();
        assertEquals("王五", text(order, R.id.tv_name));
        CheckStandActivity later = start(CheckStandActivity.class);
        replies();
        // Two taps leave pick-up as saved before; the only point is to make the page savable
        // without changing the address.
        click(later, R.id.switchView1);
        click(later, R.id.switchView1);
        // Requests are recorded only from here, so the first one is the save.
        List<Request> sent = recordRequests();
        click(later, R.id.btn_save);
        replies();
        JSONObject kept = api(false, ConstantUrl.URL_GET_CHECK_STAND).getJSONObject("data").getJSONObject("address");
        assertEquals("张三", kept.getString("userName"));
        // The save sends the id of the address the page shows (张三), not 王五 picked for the order.
        assertEquals(kept.getString("addressId"), param(sent.get(0), "addressUniqueId")); // the one it shows
    }

    /** J53 rules: pick-up without an address gets the server's message and nothing is stored. */
    @Test
    public void selfCheckoutNeedsAddress() {
        login("13900530002", true);
        CheckStandActivity stand = start(CheckStandActivity.class);
        replies();
        ((SwitchView) stand.findViewById(R.id.switchView)).performClick();
        ((SwitchView) stand.findViewById(R.id.switchView1)).performClick();
        // With pick-up on and no address, the server's message is shown.
        click(stand, R.id.btn_save);
        replies();
        assertEquals("请选择收货地址", latestToast());
        // On failure the page stays open and is_stand remains off.
        assertFalse(stand.isFinishing());
        assertEquals("off", SPUtils.get(app(), "is_stand", ""));
    }
}
