/*
 * Drives the order screens under Robolectric against a local server whose payment gateway never
 * reports an order as paid. Static helpers call the server's API directly to fill the cart and
 * create unpaid orders, so each test opens its screens on a known state; PayJobsTest reuses them
 * through static imports. Each test logs in first, because the API helpers rely on the session
 * that login leaves behind. Assertions read both the screens' views and the server's own records,
 * its order ids and status codes, to prove that a tap reached the server.
 */
package com.lanrarex.brand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanrarex.brand.activity.AddrCreateActivity;
import com.lanrarex.brand.activity.AddrSelectActivity;
import com.lanrarex.brand.activity.CityActivity;
import com.lanrarex.brand.activity.CreateOrderActivity;
import com.lanrarex.brand.activity.OrderActivity;
import com.lanrarex.brand.activity.OrderDetailsActivity;
import com.lanrarex.brand.activity.SearchOrderActivity;
import com.lanrarex.brand.bean.OrderListInfosBean;
import com.lanrarex.brand.fragment.OrderFragment1;
import com.lanrarex.brand.globalfile.ConstantUrl;
import com.lanrarex.brand.utils.SPUtils;
import com.lanrarex.brand.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** Orders and payment (J25–J32) against a payment gateway that answers "unpaid". */
public class OrderJobsTest extends JobTestBase {
    /**
     * One account for every test; server.orderIds(PHONE) lists only this account's orders, and
     * PayJobsTest imports it so both classes log in as the same user.
     */
    static final String PHONE = "13710000001";

    // ---- the server's API as the app calls it, to set up orders quickly (session from LoginUtils)

    static Object data(boolean post, String url, String... kv) {
        // kv is read as alternating key and value pairs. Only the reply's "data" member is
        // returned, as a plain Object, so callers cast it to JSONObject or JSONArray according to
        // the endpoint.
        return api(post, url, kv).get("data");
    }

    /** Puts the SKUs (S10020101 → goods G100201) in the cart and gives the cart's row ids, "a,b". */
    static String cart(String... skus) {
        for (String sku : skus) {
            // The goods id comes from characters 1 to 6 of the SKU: "S10010101".substring(1, 7) is
            // "100101", giving "G100101". A SKU must therefore have at least seven characters.
            data(true, ConstantUrl.URL_POST_ADD_CAR, "activityItemUniqueId", "G" + sku.substring(1, 7), "skuUniqueId", sku);
        }
        List<String> ids = new ArrayList<>();
        // Every row on the cart's first page is collected, brand by brand, not just the SKUs added
        // above. Rows already in the cart are included, and an empty cart yields "".
        for (Object brand : ((JSONObject) data(false, ConstantUrl.URL_GET_LOOK_CAR, "pageNumber", "1")).getJSONArray("brandList")) {
            for (Object row : ((JSONObject) brand).getJSONArray("skuList")) {
                ids.add(((JSONObject) row).getString("uniqueId"));
            }
        }
        return String.join(",", ids);
    }

    /** An unpaid order (110) of the SKUs, to the user's first address (added when there is none). */
    static String order(String... skus) {
        JSONArray addrs = (JSONArray) data(false, ConstantUrl.URL_GET_ADDR_LIST);
        // An address is added only when the list is empty, so a test that adds its own addresses
        // first decides which one lands in position 0 and gets used.
        String addr = addrs.isEmpty() ? addAddress("张三", "110000", "110100", "110101")
                : addrs.getJSONObject(0).getString("addressId");
        // The order takes every cart row that cart() returned. The call yields the new order's id,
        // which later lookups on the server use.
        return ((JSONObject) data(true, ConstantUrl.URL_POST_CREATE_ORDER, "cartUniqueIds", cart(skus),
                "userAddressUniqueId", addr)).getString("orderUniqueId");
    }

    // ---- screen helpers

    /** WeChat's answer, handed to WXPayEntryActivity as the SDK would. */
    void weChatAnswers(int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        // onResp is called directly on a started WXPayEntryActivity, so the app's handling runs
        // without any intent from WeChat; the tests use 0, -1 and -2.
        start(WXPayEntryActivity.class).onResp(resp);
    }

    void waitForToast(String toast) {
        // Passes as soon as the most recent toast has exactly this text, whichever step raised it.
        waitFor("toast " + toast, () -> toast.equals(latestToast()));
    }

    // ---- J25

    /** J25: the preview shows the server's latest address; picking another keeps it (B22) and the order uses it. */
    @Test
    public void createOrderWithAPickedAddressStaysUnpaid() {
        // Two addresses are added next; the preview shows the later one, while the select list
        // puts the earlier one first.
        login(PHONE, true);
        addAddress("李四", "110000", "110100", "110101");
        addAddress("赵六", "110000", "110100", "110101");
        String cartIds = cart("S10020101");
        // car_id carries the cart row ids and orderInfos carries the server's pre-order JSON as
        // text, the two extras CreateOrderActivity reads at start.
        Bundle extras = new Bundle(); // as FragmentShopCar passes them
        extras.putString("car_id", cartIds);
        extras.putString("orderInfos", data(false, ConstantUrl.URL_GET_PRE_ORDER, "cartUniqueIds", cartIds).toString());
        CreateOrderActivity create = start(CreateOrderActivity.class, extras);
        assertEquals("赵六", text(create, R.id.tv_name));
        assertEquals("￥209.00", text(create, R.id.tv_price_true));
        // The pay button's label follows the chosen channel and the total, so it changes when
        // Alipay is picked below.
        assertEquals("微信支付 ￥209.00", text(create, R.id.btn_pay));

        click(create, R.id.ll_edit_addr);
        AddrSelectActivity select = follow(create, AddrSelectActivity.class);
        ListView addrs = list(select, R.id.lv_addr_select);
        waitFor("the addresses", () -> rows(addrs) == 2);
        assertEquals("李四", text(row(addrs, 0), R.id.tv_name)); // the default, listed first
        // Picking a row must finish the select screen; settle() then lets its result reach
        // CreateOrderActivity before the name is read back.
        row(addrs, 0).performClick();
        assertTrue(select.isFinishing());
        settle();
        assertEquals("李四", text(create, R.id.tv_name));

        click(create, R.id.rl_pay_ali);
        assertEquals("支付宝支付 ￥209.00", text(create, R.id.btn_pay));
        click(create, R.id.btn_pay);
        // On the Alipay path the app stops at its client check, yet the order has already been
        // created on the server, which the next lines verify.
        waitForToast("请检查支付宝客户端是否安装！"); // the gateway stand-in: unpaid
        String id = server.orderIds(PHONE).get(0);
        assertEquals("110", server.orderStatus(id));
        // The created order's id must be stored under "order_payid" through SPUtils.
        assertEquals(id, SPUtils.get(app(), "order_payid", ""));
        assertEquals("李四", ((JSONObject) data(false, ConstantUrl.URL_GET_ORDER_DETAILS, "orderUniqueId", id))
                .getJSONObject("orderAddressView").getString("userName"));

        // A second tap must not create a second order: the server refuses the consumed cart rows,
        // the app shows that refusal, and the count stays at one.
        click(create, R.id.btn_pay); // the cart rows are in the order now: the server's refusal shows
        waitForToast("进货车中没有该商品");
        assertEquals(1, server.orderIds(PHONE).size());
    }

    /** J25 rules: no address → the code's message; an address added on the spot is shown and used (B22). */
    @Test
    public void createOrderAsksForAnAddressAndTakesTheOneAdded() throws Exception {
        login(PHONE, true);
        String cartIds = cart("S10010101");
        Bundle extras = new Bundle();
        extras.putString("car_id", cartIds);
        extras.putString("orderInfos", data(false, ConstantUrl.URL_GET_PRE_ORDER, "cartUniqueIds", cartIds).toString());
        CreateOrderActivity create = start(CreateOrderActivity.class, extras);
        // With no address on file, the add-address block is shown instead of an address.
        assertEquals(View.VISIBLE, create.findViewById(R.id.rl_addr_root).getVisibility());
        click(create, R.id.btn_pay);
        assertEquals("请先添加地址！", latestToast());
        // The pay tap is rejected in the app before any request, so the server holds no order.
        assertEquals(0, server.orderIds(PHONE).size());

        click(create, R.id.rl_addr_root);
        AddrCreateActivity add = follow(create, AddrCreateActivity.class);
        ((EditText) add.findViewById(R.id.et_name)).setText("王五");
        ((EditText) add.findViewById(R.id.et_phone)).setText("13800000001");
        ((EditText) add.findViewById(R.id.et_addr)).setText("东直门2号");
        click(add, R.id.tv_dialog);
        CityActivity city = follow(add, CityActivity.class);
        ListView regions = list(city, R.id.lv_city);
        // Three taps, each on the first row, walk the picker's levels; each waits until rows are
        // loaded and the picker has not yet finished.
        for (int level = 0; level < 3; level++) {
            waitFor("the regions", () -> rows(regions) > 0 && !city.isFinishing());
            tap(regions, 0);
            // 1100 ms keeps a margin above the one-second window.
            Thread.sleep(1100); // CityActivity drops taps under a second apart
        }
        click(add, R.id.btn_save);
        waitFor("the address saved", add::isFinishing);
        click(create, R.id.btn_pay); // before the preview's reply: the save's empty event left no null address (B22)
        waitFor("the address shown", () -> "王五".equals(text(create, R.id.tv_name)));
        // Once an address exists, the address block (ll_addr_root) takes the place of the add
        // block.
        assertEquals(View.VISIBLE, create.findViewById(R.id.ll_addr_root).getVisibility());

        click(create, R.id.btn_pay); // WeChat, the default
        // The order is created asynchronously, so the test waits for the server to hold it before
        // reading its details.
        waitFor("the order", () -> server.orderIds(PHONE).size() == 1);
        assertEquals("王五", ((JSONObject) data(false, ConstantUrl.URL_GET_ORDER_DETAILS, "orderUniqueId",
                server.orderIds(PHONE).get(0))).getJSONObject("orderAddressView").getString("userName"));
    }

    // ---- J26

    /** J26: from the 我 tab's 待付款 entry: date group, nested brands, countdown, row button; a row tap opens that row. */
    @Test
    public void orderListByStatusOpensTheTappedRow() {
        login(PHONE, true);
        // Three orders: the older one spans two brands, the newer has one SKU, and the third is
        // cancelled at once. The unpaid tab should list 2 and the all tab 3.
        String older = order("S10020101", "S10010101");
        String newer = order("S10020102");
        data(true, ConstantUrl.URL_POST_CANCEL_ORDRE, "orderUniqueId", order("S10020103"));
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.controller_five).performClick();
        // The unpaid badge reading "2" shows that the 我 page has loaded, excluding the cancelled
        // order.
        waitFor("the 我 page", () -> "2".equals(text(main, R.id.tv_num1)));
        click(main, R.id.ll_order1);
        OrderActivity orders = follow(main, OrderActivity.class);
        // Page 0 of the pager is the unpaid tab that the ll_order1 entry opens.
        assertEquals(0, ((ViewPager) orders.findViewById(R.id.viewpager_order)).getCurrentItem());

        ListView lv = list(orders, R.id.lv_order);
        waitFor("the unpaid orders", () -> rows(lv) == 2);
        View top = row(lv, 0), second = row(lv, 1);
        assertEquals("订单编号：" + newer, text(top, R.id.tv_code));
        assertEquals("待付款", text(top, R.id.tv_status));
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), text(top, R.id.tv_time));
        // Newest comes first. The date header shows only on the first row of a day's group, so the
        // second row, dated the same day, hides it.
        assertEquals(View.GONE, second.findViewById(R.id.tv_time).getVisibility());
        // Only a prefix is checked, because the remaining-time text changes every second.
        assertTrue(text(top, R.id.tv_tiem_s).startsWith("剩余支付时间 00:2"));
        assertEquals("去付款", text(top, R.id.btn_to_pay));
        ListView items = second.findViewById(R.id.lv_item);
        // Each row nests its own ListView with one entry per brand; the older order's two SKUs
        // come from two brands.
        assertEquals(2, items.getAdapter().getCount()); // two brands
        assertEquals("森马", text(row(items, 0), R.id.tv_title));
        assertEquals("款号：SM18T001", text(row(items, 0), R.id.tv_type));
        assertTrue(text(second, R.id.tv_sub).startsWith("共2件 结算金额：￥"));

        tap(lv, 1);
        // Position 1 is the second data row, so the started intent must carry the older order's
        // id.
        assertEquals(older, nextStarted(orders).getStringExtra("orderId"));

        ((ViewGroup) orders.findViewById(R.id.view_indicator)).getChildAt(4).performClick(); // 全部
        // The indicator's fifth child, index 4, selects the all tab and pager page 4.
        assertEquals(4, ((ViewPager) orders.findViewById(R.id.viewpager_order)).getCurrentItem());
        ListView all = list(orders, R.id.lv_order5);
        waitFor("all orders", () -> rows(all) == 3);
        // The cancelled order is the newest, so it heads the all list.
        assertEquals("已取消", text(row(all, 0), R.id.tv_status));
    }

    /** J26: a row redrawn once its payment deadline has passed shows no countdown, under 待付款 and 全部. */
    @Test
    public void aRowRedrawnPastItsDeadlineShowsNoCountdown() {
        login(PHONE, true);
        order("S10020101");
        Bundle which = new Bundle();
        which.putInt("which_page", 0);
        OrderActivity orders = start(OrderActivity.class, which);
        ListView unpaid = list(orders, R.id.lv_order);
        waitFor("the unpaid order", () -> rows(unpaid) == 1);
        // The same check runs on the unpaid list and then, after switching tabs, on the all list,
        // because each tab has its own adapter.
        assertCountdownGoneOnceDue(unpaid);
        ((ViewGroup) orders.findViewById(R.id.view_indicator)).getChildAt(4).performClick(); // 全部
        ListView all = list(orders, R.id.lv_order5);
        waitFor("all orders", () -> rows(all) == 1);
        assertCountdownGoneOnceDue(all);
    }

    /**
     * Moves the first action's deadline to one second before now (now T gives T - 1000 ms) and
     * redraws. getView must then hide the countdown, which was visible before.
     */
    private static void assertCountdownGoneOnceDue(ListView lv) {
        assertEquals(View.VISIBLE, row(lv, 0).findViewById(R.id.tv_tiem_s).getVisibility());
        ((OrderListInfosBean.OrderListBean) lv.getAdapter().getItem(0)).getActionList().get(0)
                .setCountDown(System.currentTimeMillis() - 1000);
        ((BaseAdapter) lv.getAdapter()).notifyDataSetChanged();
        assertEquals(View.GONE, row(lv, 0).findViewById(R.id.tv_tiem_s).getVisibility());
    }

    // ---- J27 (unpaid) and J28

    /** J27/J28: the details of an unpaid order offer cancel (orange) and pay; cancel → 310, under 已取消. */
    @Test
    public void cancelAnUnpaidOrderFromItsDetails() {
        login(PHONE, true);
        String id = order("S10020101");
        Bundle which = new Bundle(); // as the 我 tab's 待付款 entry passes it
        which.putInt("which_page", 0);
        // Page 0 lists unpaid orders; only one exists, so tapping row 0 opens it.
        OrderActivity orders = start(OrderActivity.class, which);
        ListView lv = list(orders, R.id.lv_order);
        waitFor("the unpaid order", () -> rows(lv) == 1);
        tap(lv, 0);
        OrderDetailsActivity details = follow(orders, OrderDetailsActivity.class);
        ViewGroup bottom = details.findViewById(R.id.ll_buttom);
        // The two bottom buttons are built from the loaded details, so their count shows that
        // loading has finished.
        waitFor("the details", () -> bottom.getChildCount() == 2);
        assertEquals("待付款", text(details, R.id.tv_status));
        assertEquals("张三", text(details, R.id.tv_name));
        assertEquals("209.00", text(details, R.id.tv_price_true));
        // ll_root should hold three rows for an unpaid order, and ll_root2 should start with the
        // order number row.
        assertEquals(3, ((ViewGroup) details.findViewById(R.id.ll_root)).getChildCount());
        assertEquals("订单编号", text(((ViewGroup) details.findViewById(R.id.ll_root2)).getChildAt(0), R.id.tv_left));
        View goods = ((ViewGroup) details.findViewById(R.id.ll_root3)).getChildAt(0);
        assertEquals("李宁轻跑鞋", text(goods, R.id.tv_infos));
        // Per-item actions are hidden while the order is unpaid.
        assertEquals(View.GONE, goods.findViewById(R.id.btn_action).getVisibility());
        TextView cancel = bottom.getChildAt(0).findViewById(R.id.tv_action);
        assertEquals("取消订单", cancel.getText().toString());
        // The cancel button's background must be a ColorDrawable in the orange resource colour, or
        // the cast fails.
        assertEquals(app().getResources().getColor(R.color.orange_ff9400), ((ColorDrawable) cancel.getBackground()).getColor());
        assertEquals("去付款", text(bottom.getChildAt(1), R.id.tv_action));

        cancel.performClick();
        waitFor("the details closed", details::isFinishing);
        assertEquals("310", server.orderStatus(id));
        // The cancel closes the details, sets the order to 310 on the server, and makes the list
        // screen, still alive behind it, reload its unpaid tab to empty.
        waitFor("the unpaid list reloaded", () -> rows(lv) == 0);
        ((ViewGroup) orders.findViewById(R.id.view_indicator)).getChildAt(3).performClick(); // 已取消
        ListView cancelled = list(orders, R.id.lv_order4);
        waitFor("the cancelled list", () -> rows(cancelled) == 1);
        assertEquals("已取消", text(row(cancelled, 0), R.id.tv_status));
        assertEquals("订单编号：" + id, text(row(cancelled, 0), R.id.tv_code));
        // On a cancelled row, btn_to_pay opens the order's details instead of paying.
        row(cancelled, 0).findViewById(R.id.btn_to_pay).performClick(); // 查看详情
        assertEquals(id, nextStarted(orders).getStringExtra("orderId"));
    }

    /** J26/J27 rules: a row tap opens that row's order past the list's pull-to-refresh header row. */
    @Test
    public void aRowTapOpensThatRowsOrderBelowTheHeader() {
        login(PHONE, true);
        String first = order("S10020101");
        String second = order("S10010101");
        Bundle which = new Bundle();
        // Page 4 is the all tab, where both new orders show.
        which.putInt("which_page", 4);
        OrderActivity orders = start(OrderActivity.class, which);
        ListView lv = list(orders, R.id.lv_order5);
        waitFor("both orders", () -> rows(lv) == 2);
        // A non-selectable header added after loading shifts every data row down by one position,
        // as a pull-to-refresh header does.
        lv.addHeaderView(new View(orders), null, false); // the library's loading header
        String top = text(row(lv, 1), R.id.tv_code);
        tap(lv, 1);
        // Position 1 is now the first data row; the opened id must match that row's code, so the
        // click handler has to account for the header.
        assertEquals(top, "订单编号：" + nextStarted(orders).getStringExtra("orderId"));
        tap(lv, 2);
        String other = nextStarted(orders).getStringExtra("orderId");
        // The server's ordering is not assumed, so the expected id is whichever order the first
        // row did not show.
        assertEquals(top.contains(first) ? second : first, other);
    }

    /** J26 rules: the unpaid tab's one-second redraw ends with the screen. */
    @Test
    public void unpaidTabRedrawEndsWithTheScreen() throws ReflectiveOperationException {
        login(PHONE, true);
        Bundle which = new Bundle();
        which.putInt("which_page", 0);
        // ActivityController drives the lifecycle directly, so the test can destroy the screen and
        // then inspect the fragment.
        ActivityController<OrderActivity> screen = Robolectric.buildActivity(OrderActivity.class,
                new Intent(app(), OrderActivity.class).putExtras(which)).setup();
        // With which_page 0, the first fragment in the manager is the unpaid tab.
        OrderFragment1 unpaid = (OrderFragment1) screen.get().getSupportFragmentManager().getFragments().get(0);
        Field field = OrderFragment1.class.getDeclaredField("handler");
        field.setAccessible(true);
        // The private field "handler" is read by reflection, so renaming it fails this test with
        // NoSuchFieldException.
        Handler redraw = (Handler) field.get(unpaid);
        // A pending message with what 1 is the scheduled one-second redraw.
        assertTrue(redraw.hasMessages(1));
        screen.pause().stop().destroy();
        // After destroy no redraw may remain queued, or the handler would keep touching a dead
        // screen.
        assertFalse(redraw.hasMessages(1));
    }

    // ---- J31

    /** J31: OrderActivity's title search finds orders by goods name; none → the no-data view; a row opens its order. */
    @Test
    public void searchOrdersFromTheOrderTitle() {
        login(PHONE, true);
        String shoes = order("S10020101");
        // A second order whose goods do not match the query proves that the search filters.
        order("S10010101");
        Bundle which = new Bundle();
        which.putInt("which_page", 4);
        OrderActivity orders = start(OrderActivity.class, which);
        click(orders, R.id.title_bar_right_img);
        SearchOrderActivity search = follow(orders, SearchOrderActivity.class);
        ListView lv = list(search, R.id.lv_search_order);
        ((EditText) search.findViewById(R.id.et_search)).setText("轻跑鞋");
        // The search runs only when iv_search is clicked, not as the text changes.
        click(search, R.id.iv_search);
        waitFor("the search", () -> rows(lv) == 1);
        assertEquals("订单编号：" + shoes, text(row(lv, 0), R.id.tv_code));
        tap(lv, 0);
        assertEquals(shoes, nextStarted(search).getStringExtra("orderId"));

        ((EditText) search.findViewById(R.id.et_search)).setText("没有的");
        click(search, R.id.iv_search);
        // A query with no match shows rl_no_data and must leave the list empty, not still showing
        // the earlier result.
        waitFor("no result", () -> search.findViewById(R.id.rl_no_data).getVisibility() == View.VISIBLE);
        assertEquals(0, rows(lv));
    }

    // ---- J32 (unpaid)

    /** J32: pay from the list row through DialogForPay; WeChat and Alipay both stay unpaid with the stand-in gateway. */
    @Test
    public void payFromTheListStaysUnpaid() throws Exception {
        login(PHONE, true);
        String id = order("S10020101");
        // fakeWeChat() supplies the list that will hold the requests the app sends to WeChat; it
        // is set up before the pay tap.
        List<BaseReq> weChat = fakeWeChat();
        Bundle which = new Bundle();
        which.putInt("which_page", 0);
        OrderActivity orders = start(OrderActivity.class, which);
        ListView lv = list(orders, R.id.lv_order);
        waitFor("the unpaid order", () -> rows(lv) == 1);

        row(lv, 0).findViewById(R.id.btn_to_pay).performClick();
        Dialog pay = ShadowDialog.getLatestDialog();
        // The dialog shows the order's total without a currency sign.
        assertEquals("209.00", text(pay.getWindow().getDecorView(), R.id.tv_num));
        pay.findViewById(R.id.rl_wx).performClick();
        waitFor("the PayReq", () -> weChat.size() == 1);
        PayReq req = (PayReq) weChat.get(0);
        assertTrue(req.prepayId.startsWith("wxPAY"));
        // prepayId comes from the server's prepay reply; packageValue is the fixed value the
        // WeChat SDK expects.
        assertEquals("Sign=WXPay", req.packageValue);
        assertEquals(id, SPUtils.get(app(), "order_payid", ""));
        weChatAnswers(0);
        waitForToast("订单未支付");
        // Even with errCode 0, the app asks the server, which answers unpaid, so a not-paid toast
        // shows and the status stays 110.
        assertEquals("110", server.orderStatus(id));

        row(lv, 0).findViewById(R.id.btn_to_pay).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_ali).performClick();
        // The dialog's Alipay path uses a different client-check wording from
        // CreateOrderActivity's.
        waitForToast("请检查是否安装支付宝客户端！");
        assertEquals("110", server.orderStatus(id));
    }

    /** J32 rules: each failed Alipay status and WeChat error shows its own message; nothing is confirmed. */
    @Test
    public void payFailuresShowTheirOwnMessages() throws Exception {
        login(PHONE, true);
        String id = order("S10020101");
        Bundle extras = new Bundle();
        extras.putString("orderId", id);
        OrderDetailsActivity details = start(OrderDetailsActivity.class, extras);
        // Each case gives an Alipay resultStatus, a result string and the toast expected. A 9000
        // status with an empty result must still fail.
        String[][] cases = {{"6001", "x", "取消支付！"}, {"6002", "x", "支付失败，网络连接出错！"},
                {"9000", "", "支付失败，请稍后再试！！"}, {"8000", "x", "支付失败，请您刷新订单重新支付！"}};
        for (String[] c : cases) {
            alipayAnswers(details, c[0], c[1]);
            waitForToast(c[2]);
        }
        weChatAnswers(-2);
        // WeChat error codes -2 and -1 each map to their own message.
        assertEquals("取消支付！", latestToast());
        weChatAnswers(-1);
        assertEquals("支付失败，请您刷新订单重新支付！", latestToast());
        // settle() lets any queued work run, so a late confirm would show up in the status read
        // next.
        settle();
        assertEquals("110", server.orderStatus(id));
    }
}
