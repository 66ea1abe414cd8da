/*
 * Repeats the order flows against a server whose gateway reports every order as paid, so the app's
 * checks move orders past unpaid. It reuses OrderJobsTest's static API helpers and adds shipped(),
 * which pays an order through the API and has the server ship it, so receipt tests start at 140.
 * Tests read the screens' views and the server's status codes: WeChat or Alipay success must give
 * 120, and confirming receipt must give 150.
 */
package com.lanrarex.brand;

import static com.lanrarex.brand.OrderJobsTest.PHONE;
import static com.lanrarex.brand.OrderJobsTest.data;
import static com.lanrarex.brand.OrderJobsTest.cart;
import static com.lanrarex.brand.OrderJobsTest.order;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lanrarex.brand.activity.CreateOrderActivity;
import com.lanrarex.brand.activity.OrderActivity;
import com.lanrarex.brand.activity.OrderDetailsActivity;
import com.lanrarex.brand.activity.TraceActivity;
import com.lanrarex.brand.globalfile.ConstantUrl;
import com.lanrarex.brand.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.StubServer;

/** Orders and payment (J25, J27, J29, J30, J32) with a payment gateway that answers "paid". */
public class PayJobsTest extends JobTestBase {

    @Override
    protected StubServer newServer(int port) {
        // Overriding gatewayPaid to return true for any id is the only difference from the server
        // OrderJobsTest uses.
        return new StubServer(port) {
            @Override
            protected boolean gatewayPaid(String id) {
                return true;
            }
        };
    }

    /** A paid (120) and shipped (140) order, made through the server's API. */
    private String shipped(String... skus) {
        // Each step builds on the state the previous one leaves: the order starts at 110, the
        // check after the prepay makes it 120, and ship() makes it 140.
        String id = order(skus);
        data(true, ConstantUrl.URL_POST_PRE_PAY, "payChannel", "2", "orderUniqueId", id);
        data(true, ConstantUrl.URL_POST_CHECK_PAY, "orderUniqueId", id);
        server.ship(id);
        return id;
    }

    private OrderActivity orders(int whichPage) {
        // which_page picks the tab: 0 unpaid, 1 to ship, 2 to receive, 4 all, as the tests below
        // use them.
        Bundle which = new Bundle(); // as the 我 tab's order entries pass it
        which.putInt("which_page", whichPage);
        return start(OrderActivity.class, which);
    }

    /** J25 paid: WeChat (the default) from the cart preview; WXPayEntryActivity's check makes it 120. */
    @Test
    public void createOrderAndPayWithWeChat() throws Exception {
        login(PHONE, true);
        addAddress("李四", "110000", "110100", "110101");
        String cartIds = cart("S10020101");
        Bundle extras = new Bundle(); // as FragmentShopCar passes them
        extras.putString("car_id", cartIds);
        extras.putString("orderInfos", data(false, ConstantUrl.URL_GET_PRE_ORDER, "cartUniqueIds", cartIds).toString());
        CreateOrderActivity create = start(CreateOrderActivity.class, extras);
        // The WeChat requests are captured from here on, so only the pay tap's request is counted.
        List<BaseReq> weChat = fakeWeChat();
        click(create, R.id.btn_pay);
        waitFor("the PayReq", () -> weChat.size() == 1);
        String id = server.orderIds(PHONE).get(0);
        // The order already exists, still unpaid, before WeChat answers; only the check after
        // onResp moves it on.
        assertEquals("110", server.orderStatus(id));

        PayResp resp = new PayResp();
        resp.errCode = 0;
        start(WXPayEntryActivity.class).onResp(resp);
        waitFor("the check", () -> "支付成功".equals(latestToast()));
        // onResp with errCode 0 makes the app check the server, which now reports paid, giving
        // 120.
        assertEquals("120", server.orderStatus(id));
    }

    /** J32 paid: from the list row to the details, Alipay through DialogForPay; the 9000 check pays this order (B15). */
    @Test
    public void payFromTheDetailsWithAlipay() throws Exception {
        login(PHONE, true);
        String id = order("S10020101");
        OrderActivity orders = orders(0);
        ListView unpaid = list(orders, R.id.lv_order);
        waitFor("the unpaid order", () -> rows(unpaid) == 1);
        tap(unpaid, 0);
        OrderDetailsActivity details = follow(orders, OrderDetailsActivity.class);
        ViewGroup bottom = details.findViewById(R.id.ll_buttom);
        waitFor("the details", () -> bottom.getChildCount() == 2);
        bottom.getChildAt(1).findViewById(R.id.tv_action).performClick(); // 去付款
        Dialog pay = ShadowDialog.getLatestDialog();
        assertEquals("209.00", text(pay.getWindow().getDecorView(), R.id.tv_num));
        pay.findViewById(R.id.rl_ali).performClick();
        // The Alipay attempt stops at the client check and leaves the order unpaid until the
        // answer below.
        waitFor("the Alipay stand-in", () -> "请检查支付宝客户端是否安装！".equals(latestToast()));
        assertEquals("110", server.orderStatus(id));

        // alipayAnswers delivers a 9000 status with a non-empty result, the combination that leads
        // the app to check this order on the server.
        alipayAnswers(details, "9000", "x"); // as Alipay answers a payment made
        waitFor("the check", () -> "支付成功".equals(latestToast()));
        assertEquals("120", server.orderStatus(id));
        assertTrue(details.isFinishing());
        // Payment closes the details, and the unpaid tab behind it reloads to empty.
        waitFor("the unpaid list reloaded", () -> rows(unpaid) == 0);
        ((ViewGroup) orders.findViewById(R.id.view_indicator)).getChildAt(1).performClick(); // 待发货
        ListView toShip = list(orders, R.id.lv_order2);
        waitFor("the paid order", () -> rows(toShip) == 1);
        assertEquals("待发货", text(row(toShip, 0), R.id.tv_status));
    }

    /** J29 from the 待收货 list (which then reloads), J30 from the order's details, J29 again on the trace screen. */
    @Test
    public void confirmReceiptFromTheListAndTheTrace() {
        login(PHONE, true);
        String first = shipped("S10020101");
        String second = shipped("S10010101");
        OrderActivity orders = orders(2);
        ListView lv = list(orders, R.id.lv_order3);
        waitFor("the shipped orders", () -> rows(lv) == 2);
        // Newest first: row 0 is the second shipped order, so confirming it must set that order to
        // 150.
        assertEquals("确认收货", text(row(lv, 0), R.id.btn_to_pay));
        row(lv, 0).findViewById(R.id.btn_to_pay).performClick();
        waitFor("the confirm", () -> "确认收货成功".equals(latestToast()));
        assertEquals("150", server.orderStatus(second));
        // The 待收货 list reloads after the confirm and drops the confirmed order, leaving only the
        // first.
        waitFor("the list reloaded", () -> rows(lv) == 1);

        tap(lv, 0);
        OrderDetailsActivity details = follow(orders, OrderDetailsActivity.class);
        ViewGroup bottom = details.findViewById(R.id.ll_buttom);
        // A shipped, unconfirmed order's details show a single bottom button, the trace entry.
        waitFor("the details", () -> bottom.getChildCount() == 1);
        bottom.getChildAt(0).findViewById(R.id.tv_action).performClick(); // 查看物流
        TraceActivity trace = follow(details, TraceActivity.class);
        // tv_ok shows only while receipt is unconfirmed, and the trace lists four steps.
        waitFor("the trace", () -> trace.findViewById(R.id.tv_ok).getVisibility() == View.VISIBLE);
        assertTrue(text(trace, R.id.tv_trace_infos).startsWith("顺丰速运:SF"));
        assertEquals("张三", text(trace, R.id.tv_name));
        assertEquals(4, rows(list(trace, R.id.lv_trace)));

        // Resetting the toasts stops the earlier success toast from satisfying the wait below.
        ShadowToast.reset();
        click(trace, R.id.tv_ok);
        waitFor("the confirm", () -> "确认收货成功".equals(latestToast()));
        assertEquals("150", server.orderStatus(first));
        // After the confirm the trace reloads and hides tv_ok, and the first order reaches 150.
        waitFor("the trace reloaded", () -> trace.findViewById(R.id.tv_ok).getVisibility() == View.GONE);
    }

    /** J27: a shipped order's details; one item's confirm reloads without doubling the bottom buttons (B16); J30 from that item. */
    @Test
    public void orderDetailsItemActions() {
        login(PHONE, true);
        // Two SKUs from two brands give two item blocks in ll_root3, each with its own action.
        String id = shipped("S10020101", "S10010101");
        Bundle extras = new Bundle(); // as a list row passes it
        extras.putString("orderId", id);
        OrderDetailsActivity details = start(OrderDetailsActivity.class, extras);
        ViewGroup bottom = details.findViewById(R.id.ll_buttom), goods = details.findViewById(R.id.ll_root3);
        waitFor("the details", () -> goods.getChildCount() == 2);
        assertEquals("待收货", text(details, R.id.tv_status));
        assertEquals("13700000000", text(details, R.id.tv_phone));
        assertEquals("商品金额", text(((ViewGroup) details.findViewById(R.id.ll_root)).getChildAt(0), R.id.tv_left));
        // A shipped order's info block has five rows, one more than the unpaid order's.
        assertEquals(5, ((ViewGroup) details.findViewById(R.id.ll_root2)).getChildCount()); // 编号, 时间, 支付方式, 支付时间, 物流
        assertEquals("查看物流", text(bottom.getChildAt(0), R.id.tv_action));
        View item = goods.getChildAt(0);
        assertEquals("森马", text(item, R.id.tv_title));
        assertEquals("尺码：S", text(item, R.id.tv_size));
        assertEquals("确认收货", text(item, R.id.btn_action));

        item.findViewById(R.id.btn_action).performClick();
        waitFor("the reload", () -> goods.getChildCount() == 2
                && "查看物流".equals(text(goods.getChildAt(0), R.id.btn_action)));
        assertEquals("确认收货成功", latestToast());
        // The reload must leave a single bottom button rather than adding a second set.
        assertEquals(1, bottom.getChildCount());
        assertEquals("确认收货", text(goods.getChildAt(1), R.id.btn_action));
        // The order stays 140 because only one of its two items has been confirmed.
        assertEquals("140", server.orderStatus(id));

        goods.getChildAt(0).findViewById(R.id.btn_action).performClick();
        TraceActivity trace = follow(details, TraceActivity.class);
        // The item's trace is opened with an id starting with "L", not with the order's id.
        assertTrue(trace.getIntent().getStringExtra("orderId").startsWith("L"));
        waitFor("the trace", () -> text(trace, R.id.tv_trace_infos).startsWith("顺丰速运:SF"));
        // For the confirmed item, the trace screen hides its confirm button.
        assertEquals(View.GONE, trace.findViewById(R.id.tv_ok).getVisibility());
    }
}
