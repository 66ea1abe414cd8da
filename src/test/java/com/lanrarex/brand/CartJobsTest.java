/*
 * Tests the cart tab in MainActivity: grouping by brand, totals for lines, brands or all, delete,
 * remark edit, check-out into the order preview and the recycle list. fillCart seeds three lines
 * through the API, openCart opens the fourth tab and waits for the expected line count, and total
 * reads the summary text. Later tests cover a price sent with one decimal, a stale total after a
 * reload and two deletes in flight.
 */
package com.lanrarex.brand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lanrarex.brand.activity.CreateOrderActivity;
import com.lanrarex.brand.activity.RecycleOrderActivity;
import com.lanrarex.brand.bean.ShopCarBean;
import com.lanrarex.brand.globalfile.ConstantUrl;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** J19–J24: the cart tab, its totals, delete, remark, check-out and the recycle list. */
public class CartJobsTest extends JobTestBase {
    /**
     * One account serves every test here.
     */
    private static final String PHONE = "13800000190";

    // ------------------------------------------------------------------ helpers

    private static int count(ListView list) {
        // -1 while no adapter is set, so a wait for 0 lines cannot pass before the first load.
        return list.getAdapter() == null ? -1 : list.getAdapter().getCount();
    }

    private static String lineId(ListView cart, int i) {
        // The server's unique id of cart line i, used to tell lines apart across reloads.
        return ((ShopCarBean.SkuListBean) cart.getAdapter().getItem(i)).getUniqueId();
    }

    private static void add(String goods, String sku) {
        // Adds one SKU of a goods item with an empty remark.
        api(true, ConstantUrl.URL_POST_ADD_CAR, "activityItemUniqueId", goods, "skuUniqueId", sku, "remark", "");
    }

    /** Logs in and puts 李宁 199.00, 森马 59.00 and 李宁 45.00 in the cart. */
    private void fillCart() {
        // The three lines span two brands, with two lines under the first brand.
        login(PHONE, true);
        add("G100201", "S10020101");
        add("G100101", "S10010101");
        add("G100202", "S10020201");
    }

    /** Opens the cart tab from MainActivity and waits for its lines. */
    private MainActivity openCart(int lines) {
        MainActivity main = start(MainActivity.class);
        click(main, R.id.controller_four);
        waitFor(lines + " cart lines", () -> count(list(main, R.id.lv_car)) == lines);
        return main;
    }

    private static String total(Activity main) {
        return text(main.findViewById(R.id.rl_buttom), R.id.tv_sub);
    }

    // ------------------------------------------------------------------ jobs

    @Test
    public void cartTabGroupsLinesByBrandUnderTheServersBanner() { // J19
        // Each row appends its brand name only where its header is visible, then its price.
        // Expected: the 45.00 line opens the first brand with its header, the 199.00 line follows
        // without one, and the second brand's 59.00 line has its own header.
        fillCart();
        MainActivity main = openCart(3);
        ListView cart = list(main, R.id.lv_car);
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < 3; i++) {
            View row = row(cart, i);
            boolean header = row.findViewById(R.id.ll_title).getVisibility() == View.VISIBLE;
            rows.append(header ? text(row, R.id.tv_brand_name) : "").append(text(row, R.id.tv_price)).append(';');
        }
        assertEquals("李宁￥45.00;￥199.00;森马￥59.00;", rows.toString());
        assertEquals("进货车商品不锁定库存，请尽快下单", text(main.findViewById(R.id.rl_tip), R.id.tv_tip));
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_buttom).getVisibility());
        click(main, R.id.iv_close);
        assertEquals(View.GONE, main.findViewById(R.id.rl_tip).getVisibility());
    }

    @Test
    public void selectingALineABrandOrAllShowsTheTotal() { // J20
        fillCart();
        MainActivity main = openCart(3);
        ListView cart = list(main, R.id.lv_car);
        // Totals trace: row 2 alone is 59.00 (1 item); the first brand's header adds rows 0 and 1,
        // so 45+199+59 = 303.00 (3); unchecking row 2 leaves 244.00 (2); check-all on a partial
        // selection selects all, 303.00; a second check-all clears to 0.00.
        row(cart, 2).findViewById(R.id.rl_check_item).performClick();
        assertEquals("合计：59.00(1件)", total(main));
        row(cart, 0).findViewById(R.id.rl_check_title).performClick();
        assertEquals("合计：303.00(3件)", total(main));
        row(cart, 2).findViewById(R.id.rl_check_item).performClick();
        assertEquals("合计：244.00(2件)", total(main));
        click(main, R.id.iv_check_all);
        assertEquals("合计：303.00(3件)", total(main));
        click(main, R.id.iv_check_all);
        assertEquals("合计：0.00(0件)", total(main));
    }

    @Test
    public void deletingALineRemovesItFromTheCart() { // J21
        fillCart();
        MainActivity main = openCart(3);
        ListView cart = list(main, R.id.lv_car);
        // Remembered so the reload can be checked not to bring that line back.
        String deleted = lineId(cart, 0);
        row(cart, 0).findViewById(R.id.iv_del).performClick();
        waitFor("the delete", () -> "删除成功".equals(latestToast()) && count(cart) == 2);
        assertEquals(2, server.cartCount(PHONE));
        waitFor("the reload", () -> !lineId(cart, 0).equals(deleted) && !lineId(cart, 1).equals(deleted));
    }

    @Test
    public void editingALinesRemarkSavesItAndReloads() { // J22
        fillCart();
        MainActivity main = openCart(3);
        ListView cart = list(main, R.id.lv_car);
        row(cart, 1).findViewById(R.id.btn_remark).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The remark dialog is titled 修改备注; after OK the list reloads and the row shows the new
        // remark.
        assertEquals("修改备注", text(dialog.getWindow().getDecorView(), R.id.tv_msg));
        ((EditText) dialog.findViewById(R.id.et_remark)).setText("red");
        dialog.findViewById(R.id.btn_ok).performClick();
        waitFor("the new remark", () -> text(row(cart, 1), R.id.tv_remark).equals("备注：red"));
    }

    @Test
    public void checkingOutTheSelectedLinesOpensTheOrderPreview() { // J23
        fillCart();
        MainActivity main = openCart(3);
        ListView cart = list(main, R.id.lv_car);
        // With nothing selected, submit only toasts; selecting the first brand picks rows 0 and 1,
        // whose ids go to car_id joined by a comma, and whose 45+199 gives the 244.00 pay value.
        click(main, R.id.btn_sub);
        assertEquals("请选择要购买的商品！", latestToast());
        row(cart, 0).findViewById(R.id.rl_check_title).performClick();
        click(main, R.id.btn_sub);
        Intent[] next = new Intent[1];
        // Each poll takes the next started intent, so any screens started earlier are skipped
        // until the order preview appears.
        waitFor("the order preview", () -> (next[0] = nextStarted(main)) != null
                && next[0].getComponent().getClassName().equals(CreateOrderActivity.class.getName()));
        assertEquals(lineId(cart, 0) + "," + lineId(cart, 1), next[0].getStringExtra("car_id"));
        JSONObject infos = JSON.parseObject(next[0].getStringExtra("orderInfos"));
        assertEquals("￥244.00", infos.getJSONArray("payInfo").getJSONObject(0).getString("value"));
        CreateOrderActivity order = start(CreateOrderActivity.class, next[0].getExtras());
        assertEquals("￥" + infos.getString("totalPrice"), text(order.getWindow().getDecorView(), R.id.tv_price_true));
    }

    @Test
    public void aRecycledLineGoesBackIntoTheCart() { // J24
        // Deleting the only line moves it to the recycle list; putting it back empties that list
        // and the still-open cart tab reloads to one line.
        login(PHONE, true);
        add("G100201", "S10020101");
        MainActivity main = openCart(1);
        ListView cart = list(main, R.id.lv_car);
        row(cart, 0).findViewById(R.id.iv_del).performClick();
        waitFor("the delete", () -> server.cartCount(PHONE) == 0 && count(cart) == 0);
        main.findViewById(R.id.title_bar_right_text).performClick();
        Intent next = nextStarted(main);
        assertEquals(RecycleOrderActivity.class.getName(), next.getComponent().getClassName());
        RecycleOrderActivity recycle = start(RecycleOrderActivity.class, next.getExtras());
        ListView recycled = list(recycle, R.id.lv_recycle);
        waitFor("the recycled line", () -> count(recycled) == 1);
        assertEquals("李宁轻跑鞋", text(row(recycled, 0), R.id.tv_name));
        row(recycled, 0).findViewById(R.id.btn_shop).performClick();
        waitFor("the put-back", () -> "已成功加入购物车！".equals(latestToast()) && count(recycled) == 0);
        assertEquals(1, server.cartCount(PHONE));
        waitFor("the cart tab's reload", () -> count(cart) == 1);
    }

    // ------------------------------------------------------------------ faults

    @Test
    public void aPriceWithOneDecimalCountsItsTenths() { // as a server that drops the last zero sends it
        fillCart();
        String cart = api(false, ConstantUrl.URL_GET_LOOK_CAR, "pageNumber", "1", "pageSize", "10").toJSONString();
        // Only the 59.00 line changes, so its row reads 59.50 and check-all gives 45+199+59.5 =
        // 303.50.
        answer(ConstantUrl.URL_GET_LOOK_CAR, cart.replace("\"59.00\"", "\"59.5\""), 2); // the tab loads, and its AddShopCar reloads
        MainActivity main = openCart(3);
        row(list(main, R.id.lv_car), 2).findViewById(R.id.rl_check_item).performClick();
        assertEquals("合计：59.50(1件)", total(main));
        click(main, R.id.iv_check_all);
        assertEquals("合计：303.50(3件)", total(main));
    }

    @Test
    public void aReloadLeavesNoStaleTotalForTheNextSubmit() { // B14
        fillCart();
        MainActivity main = openCart(3);
        ListView cart = list(main, R.id.lv_car);
        click(main, R.id.iv_check_all);
        assertEquals("合计：303.00(3件)", total(main));
        row(cart, 0).findViewById(R.id.iv_del).performClick();
        waitFor("the reloaded total", () -> count(cart) == 2 && total(main).equals("合计：0.00(0件)"));
        // Drains every intent started so far, so a null afterwards shows submit started none.
        while (nextStarted(main) != null) {
            // drop the screens started so far
        }
        click(main, R.id.btn_sub);
        assertEquals("请选择要购买的商品！", latestToast());
        settle();
        assertNull(nextStarted(main));
        click(main, R.id.iv_check_all);
        assertEquals("合计：258.00(2件)", total(main));
    }

    @Test
    public void twoDeletesInFlightRemoveTheLinesTapped() throws Exception { // J21
        fillCart();
        MainActivity main = openCart(3);
        ListView cart = list(main, R.id.lv_car);
        String kept = lineId(cart, 1);
        View last = row(cart, 2);
        row(cart, 0).findViewById(R.id.iv_del).performClick();
        replyQueued(2);
        last.findViewById(R.id.iv_del).performClick();
        replyQueued(1);
        waitFor("both deletes", () -> count(cart) == 1 && lineId(cart, 0).equals(kept));
    }

    /** Waits, without running the main looper, until the server holds n lines and its reply is queued. */
    private void replyQueued(int n) throws InterruptedException {
        // Polls the server for up to 500 × 10 ms, then sleeps 300 ms more; sleeping does not run
        // the main looper, so each delete's reply waits in its queue until waitFor runs it.
        for (int i = 0; i < 500 && server.cartCount(PHONE) != n; i++) {
            Thread.sleep(10);
        }
        Thread.sleep(300);
    }
}
