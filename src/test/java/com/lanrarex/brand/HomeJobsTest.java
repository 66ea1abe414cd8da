/*
 * Robolectric tests drive MainActivity through launch permissions, start-up image caching, the
 * advert and its count, login- and activation-gated tabs, the cart badge, the side brand list, the
 * back key and the live and preview activity lists. Each test starts screens, polls with waitFor
 * until the asynchronous replies from the test server have landed, and then checks titles, view
 * visibility, started intents, values stored through SPUtils and the parameters of requests read
 * back through last and param. restartServer swaps one catalogue entry by replacing the running
 * server, so it has to run before the launch that should see the new data. tapAdvert builds on it
 * and leaves the launched screen in advertMain for the caller to keep using.
 */
package com.lanrarex.brand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanrarex.brand.activity.AccountActivity;
import com.lanrarex.brand.activity.ActivateActivity;
import com.lanrarex.brand.activity.DispMainActivity;
import com.lanrarex.brand.activity.LoginActivity;
import com.lanrarex.brand.activity.OrderActivity;
import com.lanrarex.brand.activity.OrderDetailsActivity;
import com.lanrarex.brand.activity.RecycleOrderActivity;
import com.lanrarex.brand.activity.SearchActivity;
import com.lanrarex.brand.activity.SettingActivity;
import com.lanrarex.brand.activity.TraceActivity;
import com.lanrarex.brand.activity.VipActivity;
import com.lanrarex.brand.globalfile.ConstantUrl;
import com.lanrarex.brand.ui.widget.DialogForIndex;
import com.lanrarex.brand.utils.FileUtils;
import com.lanrarex.brand.utils.LoginUtils;
import com.lanrarex.brand.utils.OtherUtils;
import com.lanrarex.brand.utils.SPUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tbruyelle.rxpermissions2.RxPermissionsFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import q.rorbin.badgeview.QBadgeView;
import stubserver.StubServer;

/** Jobs J1–J9: launch, start-up image, advert, tabs, cart badge, side brand list, back/events, home lists. */
public class HomeJobsTest extends HomeGoodsBase {

    /** J1: each denied permission gets its own dialog, whose 确定 opens the system settings. */
    @Test
    public void launchShowsHomeAndADialogPerDeniedPermission() {
        // Both permissions are denied before launch so that the app's runtime request goes out;
        // the reply is then delivered by hand to the RxPermissions fragment below.
        shadowOf(app()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        MainActivity main = start(MainActivity.class);
        assertEquals("首页", title(main));
        assertEquals(View.VISIBLE, main.findViewById(R.id.title_bar_left).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.title_bar_right_img).getVisibility());
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("hostfragment").isVisible());

        // nextStarted takes the next queued intent off the queue, so taking the permission request
        // here leaves the settings intent as the next one read further down.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, nextStarted(main).getAction());
        // The names are in the same order as the two denial results passed with them, so each
        // result pairs with its permission.
        String[] names = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};
        ((RxPermissionsFragment) main.getFragmentManager().findFragmentByTag(RxPermissions.TAG))
                .onRequestPermissionsResult(42, names, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        // One dialog is shown per denied permission, in the order they were shown, so the first is
        // the storage one and the latest is the phone-state one.
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        AlertDialog first = (AlertDialog) ShadowDialog.getShownDialogs().get(0);
        AlertDialog second = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(((TextView) first.findViewById(android.R.id.message)).getText().toString().contains("读写内存卡权限"));
        assertTrue(((TextView) second.findViewById(android.R.id.message)).getText().toString().contains("手机状态权限"));
        second.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // settle lets posted work run before the intent the button started is read.
        settle();
        assertEquals(Settings.ACTION_SETTINGS, nextStarted(main).getAction());
        // without the phone-state permission no advert is asked for
        assertNull(last(ConstantUrl.URL_Adver));
    }

    /** J2: the start-up image is saved once as img_down/advert.jpeg and deleted when the server has none. */
    @Test
    public void startUpImageIsCachedAndDroppedWhenTheServerHasNone() throws Exception {
        MainActivity main = start(MainActivity.class);
        // The file name is appended to FileUtils.getDir's result with no separator added in
        // between.
        File cached = new File(FileUtils.getDir(main, "img_down") + "advert.jpeg");
        // Both must hold: the cached file has more than a few bytes written and the start-up URL
        // has been requested.
        waitFor("start-up image saved", () -> cached.length() > 8 && last(ConstantUrl.URL_STARTUP) != null);
        byte[] png = Files.readAllBytes(cached.toPath());
        // A PNG file begins with byte 0x89 and then 'P', 'N', 'G', so a 'P' at index 1 shows the
        // server's PNG bytes were stored unchanged despite the .jpeg name.
        assertEquals('P', png[1]); // the server's PNG
        // The time is kept so the second launch can be shown not to rewrite the file.
        long saved = cached.lastModified();

        // a second launch keeps the file it has
        start(MainActivity.class);
        // sent keeps every request across launches, so two start-up requests means the second
        // launch's reply came back.
        waitFor("second start-up reply", () -> count(ConstantUrl.URL_STARTUP) == 2);
        settle();
        assertEquals(saved, cached.lastModified());
        // encodedPath leaves out the query, so this counts every download of the image; one
        // download over two launches shows the cached copy was reused.
        assertEquals(1, sent.stream().filter(r -> r.url().encodedPath().startsWith("/img/startup")).count());

        // An empty startupImage means the server has no image, and the next launch must delete the
        // cached one.
        restartServer("startupImage", "");
        start(MainActivity.class);
        waitFor("cached image deleted", () -> !cached.exists());
    }

    /** J3: the advert shows on start, is counted for its id, and a tap opens its page. */
    @Test
    public void advertShowsOnStartAndItsTapOpensItsPage() {
        MainActivity main = start(MainActivity.class);
        // The advert dialog appears only after the advert reply, so the test polls for it.
        waitFor("advert dialog", () -> ShadowDialog.getLatestDialog() instanceof DialogForIndex);
        Dialog advert = ShadowDialog.getLatestDialog();
        assertTrue(advert.isShowing());
        // The shown advert's id and a count of 1 are stored; later launches compare against these.
        assertEquals("AD1001", SPUtils.get(main, "show_id", ""));
        assertEquals(1, SPUtils.get(main, "show_time", 0));
        // With nothing stored yet, the first request sends an empty lastAdvertisementId.
        assertEquals("", param(last(ConstantUrl.URL_Adver), "lastAdvertisementId"));

        // The image tap both dismisses the dialog and starts the page named by the default
        // catalogue's advert.
        advert.findViewById(R.id.iv_activite).performClick();
        assertFalse(advert.isShowing());
        assertEquals(VipActivity.class.getName(), nextStarted(main).getComponent().getClassName());
    }

    /** J3 rule: shown while the count is below promptTime ("3"); a new advert id restarts the count. */
    @Test
    public void advertIsCountedPerAdvertId() {
        for (int launch = 1; launch <= 3; launch++) {
            // n is a copy of launch because the lambda can only capture an effectively final
            // value.
            int n = launch;
            start(MainActivity.class);
            // After launch k the stored count must equal k, so three launches take it to 3.
            waitFor("advert shown again", () -> SPUtils.get(app(), "show_time", 0).equals(n));
        }
        // The dialog count before the fourth launch is the baseline for showing no new dialog.
        int shown = ShadowDialog.getShownDialogs().size();
        start(MainActivity.class);
        // The fourth request carries the stored count 3 as times; after settle no further dialog
        // may have been shown.
        waitFor("4th advert request", () -> "3".equals(param(last(ConstantUrl.URL_Adver), "times")));
        settle();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());

        // Storing a different id makes the server's AD1001 count as a new advert, so its count
        // starts again at 1.
        SPUtils.put(app(), "show_id", "AD0999");
        start(MainActivity.class);
        waitFor("new advert id shown", () -> "AD1001".equals(SPUtils.get(app(), "show_id", "")));
        assertEquals(1, SPUtils.get(app(), "show_time", 0));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** J3 pages (B1, B2, B3): order_list, account, order_details, trace and fragment; none without an action. */
    @Test
    public void advertPagesOpenTheirScreens() throws Exception {
        // With no page the advert has a null action, and tapping it starts nothing.
        assertNull(tapAdvert(null));
        assertEquals(OrderActivity.class.getName(), tapAdvert("order_list").getComponent().getClassName());
        assertEquals(AccountActivity.class.getName(), tapAdvert("account").getComponent().getClassName());
        // Params are name/value pairs; the uniqueId value reaches the details screen as the
        // orderId extra.
        Intent details = tapAdvert("order_details", "uniqueId", "O123");
        assertEquals(OrderDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("O123", details.getStringExtra("orderId"));
        Intent trace = tapAdvert("trace", "uniqueId", "S456");
        assertEquals(TraceActivity.class.getName(), trace.getComponent().getClassName());
        assertEquals("S456", trace.getStringExtra("orderId"));

        // fragment: brand-goods mode of the advert's brand, whose search keeps to that brand
        assertNull(tapAdvert("fragment", "uniqueId", "ACT1001", "pageTitle", "森马专场"));
        // tapAdvert left the screen it launched in advertMain.
        MainActivity main = advertMain;
        waitFor("brand goods", () -> main.findViewById(R.id.rv_pop) != null && goodsList(main).getAdapter().getItemCount() == 3);
        assertEquals("森马专场", title(main));
        click(main, R.id.title_bar_right_img);
        // A search started in brand-goods mode carries which_page "live" and the brand's activity
        // id.
        Intent search = started(main, SearchActivity.class);
        assertEquals("live", search.getStringExtra("which_page"));
        assertEquals("ACT1001", search.getStringExtra("id"));
    }

    /** J4: tabs 2–5 ask for login, then activation; once both hold, each tab shows its title and buttons. */
    @Test
    public void tabsAreBehindLoginAndActivation() {
        MainActivity main = start(MainActivity.class);
        RadioGroup tabs = main.findViewById(R.id.controller);
        // While logged out, tab two opens login and the checked tab stays on tab one.
        click(main, R.id.controller_two);
        started(main, LoginActivity.class);
        assertEquals(R.id.controller_one, tabs.getCheckedRadioButtonId());

        // A login whose second argument is false leaves activation missing, so the next gated tab
        // opens the activation screen instead.
        login("13900000401", false);
        click(main, R.id.controller_three);
        started(main, ActivateActivity.class);
        assertEquals(R.id.controller_one, tabs.getCheckedRadioButtonId());
        assertEquals("首页", title(main));

        // With a login whose second argument is true, the tabs switch normally.
        login("13900000402", true);
        click(main, R.id.controller_two);
        assertEquals("已关注", title(main));
        waitFor("follow list asked", () -> last(ConstantUrl.URL_GET_ATTENTION_LIST) != null);
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("attfragment").isVisible());
        // The floating button shows on this tab only; the next tab hides it.
        assertEquals(View.VISIBLE, main.findViewById(R.id.floatBtn).getVisibility());
        click(main, R.id.controller_three);
        assertEquals("发现", title(main));
        assertEquals(View.GONE, main.findViewById(R.id.floatBtn).getVisibility());
        click(main, R.id.controller_four);
        assertEquals("进货车", title(main));
        assertEquals("回收清单", text(main.getWindow().getDecorView(), R.id.title_bar_right_text));
        click(main, R.id.title_bar_right_text);
        started(main, RecycleOrderActivity.class);
        click(main, R.id.controller_five);
        // Tab five hides the whole title bar.
        assertEquals(View.GONE, main.findViewById(R.id.view_title).getVisibility());
        click(main, R.id.controller_one);
        assertEquals("首页", title(main));
        click(main, R.id.title_bar_right_img);
        // A search started from home carries which_page "index".
        assertEquals("index", started(main, SearchActivity.class).getStringExtra("which_page"));
    }

    /** J5: the cart tab's badge shows the server's count. */
    @Test
    public void cartBadgeShowsTheServersCount() throws Exception {
        login("13900000501", true);
        // Two SKUs of one item are posted straight to the server with the app's own headers, so
        // the cart holds two entries before launch.
        OkHttpClient client = new OkHttpClient();
        for (String sku : new String[]{"S10020101", "S10020102"}) {
            client.newCall(new Request.Builder().url(ConstantUrl.URL_POST_ADD_CAR)
                    .headers(Headers.of(OtherUtils.getHeaderParams(app())))
                    .post(new FormBody.Builder().add("activityItemUniqueId", "G100201").add("skuUniqueId", sku)
                            .add("remark", "").build()).build()).execute().close();
        }
        MainActivity main = start(MainActivity.class);
        // The badge is the second child of the cart button's parent.
        QBadgeView badge = (QBadgeView) ((ViewGroup) main.findViewById(R.id.btn4).getParent()).getChildAt(1);
        // The count starts at 0 and is filled only once the cart tab is chosen.
        assertEquals(0, badge.getBadgeNumber());
        click(main, R.id.controller_four);
        waitFor("badge", () -> badge.getBadgeNumber() == 2);
        // The server's own count for that user confirms what the badge shows.
        assertEquals(2, server.cartCount("13900000501"));
    }

    /** J6: the side list opens brand-goods mode titled with the brand; the back arrow restores home. */
    @Test
    public void sideBrandListOpensBrandGoodsAndBackReturns() {
        MainActivity main = start(MainActivity.class);
        // Opening the side list changes the title, and dismissing it brings the home title back.
        click(main, R.id.title_bar_left);
        assertEquals("活动进行中", title(main));
        shadowOf(app()).getLatestPopupWindow().dismiss();
        assertEquals("首页", title(main));

        // Row 1 of the two-brand list is picked, and its brand has three goods.
        brandGoods(main, 1, 3);
        assertFalse(shadowOf(app()).getLatestPopupWindow().isShowing());
        assertEquals("森马", title(main));
        assertEquals("ACT1001", param(last(ConstantUrl.URL_GET_GOODS), "activityUniqueId"));
        assertEquals("live", param(last(ConstantUrl.URL_GET_INDEX), "channel"));

        // In brand-goods mode the left title button works as back.
        click(main, R.id.title_bar_left);
        assertEquals("首页", title(main));
        waitFor("home shown", () -> main.getSupportFragmentManager().findFragmentByTag("hostfragment").isVisible());
    }

    /** J7: the first back press only warns; an ended session opens login; logging out closes the main screen. */
    @Test
    public void backWarnsExpiredSessionOpensLoginAndLogoutCloses() {
        // Logged in and activated, but with a session id the server does not accept, so the cart
        // tab sends the user to login.
        LoginUtils.setLogin(app(), true);
        LoginUtils.setActivite(app(), true);
        SPUtils.put(app(), "sessionid", "ended");
        MainActivity main = start(MainActivity.class);
        // The first back press only shows the warning toast and leaves the screen open.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", latestToast());
        assertFalse(main.isFinishing());

        click(main, R.id.controller_four);
        started(main, LoginActivity.class);

        click(main, R.id.controller_five);
        waitFor("me page", () -> main.findViewById(R.id.iv_setting) != null);
        click(main, R.id.iv_setting);
        // Robolectric does not launch started activities on its own, so SettingActivity is started
        // here with the extras main gave it.
        SettingActivity settings = start(SettingActivity.class, started(main, SettingActivity.class).getExtras());
        click(settings, R.id.btn_unlogin);
        // Logging out finishes the main screen.
        waitFor("main screen closed", main::isFinishing);
        assertFalse(LoginUtils.isLogin(app()));
    }

    /** J8: live activities with countdown, expand/collapse, 转发 and 上架 into brand-goods mode. */
    @Test
    public void liveActivitiesExpandForwardAndShelveIntoBrandGoods() {
        MainActivity main = start(MainActivity.class);
        ListView live = ((PullToRefreshListView) main.findViewById(R.id.lv_my_live)).getRefreshableView();
        // A laid-out child is needed as well as two adapter rows, since getChildAt(0) is read
        // next.
        waitFor("live rows", () -> live.getAdapter().getCount() == 2 && live.getChildCount() > 0);
        View row = live.getChildAt(0);
        assertEquals("李宁", text(row, R.id.tv_name));
        // The countdown must show 23 or 24 hours followed by any number of minutes.
        assertTrue(text(row, R.id.tv_time_activity).matches("剩余2[34]小时\\d+分"));
        assertEquals(View.GONE, row.findViewById(R.id.iv_new).getVisibility());

        // Expanding swaps which of the two message views is visible and relabels the toggle; a
        // second tap undoes it.
        row.findViewById(R.id.tv_open_infos).performClick();
        assertEquals("收起", text(row, R.id.tv_open_infos));
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_goods_msg2).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.tv_goods_msg).getVisibility());
        row.findViewById(R.id.tv_open_infos).performClick();
        assertEquals("展开全文", text(row, R.id.tv_open_infos));
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_goods_msg).getVisibility());

        row.findViewById(R.id.btn_disp).performClick();
        started(main, DispMainActivity.class);

        // The shelve button puts row 0's activity, ACT1002 with two goods, into brand-goods mode.
        row.findViewById(R.id.btn_shop).performClick();
        waitFor("brand goods", () -> main.findViewById(R.id.rv_pop) != null && goodsList(main).getAdapter().getItemCount() == 2);
        assertEquals("李宁", title(main));
        assertEquals("ACT1002", param(last(ConstantUrl.URL_GET_GOODS), "activityUniqueId"));
        click(main, R.id.title_bar_right_img);
        assertEquals("ACT1002", started(main, SearchActivity.class).getStringExtra("id"));
    }

    /** J9: the preview tab lists upcoming activities; pull up asks the next page, pull down page 1 again. */
    @Test
    public void previewActivitiesArePagedByPulls() {
        MainActivity main = start(MainActivity.class);
        // The tab strip is the first child of tab_host, and its child 1 is the preview tab.
        ViewGroup tabStrip = (ViewGroup) ((ViewGroup) main.findViewById(R.id.tab_host)).getChildAt(0);
        tabStrip.getChildAt(1).performClick();
        PullToRefreshListView preview = main.findViewById(R.id.lv_my_advance);
        ListView list = preview.getRefreshableView();
        // The preview list gets its adapter only once data arrives, so a null adapter is waited
        // out.
        waitFor("preview rows", () -> list.getAdapter() != null && list.getAdapter().getCount() == 2 && list.getChildCount() > 0);
        View row = list.getChildAt(0);
        assertEquals("太平鸟", text(row, R.id.tv_name));
        assertEquals("活动未开始", text(row, R.id.tv_time_activity));
        // Not-started activities hide the shelve button.
        assertEquals(View.GONE, row.findViewById(R.id.btn_shop).getVisibility());

        // Pull-up only starts from the list's end, so the list is scrolled there first; a negative
        // distance pulls up.
        scroll(list, true);
        pull(preview, -150);
        waitFor("page 2", () -> "2".equals(param(last(ConstantUrl.URL_GET_INDEX), "pageNumber")));
        settle();
        // After page 2 arrives the list still holds two rows.
        assertEquals(2, list.getAdapter().getCount());
        scroll(list, false);
        // Scrolled back to the start, a positive pull reloads page 1, and the rows are replaced
        // rather than added to.
        pull(preview, 150);
        waitFor("page 1 again", () -> "1".equals(param(last(ConstantUrl.URL_GET_INDEX), "pageNumber")));
        assertEquals("preview", param(last(ConstantUrl.URL_GET_INDEX), "channel"));
        settle();
        assertEquals(2, list.getAdapter().getCount());
    }

    /** J8/J9: a row expanded and then reused for the other activity shows that one collapsed. */
    @Test
    public void aRowReusedAfterExpandingShowsTheNextActivityCollapsed() {
        MainActivity main = start(MainActivity.class);
        ListView live = ((PullToRefreshListView) main.findViewById(R.id.lv_my_live)).getRefreshableView();
        waitFor("live rows", () -> live.getAdapter().getCount() == 2 && live.getChildCount() > 0);
        // The live list is checked first, then the preview tab is selected and its list checked
        // the same way.
        assertCollapsedWhenReused(live);
        ((ViewGroup) ((ViewGroup) main.findViewById(R.id.tab_host)).getChildAt(0)).getChildAt(1).performClick();
        ListView preview = ((PullToRefreshListView) main.findViewById(R.id.lv_my_advance)).getRefreshableView();
        waitFor("preview rows", () -> preview.getAdapter() != null && preview.getChildCount() > 0);
        assertCollapsedWhenReused(preview);
    }

    /** Expands row 0, then binds its view to position 1 as the list does when it recycles a view. */
    private static void assertCollapsedWhenReused(ListView list) {
        View row = list.getChildAt(0);
        row.findViewById(R.id.tv_open_infos).performClick();
        // Passing row as the convertView is how a ListView reuses a view, so this binds position 1
        // into the expanded row.
        View reused = list.getAdapter().getView(1, row, list);
        assertEquals("展开全文", text(reused, R.id.tv_open_infos));
        assertEquals(View.VISIBLE, reused.findViewById(R.id.tv_goods_msg).getVisibility());
        assertEquals(View.GONE, reused.findViewById(R.id.tv_goods_msg2).getVisibility());
        // The reused row must come back fully collapsed, with the separator line shown again.
        assertEquals(View.VISIBLE, reused.findViewById(R.id.view_line).getVisibility());
    }

    /**
     * Written by tapAdvert; null until it first runs.
     */
    private MainActivity advertMain;

    /**
     * Serves an advert for the page (null: no action) with the given params, launches the app, taps
     * the advert and returns what it started (null when it started nothing).
     */
    private Intent tapAdvert(String page, String... params) throws Exception {
        JSONObject advert = new JSONObject();
        // A distinct id per page makes each advert new to the app, so its count restarts and it is
        // shown again on every call.
        advert.put("adId", "AD-" + page);
        advert.put("adImage", "/img/advert-summer.png");
        advert.put("promptTime", "1");
        JSONArray list = new JSONArray();
        // params are read as name,value pairs; ("uniqueId", "O123") gives one entry {name:
        // uniqueId, value: O123}, and an odd count fails at params[i + 1].
        for (int i = 0; i < params.length; i += 2) {
            JSONObject p = new JSONObject();
            p.put("name", params[i]);
            p.put("value", params[i + 1]);
            list.add(p);
        }
        JSONObject action = new JSONObject();
        action.put("page", page);
        action.put("params", list);
        // A null page puts a null action into the advert, which is the no-action case.
        advert.put("action", page == null ? null : action);
        restartServer("advert", advert);
        // The dialog count before launch lets the wait detect this launch's advert.
        int before = ShadowDialog.getShownDialogs().size();
        MainActivity main = start(MainActivity.class);
        waitFor("advert for " + page, () -> ShadowDialog.getShownDialogs().size() > before);
        advertMain = main;
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_activite).performClick();
        // Whatever the tap started is returned, or null if it started nothing.
        return nextStarted(main);
    }

    /** Restarts the stand-in server on its port with one catalogue entry replaced. */
    private void restartServer(String key, Object value) throws Exception {
        // OrderedField keeps the catalogue's key order when it is written back out.
        JSONObject catalog = JSON.parseObject(new String(Files.readAllBytes(Paths.get("stubs/server/catalog.json")),
                StandardCharsets.UTF_8), Feature.OrderedField);
        // put replaces any existing value under key, so only that one entry differs.
        catalog.put(key, value);
        Path file = Files.createTempFile("catalog", ".json");
        Files.write(file, catalog.toJSONString().getBytes(StandardCharsets.UTF_8));
        // The old server is stopped first so that the new one can use the same port.
        server.stop();
        // The property and the temporary file exist only while the constructor runs, so the
        // catalogue is read there; the finally clears both even if construction fails.
        System.setProperty("catalog", file.toString());
        try {
            server = new StubServer(Integer.getInteger("stub.port"));
        } finally {
            System.clearProperty("catalog");
            Files.delete(file);
        }
        // The new server is started only after construction, once its catalogue has been read.
        server.start();
    }
}
