/*
 * Drives the address screens under Robolectric against the test server: listing and starting an
 * edit, creating with a region, field validation, the three-level region picker, and marking the
 * order's current address on the choice screen. Each test logs in with a phone number no other
 * test here uses, and most seed addresses through the API with addAddress before opening a screen.
 * Outcomes are checked twice, on screen through the list rows and on the server by reading the
 * stored list back with addresses(). Replies arrive asynchronously, so each check of a reload or
 * save first waits with waitFor.
 */
package com.lanrarex.brand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanrarex.brand.activity.AddrCreateActivity;
import com.lanrarex.brand.activity.AddrManagerActivity;
import com.lanrarex.brand.activity.AddrSelectActivity;
import com.lanrarex.brand.activity.CityActivity;
import com.lanrarex.brand.activity.CreateOrderActivity;
import com.lanrarex.brand.activity.SettingActivity;
import com.lanrarex.brand.globalfile.ConstantUrl;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import java.util.Arrays;
import java.util.concurrent.Semaphore;

import okhttp3.OkHttpClient;

/** J38–J41: manage, create and edit, region pick and choice of addresses. */
public class AddressJobsTest extends JobTestBase {

    /**
     * The two seeded addresses list in the order they were added, so row 0 is the first one and
     * row 1 holds b, the id the edit intent must carry.
     */
    @Test
    public void j38ManageAddresses() {
        login("13900000038", true);
        addAddress("张三", "110000", "110100", "110101");
        String b = addAddress("李四", "310000", "310100", "310101");
        SettingActivity setting = start(SettingActivity.class);
        click(setting, R.id.rl_addr);
        AddrManagerActivity manager = follow(setting, AddrManagerActivity.class);
        ListView list = list(manager, R.id.lv_addr);
        waitFor("the list", () -> list.getAdapter().getCount() == 2);
        assertEquals("张三", text(row(list, 0), R.id.tv_name));

        // Delete on a non-empty list leaves the empty tip hidden; the title button then starts
        // AddrCreateActivity with no extras at all, which is create mode.
        click(manager, R.id.tv_addr_del);
        assertEquals(View.GONE, manager.findViewById(R.id.rl_tip).getVisibility());
        click(manager, R.id.title_bar_right_text);
        assertNull(assertStarted(manager, AddrCreateActivity.class).getExtras());
        // Edit on a row starts the same screen with PAGE_TYPE 1 and that row's address id.
        row(list, 1).findViewById(R.id.tv_edit).performClick();
        Intent edit = assertStarted(manager, AddrCreateActivity.class);
        assertEquals(1, edit.getIntExtra(AddrCreateActivity.PAGE_TYPE, 0));
        assertEquals(b, edit.getStringExtra(AddrCreateActivity.ADDR_ID));
    }

    /**
     * The picked region shows with spaces between its three levels, while the list row joins them
     * with no spaces and appends the street; the stored distId is the code of the district picked.
     */
    @Test
    public void j39CreateAddressWithRegion() {
        login("13900000039", true);
        AddrManagerActivity manager = start(AddrManagerActivity.class);
        click(manager, R.id.title_bar_right_text);
        AddrCreateActivity create = follow(manager, AddrCreateActivity.class);
        type(create, R.id.et_name, "王五");
        type(create, R.id.et_phone, "13712345678");
        type(create, R.id.et_addr, "科技园一号");
        click(create, R.id.tv_dialog);
        CityActivity city = follow(create, CityActivity.class);
        pick(city, "广东省", "深圳市", "南山区");
        assertEquals("广东省 深圳市 南山区", text(create, R.id.tv_dialog));

        click(create, R.id.btn_save);
        // Saving is asynchronous, so the toast is read only once the create screen is finishing.
        waitFor("the save", create::isFinishing);
        assertEquals("保存成功", latestToast());
        ListView list = list(manager, R.id.lv_addr);
        // The manager reloads its list once the create screen closes.
        waitFor("the reload", () -> list.getAdapter().getCount() == 1);
        assertEquals("广东省深圳市南山区科技园一号", text(row(list, 0), R.id.tv_addr));
        JSONObject saved = addresses().getJSONObject(0);
        assertEquals("440305", saved.getString("distId"));
        assertEquals("13712345678", saved.getString("phone"));
    }

    /**
     * The save checks run in a fixed order: name, phone, city, then street. Each pass saves,
     * checks the toast, then fills the field it asked for: i=0 shows 请输入姓名 and types the name, i=1
     * shows 请输入手机号 and types the phone, i=2 shows 请选择城市 and types nothing, since the city needs
     * the picker.
     */
    @Test
    public void j39MissingFieldsAreToldInOrder() {
        login("13900000139", true);
        AddrCreateActivity create = start(AddrCreateActivity.class);
        String[] told = {"请输入姓名", "请输入手机号", "请选择城市"};
        int[] fields = {R.id.et_name, R.id.et_phone};
        for (int i = 0; i < told.length; i++) {
            click(create, R.id.btn_save);
            assertEquals(told[i], latestToast());
            if (i < fields.length) {
                type(create, fields[i], i == 0 ? "王五" : "13712345678");
            }
        }
        click(create, R.id.tv_dialog);
        CityActivity city = follow(create, CityActivity.class);
        pick(city, "北京市", "北京市", "东城区");
        click(create, R.id.btn_save);
        assertEquals("请输入详细地址", latestToast());
        // Lets any stray request finish, so zero stored addresses proves no save was sent.
        settle();
        assertEquals(0, addresses().size());
    }

    @Test
    public void j39EditPrefillsAndSaves() {
        login("13900000239", true);
        String id = addAddress("张三", "110000", "110100", "110101");
        AddrManagerActivity manager = start(AddrManagerActivity.class);
        ListView list = list(manager, R.id.lv_addr);
        waitFor("the list", () -> list.getAdapter().getCount() == 1);
        row(list, 0).findViewById(R.id.tv_edit).performClick();
        AddrCreateActivity edit = follow(manager, AddrCreateActivity.class);
        // The form fills from a server reply, hence the wait before reading it.
        waitFor("the prefill", () -> "张三".equals(text(edit, R.id.et_name)));
        assertEquals("北京市 北京市 东城区", text(edit, R.id.tv_dialog));
        assertEquals("一号路", text(edit, R.id.et_addr));

        type(edit, R.id.et_addr, "二号路");
        click(edit, R.id.btn_save);
        waitFor("the save", edit::isFinishing);
        waitFor("the reload", () -> text(row(list, 0), R.id.tv_addr).endsWith("二号路"));
        assertEquals(1, addresses().size());
        // The same id after saving shows the edit updated the address instead of adding a second
        // one.
        assertEquals(id, addresses().getJSONObject(0).getString("addressId"));
        assertEquals("二号路", addresses().getJSONObject(0).getString("address"));
    }

    /**
     * The picker drops a tap that comes within 1 s of the previous one. Trace: row 2 is tapped,
     * then row 1 only 100 ms later, which is dropped, so the cities of row 2 load, with 广州市 first
     * and 深圳市 second. The 1100 ms sleeps put each later tap past the window, and the district tap
     * closes the picker and writes all three names back.
     */
    @Test
    public void j40RegionLevelsDropFastTaps() throws InterruptedException {
        login("13900000040", true);
        AddrCreateActivity create = start(AddrCreateActivity.class);
        click(create, R.id.tv_dialog);
        CityActivity city = follow(create, CityActivity.class);
        ListView list = city.findViewById(R.id.lv_city);
        waitFor("the provinces", () -> list.getAdapter().getCount() == 3);
        assertEquals("上海市", text(row(list, 1), R.id.tv_name));
        tap(list, 2);
        Thread.sleep(100);
        tap(list, 1); // within 1 s of the first: dropped, so the next level is still the cities
        waitFor("the cities", () -> "广州市".equals(text(row(list, 0), R.id.tv_name)));
        settle();
        assertEquals("深圳市", text(row(list, 1), R.id.tv_name));
        Thread.sleep(1100);
        tap(list, 1);
        waitFor("the districts", () -> "福田区".equals(text(row(list, 0), R.id.tv_name)));
        Thread.sleep(1100);
        tap(list, 0);
        assertTrue(city.isFinishing());
        assertEquals("广东省 深圳市 福田区", text(create, R.id.tv_dialog));
    }

    /** J40 rules: a level that fails to load leaves the picked level's list, and the same pick works again. */
    @Test
    public void j40FailedLoadKeepsTheLevel() {
        login("13900000240", true);
        AddrCreateActivity create = start(AddrCreateActivity.class);
        click(create, R.id.tv_dialog);
        CityActivity city = follow(create, CityActivity.class);
        ListView list = city.findViewById(R.id.lv_city);
        waitFor("the provinces", () -> list.getAdapter().getCount() == 3);
        // The next reply for the city URL is replaced with null once, so the load after the
        // province tap fails; pick must then still walk all three levels from the province list.
        answer(ConstantUrl.URL_GET_CITY, null, 1);
        tap(list, 2);
        settle();
        pick(city, "广东省", "深圳市", "南山区");
        assertEquals("广东省 深圳市 南山区", text(create, R.id.tv_dialog));
    }

    /** J38/J41 rules: a list reply that comes after the screen has closed is dropped. */
    @Test
    public void addressListReplyAfterLeaving() {
        // For each screen an interceptor blocks the request on a semaphore with no permits, the
        // screen is set up and destroyed, and only then is the reply released. The test passes if
        // the late reply throws nothing.
        login("13900000238", true);
        addAddress("张三", "110000", "110100", "110101");
        OkHttpClient client = OkHttpUtils.getInstance().getOkHttpClient();
        for (Class<? extends android.app.Activity> screen : Arrays.asList(AddrManagerActivity.class,
                AddrSelectActivity.class)) {
            Semaphore slow = new Semaphore(0); // the reply comes once the screen is gone
            // Each client is built from the original client, not the previous one, so the two
            // interceptors never stack; a client from newBuilder shares its dispatcher, which is
            // why the original client's running count covers the blocked call.
            OkHttpUtils.initClient(client.newBuilder().addInterceptor(chain -> {
                slow.acquireUninterruptibly();
                return chain.proceed(chain.request());
            }).build());
            Robolectric.buildActivity(screen).setup().pause().stop().destroy();
            slow.release();
            waitFor("the reply", () -> client.dispatcher().runningCallsCount() == 0);
            settle();
        }
    }

    @Test
    public void j41CurrentAddressIsMarked() {
        login("13900000141", true);
        String a = addAddress("张三", "110000", "110100", "110101");
        addAddress("李四", "310000", "310100", "310101");
        Bundle extras = new Bundle();
        // ORDER_INFOS names address a as the order's current one; the choice screen must mark
        // exactly that row checked and the other unchecked.
        extras.putString(CreateOrderActivity.CAR_ID, "C1");
        extras.putString(CreateOrderActivity.ORDER_INFOS, "{\"address\":{\"addressId\":\"" + a
                + "\",\"userName\":\"张三\"},\"payInfo\":[],\"totalPrice\":\"0.00\"}");
        CreateOrderActivity order = start(CreateOrderActivity.class, extras);
        click(order, R.id.ll_edit_addr);
        AddrSelectActivity select = follow(order, AddrSelectActivity.class);
        ListView list = list(select, R.id.lv_addr_select);
        waitFor("the list", () -> list.getAdapter().getCount() == 2);
        assertEquals("张三", text(row(list, 0), R.id.tv_name));
        assertEquals(R.mipmap.iv_check_true, drawable(row(list, 0)));
        assertEquals(R.mipmap.iv_check_false, drawable(row(list, 1)));
    }

    // ---------------------------------------------------------------- helpers

    static void type(android.app.Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Gives the resource id the row's check image was created from, read through its Robolectric
     * shadow, so it compares directly with R.mipmap ids.
     */
    static int drawable(View row) {
        return Shadows.shadowOf(((android.widget.ImageView) row.findViewById(R.id.iv_check)).getDrawable())
                .getCreatedFromResId();
    }

    /**
     * Reads the stored list straight from the server, bypassing any screen.
     */
    static JSONArray addresses() {
        return api(false, ConstantUrl.URL_GET_ADDR_LIST).getJSONArray("data");
    }
}
