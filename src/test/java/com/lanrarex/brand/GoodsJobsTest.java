/*
 * Exercises one brand activity's goods on the home page and the search page: pulled pages, sizes
 * and cart, follow, forward with markup and QR code, customer chat, full-screen pictures and
 * search. Tests act on rows reached through brandGoods and row, then assert on views, toasts,
 * share intents, recorded requests and the server's cart and follow records. The preferences
 * is_stand, remark and add_price switch behaviour: is_stand adds a QR code to shares, remark makes
 * adding to the cart ask for a remark, and add_price is the markup the forward dialog starts from.
 * openSearch, sizes and clipboard wrap steps that several tests repeat.
 */
package com.lanrarex.brand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.lanrarex.brand.activity.H5Activity;
import com.lanrarex.brand.activity.LoginActivity;
import com.lanrarex.brand.activity.PhotoViewActivity;
import com.lanrarex.brand.activity.SearchActivity;
import com.lanrarex.brand.globalfile.ConstantUrl;
import com.lanrarex.brand.ui.view.NineGridTestLayout;
import com.lanrarex.brand.ui.widget.DialogDispType;
import com.lanrarex.brand.ui.widget.DialogForBase;
import com.lanrarex.brand.ui.widget.DialogForRemark;
import com.lanrarex.brand.utils.SPUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import okhttp3.Request;
import q.rorbin.badgeview.QBadgeView;

/** Jobs J10–J16: one brand activity's goods, cart, follow, forward, chat, pictures and search. */
public class GoodsJobsTest extends HomeGoodsBase {

    /** J10: a brand's goods with prices and sold-out mark, paged by pulls. */
    @Test
    public void brandGoodsArePagedByPulls() {
        // Opens the goods of the second brand on the home page.
        MainActivity main = start(MainActivity.class);
        RecyclerView goods = brandGoods(main, 1, 3);
        View first = row(goods, 0);
        assertEquals("森马纯棉短袖T恤 夏季新款 透气舒适", text(first, R.id.tv_name));
        assertEquals("59.00", text(first, R.id.tv_price));
        // The market price carries a ￥ prefix and is struck through; the test checks the
        // strike-through bit of the paint flags.
        TextView market = first.findViewById(R.id.tv_price_s);
        assertEquals("￥129.00", market.getText().toString());
        assertTrue((market.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        // The sold-out mark is hidden on the first row and shown on the third, so it follows each
        // goods item and not the whole list.
        assertEquals(View.GONE, first.findViewById(R.id.iv_sale_no).getVisibility());
        assertEquals(View.GONE, first.findViewById(R.id.ll_service).getVisibility());
        assertEquals(View.VISIBLE, row(goods, 2).findViewById(R.id.iv_sale_no).getVisibility());

        PullToRefreshRecyclerView ptr = main.findViewById(R.id.rv_pop);
        // Pulling up at the bottom (negative offset) asks for page 2, and the three rows are still
        // there afterwards.
        scroll(goods, true);
        pull(ptr, -150);
        waitFor("page 2", () -> "2".equals(param(last(ConstantUrl.URL_GET_GOODS), "pageNumber")));
        settle();
        assertEquals(3, goods.getAdapter().getItemCount());
        // Pulling down at the top asks for page 1 again, and the request still names the brand
        // activity ACT1001.
        scroll(goods, false);
        pull(ptr, 150);
        waitFor("page 1 again", () -> "1".equals(param(last(ConstantUrl.URL_GET_GOODS), "pageNumber")));
        settle();
        assertEquals(3, goods.getAdapter().getItemCount());
        assertEquals("ACT1001", param(last(ConstantUrl.URL_GET_GOODS), "activityUniqueId"));
    }

    /** J11 (and J5): a chosen size goes to the cart with the remark typed in the dialog. */
    @Test
    public void addToCartInAChosenSizeWithARemark() {
        login("13900001101", true);
        // With the remark preference on, adding to the cart first opens a remark dialog.
        SPUtils.put(app(), "remark", "on");
        MainActivity main = start(MainActivity.class);
        View row = row(brandGoods(main, 0, 2), 0);
        // Picks the first size chip; without a size the add is refused.
        sizes(row).getChildAt(0).performClick();
        row.findViewById(R.id.btn_shop).performClick();
        Dialog remark = ShadowDialog.getLatestDialog();
        assertTrue(remark instanceof DialogForRemark && remark.isShowing());
        ((EditText) remark.findViewById(R.id.et_remark)).setText("x");
        remark.findViewById(R.id.btn_ok).performClick();
        // Adding goes over the network, so the test waits for the success toast before checking
        // the server's cart.
        waitFor("added", () -> "已成功加入购物车！".equals(latestToast()));
        assertEquals(1, server.cartCount("13900001101"));
        // The add request carries the item id, the chosen size's SKU id and the remark typed in
        // the dialog.
        Request add = last(ConstantUrl.URL_POST_ADD_CAR);
        assertEquals("G100201", param(add, "activityItemUniqueId"));
        assertEquals("S10020101", param(add, "skuUniqueId"));
        assertEquals("x", param(add, "remark"));
        // The cart badge is the second child of the bottom cart tab's parent; it must reach 1.
        QBadgeView badge = (QBadgeView) ((ViewGroup) main.findViewById(R.id.btn4).getParent()).getChildAt(1);
        waitFor("cart badge", () -> badge.getBadgeNumber() == 1);
    }

    /** J11/J12 gates: brand rows ask for login; a sold-out size can't be picked; no size gives the code's message. */
    @Test
    public void brandRowsNeedLoginAndAChosenSize() {
        MainActivity main = start(MainActivity.class);
        View row = row(brandGoods(main, 1, 3), 0);
        // Without login, both the cart button and the follow button open LoginActivity.
        row.findViewById(R.id.btn_shop).performClick();
        started(main, LoginActivity.class);
        row.findViewById(R.id.rl_atten).performClick();
        started(main, LoginActivity.class);

        login("13900001102", true);
        row.findViewById(R.id.btn_shop).performClick();
        // Logged in but with no size chosen, the row refuses locally with a toast.
        assertEquals("请选择要购买的尺寸！", latestToast());
        // Clears toasts so the next assertion can only pass on a new toast.
        ShadowToast.reset();
        // Tapping the sold-out L chip does not count as a choice, so the same refusal follows.
        sizes(row).getChildAt(2).performClick(); // L is sold out
        row.findViewById(R.id.btn_shop).performClick();
        assertEquals("请选择要购买的尺寸！", latestToast());
        settle();
        // No add request was ever sent and the cart stays empty.
        assertNull(last(ConstantUrl.URL_POST_ADD_CAR));
        assertEquals(0, server.cartCount("13900001102"));
    }

    /** J12: follow at once; unfollow only after the dialog's OK. */
    @Test
    public void followAndUnfollowAfterConfirming() {
        login("13900001201", true);
        MainActivity main = start(MainActivity.class);
        RecyclerView goods = brandGoods(main, 0, 2);
        // Following takes effect at once, with no confirmation.
        row(goods, 0).findViewById(R.id.rl_atten).performClick();
        waitFor("followed", () -> "已关注".equals(text(row(goods, 0), R.id.tv_atten)));
        assertTrue(server.follows("13900001201", "G100201"));

        // Unfollowing asks first; Cancel keeps the follow on the server.
        row(goods, 0).findViewById(R.id.rl_atten).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask instanceof DialogForBase && ask.isShowing());
        assertEquals("取消关注该商品？", text(ask.getWindow().getDecorView(), R.id.tv_msg));
        ask.findViewById(R.id.btn_cancle).performClick();
        settle();
        assertTrue(server.follows("13900001201", "G100201"));

        // OK really unfollows, and the label goes back to 关注.
        row(goods, 0).findViewById(R.id.rl_atten).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        waitFor("unfollowed", () -> "关注".equals(text(row(goods, 0), R.id.tv_atten)));
        assertFalse(server.follows("13900001201", "G100201"));
    }

    /** J13: forward saves the markup, copies the text and shares; with self-checkout on the QR code joins in. */
    @Test
    public void forwardSharesPicturesWithMarkupAndQrWhenSelfCheckoutIsOn() {
        login("13900001301", true);
        MainActivity main = start(MainActivity.class);
        RecyclerView goods = brandGoods(main, 0, 2);
        row(goods, 0).findViewById(R.id.rl_disp).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof DialogDispType && dialog.isShowing());
        EditText price = dialog.findViewById(R.id.et_price);
        // The markup field starts at "0" while add_price is unset.
        assertEquals("0", price.getText().toString());
        price.setText("20");
        // The third mode shares the pictures separately; the price typed here is saved under
        // add_price.
        dialog.findViewById(R.id.ll_root3).performClick();
        dialog.findViewById(R.id.btn_ok).performClick();
        assertEquals("20", SPUtils.get(app(), "add_price", ""));
        assertEquals("李宁轻跑鞋 缓震透气 男女同款", clipboard());
        Intent share = shared(main);
        assertEquals("李宁轻跑鞋 缓震透气 男女同款", share.getStringExtra(Intent.EXTRA_TEXT));
        // Without is_stand no QR code is asked for.
        assertEquals(5, share.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size()); // 4 pictures + price card
        assertNull(last(ConstantUrl.URL_POST_QR_CODE));

        // one merged picture: 3 pictures, the QR code and the price card
        SPUtils.put(app(), "is_stand", "on");
        // A second forward starts from the stored 20, and the second mode merges everything into
        // one picture after asking the server for the item's QR code.
        row(goods, 0).findViewById(R.id.rl_disp).performClick();
        dialog = ShadowDialog.getLatestDialog();
        assertEquals("20", ((EditText) dialog.findViewById(R.id.et_price)).getText().toString());
        dialog.findViewById(R.id.ll_root2).performClick();
        dialog.findViewById(R.id.btn_ok).performClick();
        waitFor("QR code asked", () -> last(ConstantUrl.URL_POST_QR_CODE) != null);
        assertEquals("G100201", param(last(ConstantUrl.URL_POST_QR_CODE), "activityItemUniqueId"));
        assertEquals(1, shared(main).getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
    }

    /** J13 rules: a share after one with the QR code carries no old QR image; goods without pictures share nothing. */
    @Test
    public void forwardAfterAQrCodeShareAndWithoutPictures() {
        login("13900001302", true);
        SPUtils.put(app(), "is_stand", "on");
        // Takes the real reply for ACT1002 page 1, empties the second goods item's shared pictures
        // and serves the changed reply, giving goods with no pictures.
        JSONObject reply = api(false, ConstantUrl.URL_GET_GOODS, "activityUniqueId", "ACT1002", "pageNumber", "1",
                "pageSize", "10");
        reply.getJSONObject("data").getJSONArray("list").getJSONObject(1).put("sharedPicUrlList", new JSONArray());
        answer(ConstantUrl.URL_GET_GOODS, reply.toJSONString(), 1);
        MainActivity main = start(MainActivity.class);
        RecyclerView goods = brandGoods(main, 0, 2);
        // is_stand is switched off at the end of each pass, so the first pass shares with the QR
        // code and the second without; six streams must drop to five.
        for (int streams : new int[]{6, 5}) { // 4 pictures and the price card, with the QR code, then without
            row(goods, 0).findViewById(R.id.rl_disp).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.ll_root3).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
            assertEquals(streams, shared(main).getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
            SPUtils.put(app(), "is_stand", "off");
        }
        // A goods item with no pictures in merge mode still copies its name to the clipboard; no
        // share intent is read here.
        SPUtils.put(app(), "is_stand", "on");
        row(goods, 1).findViewById(R.id.rl_disp).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_root2).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        waitFor("the text copied", () -> "李宁运动短裤 速干面料".equals(clipboard()));
        settle();
    }

    /** J13: the forward dialog built with only a context shows its rows and hands back the price and mode. */
    @Test
    public void forwardDialogBuiltWithOnlyAContext() {
        // Built with only a context, the dialog must still show its rows and answer through the
        // callback.
        DialogDispType dialog = new DialogDispType(start(MainActivity.class));
        String[] chosen = new String[1];
        // The callback receives the price and the mode, joined here as price/mode, so picking the
        // second mode at price 5 gives "5/2".
        dialog.setICallBack((price, flag) -> chosen[0] = price + "/" + flag);
        dialog.show();
        ((EditText) dialog.findViewById(R.id.et_price)).setText("5");
        dialog.findViewById(R.id.ll_root2).performClick();
        dialog.findViewById(R.id.btn_ok).performClick();
        assertEquals("5/2", chosen[0]);
    }

    /** J14: customer service opens the chat page in H5Activity. */
    @Test
    public void customerServiceOpensTheChatPage() {
        MainActivity main = start(MainActivity.class);
        // Customer service opens H5Activity with the chat URL in the H5Activity.URL extra.
        row(brandGoods(main, 0, 2), 0).findViewById(R.id.rl_chat).performClick();
        Intent chat = shadowOf(app()).getNextStartedActivity();
        assertEquals(H5Activity.class.getName(), chat.getComponent().getClassName());
        assertEquals(ConstantUrl.URL_CHAT, chat.getStringExtra(H5Activity.URL));
        // Starting H5Activity with those extras makes its WebView load the same URL.
        H5Activity page = start(H5Activity.class, chat.getExtras());
        WebView web = page.findViewById(R.id.webview);
        assertEquals(ConstantUrl.URL_CHAT, shadowOf(web).getLastLoadedUrl());
    }

    /** J15: a tap in a goods picture grid opens PhotoViewActivity at that picture; a tap closes it. */
    @Test
    public void pictureGridOpensFullScreenPictures() {
        MainActivity main = start(MainActivity.class);
        RecyclerView goods = brandGoods(main, 0, 2);
        ViewGroup grid = row(goods, 0).findViewById(R.id.ng_view);
        // Waits until the grid has built a view for each of its four pictures.
        waitFor("grid pictures", () -> grid.getChildCount() == 4);
        // Tapping the second picture sends currentPosition 1 and all four URLs; the default -1
        // makes a missing extra fail.
        grid.getChildAt(1).performClick();
        Intent photos = started(main, PhotoViewActivity.class);
        assertEquals(1, photos.getIntExtra("currentPosition", -1));
        assertEquals(4, photos.getStringArrayListExtra("urls").size());

        // The viewer opens on the tapped picture, and a tap on a page closes it.
        PhotoViewActivity viewer = start(PhotoViewActivity.class, photos.getExtras());
        ViewPager pager = viewer.findViewById(R.id.vp_photo);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(4, pager.getAdapter().getCount());
        pager.getChildAt(0).performClick();
        assertTrue(viewer.isFinishing());
    }

    /** J15: a picture grid built in code with only a context opens the pictures too. */
    @Test
    public void pictureGridBuiltInCodeOpensFullScreenPictures() {
        MainActivity main = start(MainActivity.class);
        // The grid is made in code and added to the page at 300 by 300 so it has room to lay out
        // its pictures.
        NineGridTestLayout grid = new NineGridTestLayout(main);
        ((ViewGroup) main.findViewById(android.R.id.content)).addView(grid, new ViewGroup.LayoutParams(300, 300));
        // Two URLs must give two picture views, and a tap on the second opens the viewer at
        // position 1.
        grid.setUrlList(Arrays.asList(ConstantUrl.ROOT + "/img/a.png", ConstantUrl.ROOT + "/img/b.png"));
        waitFor("grid pictures", () -> grid.getChildCount() == 2);
        grid.getChildAt(1).performClick();
        assertEquals(1, started(main, PhotoViewActivity.class).getIntExtra("currentPosition", -1));
    }

    /** J16: search by typed keyword, empty result, hot word and the brand popup. */
    @Test
    public void searchByKeywordHotWordAndBrand() {
        SearchActivity search = openSearch(start(MainActivity.class));
        // Opening the search page sends no search by itself.
        assertNull(last(ConstantUrl.URL_SEARCH));
        EditText box = search.findViewById(R.id.et_search);
        RecyclerView list = ((PullToRefreshRecyclerView) search.findViewById(R.id.rv_search)).getRefreshableView();
        box.setText("牛仔");
        // The keyboard's search action searches as the search icon does, with source "index" and
        // the typed keyword.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor("one result", () -> list.getAdapter().getItemCount() == 1);
        assertEquals("index", param(last(ConstantUrl.URL_SEARCH), "source"));
        assertEquals("牛仔", param(last(ConstantUrl.URL_SEARCH), "keyWord"));
        assertEquals("森马休闲牛仔裤 修身直筒 百搭款", text(row(list, 0), R.id.tv_name));

        // A keyword with no match hides the list and shows the empty view along with the hot
        // words.
        box.setText("没有这件");
        click(search, R.id.iv_search);
        waitFor("empty view", () -> search.findViewById(R.id.rl_no_data).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, search.findViewById(R.id.rv_search).getVisibility());
        assertEquals(View.VISIBLE, search.findViewById(R.id.ll_hot).getVisibility());

        // A hot word searches by its own text and shows the list again.
        click(search, R.id.tv_hot1);
        waitFor("hot word result", () -> search.findViewById(R.id.rv_search).getVisibility() == View.VISIBLE);
        assertEquals("光", param(last(ConstantUrl.URL_SEARCH), "keyWord"));
        assertEquals(1, list.getAdapter().getItemCount());

        // Picking the first brand in the popup closes it, names the brand in the title and
        // searches by its activity id with an empty keyword.
        click(search, R.id.rl_all);
        PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
        ListView brands = popup.getContentView().findViewById(R.id.pop_listview_one);
        waitFor("brand popup", () -> brands.getAdapter().getCount() == 2);
        brands.performItemClick(brands.getChildAt(0), 0, 0);
        assertFalse(popup.isShowing());
        assertEquals("搜索品牌：李宁", text(search.getWindow().getDecorView(), R.id.tv_all));
        waitFor("brand goods", () -> list.getAdapter().getItemCount() == 2);
        assertEquals("ACT1002", param(last(ConstantUrl.URL_SEARCH), "sourceParam"));
        assertEquals("", param(last(ConstantUrl.URL_SEARCH), "keyWord"));
        // A second opening shows a new list view that loads the brands again, rather than reusing
        // the old list.
        click(search, R.id.rl_all); // again: the popup shows the list that gets the brands
        ListView again = popup.getContentView().findViewById(R.id.pop_listview_one);
        assertNotSame(brands, again);
        waitFor("brand popup again", () -> again.getAdapter().getCount() == 2);
    }

    /** J13 on search rows: a share after one with the QR code carries no old QR image. */
    @Test
    public void searchShareAfterAQrCodeShare() {
        login("13900001602", true);
        SPUtils.put(app(), "is_stand", "on");
        SearchActivity search = openSearch(start(MainActivity.class));
        ((EditText) search.findViewById(R.id.et_search)).setText("轻跑鞋");
        // Search rows share the same way as home rows: five streams with the QR code, then four
        // with is_stand off.
        click(search, R.id.iv_search);
        RecyclerView list = ((PullToRefreshRecyclerView) search.findViewById(R.id.rv_search)).getRefreshableView();
        waitFor("one result", () -> list.getAdapter().getItemCount() == 1);
        for (int streams : new int[]{5, 4}) { // with the QR code, then without it
            row(list, 0).findViewById(R.id.rl_disp).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
            assertEquals(streams, shared(search).getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
            SPUtils.put(app(), "is_stand", "off");
        }
    }

    /** J16 paging (B11): pull up asks the next page; a new search starts again at page 1. */
    @Test
    public void searchPullUpAsksTheNextPage() {
        SearchActivity search = openSearch(start(MainActivity.class));
        PullToRefreshRecyclerView ptr = search.findViewById(R.id.rv_search);
        RecyclerView list = ptr.getRefreshableView();
        // An empty search lists all five live goods.
        click(search, R.id.iv_search);
        waitFor("all live goods", () -> list.getAdapter().getItemCount() == 5);
        scroll(list, true);
        // Pulling up sends a second search for page 2, and the five rows are still there
        // afterwards.
        pull(ptr, -150);
        waitFor("page 2", () -> count(ConstantUrl.URL_SEARCH) == 2);
        assertEquals("2", param(last(ConstantUrl.URL_SEARCH), "pageNumber"));
        settle();
        assertEquals(5, list.getAdapter().getItemCount());

        ((EditText) search.findViewById(R.id.et_search)).setText("李宁");
        click(search, R.id.iv_search);
        waitFor("new search", () -> list.getAdapter().getItemCount() == 2);
        assertEquals("1", param(last(ConstantUrl.URL_SEARCH), "pageNumber"));
    }

    /** J11/J12 on search rows: no local login check, so the server's messages are shown. */
    @Test
    public void searchRowsShowTheServersMessages() {
        MainActivity main = start(MainActivity.class);
        SearchActivity search = openSearch(main);
        ((EditText) search.findViewById(R.id.et_search)).setText("防晒");
        click(search, R.id.iv_search);
        RecyclerView list = ((PullToRefreshRecyclerView) search.findViewById(R.id.rv_search)).getRefreshableView();
        waitFor("one result", () -> list.getAdapter().getItemCount() == 1);
        View row = row(list, 0);
        // Search rows let the sold-out M size be picked, so the refusal has to come from the
        // server.
        sizes(row).getChildAt(0).performClick(); // M, sold out, can be picked here
        row.findViewById(R.id.btn_shop).performClick();
        // Without login the server's message is shown and LoginActivity opens.
        waitFor("login asked", () -> "请先登录".equals(latestToast()));
        started(main, LoginActivity.class);

        login("13900001601", true);
        row.findViewById(R.id.btn_shop).performClick();
        // After login the server refuses the sold-out size, and the cart stays empty.
        waitFor("sold out", () -> "该尺码已售罄".equals(latestToast()));
        assertEquals(0, server.cartCount("13900001601"));
    }

    /** SearchActivity as the home title's search button opens it. */
    private SearchActivity openSearch(MainActivity main) {
        // Starts SearchActivity with the extras of the intent the title button sent, as a real
        // launch would.
        click(main, R.id.title_bar_right_img);
        Bundle extras = started(main, SearchActivity.class).getExtras();
        return start(SearchActivity.class, extras);
    }

    /**
     * Returns the row's size chips once all of them are laid out, so getChildAt(i) reaches a bound
     * chip.
     */
    private RecyclerView sizes(View row) {
        RecyclerView sizes = row.findViewById(R.id.des);
        // A positive child count equal to the adapter count means every chip has a view.
        waitFor("size chips", () -> sizes.getChildCount() > 0 && sizes.getChildCount() == sizes.getAdapter().getItemCount());
        return sizes;
    }

    /**
     * Returns the first item of the clipboard's primary clip as text; it throws when nothing was
     * copied, because getPrimaryClip then returns null.
     */
    private static String clipboard() {
        ClipboardManager clipboard = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }
}
