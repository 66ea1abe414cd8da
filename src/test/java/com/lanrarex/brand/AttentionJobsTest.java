/*
 * Checks the followed-goods tab, the discovery feed and the default of the remark setting inside
 * MainActivity. Tab contents are fragments looked up by tag once their views exist, and the lists
 * inside the pull-to-refresh wrappers are reached through getRefreshableView. Paging is checked by
 * counting recorded request URLs per pageNumber, while follows and cart lines are read from the
 * test server itself rather than from the screen.
 */
package com.lanrarex.brand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.lanrarex.brand.activity.SettingActivity;
import com.lanrarex.brand.globalfile.ConstantUrl;
import com.lanrarex.brand.ui.widget.DialogForRemark;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import okhttp3.Request;

import ch.ielse.view.SwitchView;

/** J17 the followed-goods tab, J18 the discovery feed, and the remark setting's default (B12). */
public class AttentionJobsTest extends JobTestBase {
    /**
     * One account serves every test here.
     */
    private static final String PHONE = "13800000170";

    /**
     * Waits until the fragment is both added and has created its view, since either can still be
     * missing just after the tab click.
     */
    private View view(MainActivity main, String tag) {
        waitFor(tag, () -> main.getSupportFragmentManager().findFragmentByTag(tag) != null
                && main.getSupportFragmentManager().findFragmentByTag(tag).getView() != null);
        return main.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    /** Row i of a RecyclerView once it is laid out. */
    private View item(RecyclerView list, int i) {
        // findViewHolderForAdapterPosition gives null until the row is laid out, hence the wait.
        waitFor("row " + i, () -> list.findViewHolderForAdapterPosition(i) != null);
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    private RecyclerView followed(MainActivity main) {
        return ((PullToRefreshRecyclerView) view(main, "attfragment").findViewById(R.id.rv_attention)).getRefreshableView();
    }

    /** How many requests to url asked for that page. */
    private static long asked(List<Request> sent, String url, int page) {
        // The trailing "&" keeps page 1 from also matching pageNumber=10; it also means the count
        // only sees URLs where pageNumber is followed by another parameter.
        return sent.stream().map(r -> r.url().toString())
                .filter(u -> u.startsWith(url) && u.contains("pageNumber=" + page + "&")).count();
    }

    @Test
    public void followedTabShowsGoodsFollowedInABrandList() { // J17
        login(PHONE, true);
        MainActivity main = start(MainActivity.class);
        // 上架 on the first live activity (李宁) opens its goods; follow the first one
        ListView live = ((PullToRefreshListView) main.findViewById(R.id.lv_my_live)).getRefreshableView();
        waitFor("live activities", () -> live.getAdapter() != null && live.getAdapter().getCount() == 2);
        // 上架 on a live row opens that brand's goods in the rv_pop list.
        row(live, 0).findViewById(R.id.btn_shop).performClick();
        waitFor("the brand's goods", () -> main.findViewById(R.id.rv_pop) != null);
        RecyclerView goods = ((PullToRefreshRecyclerView) main.findViewById(R.id.rv_pop)).getRefreshableView();
        item(goods, 0).findViewById(R.id.rl_atten).performClick();
        // Waits on the server's follow record, not on the screen.
        waitFor("the follow", () -> server.follows(PHONE, "G100201"));
        click(main, R.id.controller_two);
        RecyclerView list = followed(main);
        View noData = view(main, "attfragment").findViewById(R.id.rl_no_data);
        waitFor("the followed item", () -> list.getAdapter().getItemCount() == 1);
        // Settles and checks again, so a late duplicate reply would show up as a second item.
        settle();
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(View.GONE, noData.getVisibility());
        assertEquals("已关注", text(item(list, 0), R.id.tv_atten));
        // unfollow it through its dialog: the list reloads and shows the empty view
        item(list, 0).findViewById(R.id.rl_atten).performClick();
        // Confirming the dialog unfollows; the tab reloads and turns its empty view visible.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        waitFor("the empty view", () -> noData.getVisibility() == View.VISIBLE);
        assertFalse(server.follows(PHONE, "G100201"));
    }

    @Test
    public void pullUpAsksForTheNextPage() { // J17, B11
        login(PHONE, true);
        // Two follows are seeded through the API so the tab starts with two items.
        api(true, ConstantUrl.URL_POST_ADD_ATTENTION, "activityItemUniqueId", "G100101");
        api(true, ConstantUrl.URL_POST_ADD_ATTENTION, "activityItemUniqueId", "G100201");
        MainActivity main = start(MainActivity.class);
        List<Request> urls = recordRequests();
        click(main, R.id.controller_two);
        RecyclerView list = followed(main);
        waitFor("two followed items", () -> list.getAdapter().getItemCount() == 2);
        list.scrollToPosition(1);
        settle();
        // A negative pull at the list's end asks for the next page once; the count stays 2 because
        // nothing new comes back.
        pull(view(main, "attfragment").findViewById(R.id.rv_attention), -150);
        waitFor("page 2", () -> asked(urls, ConstantUrl.URL_GET_ATTENTION_LIST, 2) == 1);
        settle();
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    @Config(qualifiers = "h2000dp") // the whole feed fits, so a pull up starts at its end
    public void discoveryFeedPagesAndExpandsAPost() { // J18
        login(PHONE, true);
        MainActivity main = start(MainActivity.class);
        List<Request> urls = recordRequests();
        click(main, R.id.controller_three);
        PullToRefreshListView feed = view(main, "seefragment").findViewById(R.id.lv_see);
        ListView posts = feed.getRefreshableView();
        waitFor("5 posts", () -> posts.getAdapter() != null && posts.getAdapter().getCount() == 5
                && posts.getChildCount() > 0);
        View first = posts.getChildAt(0);
        assertEquals("森马夏季新品上架", text(first, R.id.tv_name));
        View grid = first.findViewById(R.id.ng_view);
        waitFor("the picture grid", () -> ((ViewGroup) grid).getChildCount() == 2);
        first.findViewById(R.id.tv_open_infos).performClick();
        assertEquals("收起", text(first, R.id.tv_open_infos));
        assertEquals(View.VISIBLE, first.findViewById(R.id.tv_goods_msg2).getVisibility());
        first.findViewById(R.id.tv_open_infos).performClick();
        assertEquals("展开全文", text(first, R.id.tv_open_infos));
        // Page 2 is asked for once and the feed stays at 5 posts; a pull down then sends a second
        // page 1 request, and the feed is replaced, not appended, so it is still 5.
        pull(feed, -150);
        waitFor("page 2", () -> asked(urls, ConstantUrl.URL_GET_SEE_INFOS, 2) == 1);
        settle();
        assertEquals(5, posts.getAdapter().getCount());
        pull(feed, 150);
        waitFor("page 1 again", () -> asked(urls, ConstantUrl.URL_GET_SEE_INFOS, 1) == 2);
        settle();
        assertEquals(5, posts.getAdapter().getCount());
    }

    @Test
    public void remarkSwitchAndAddToCartAgreeOnAFreshInstall() { // B12
        login(PHONE, true);
        api(true, ConstantUrl.URL_POST_ADD_ATTENTION, "activityItemUniqueId", "G100101");
        SwitchView remark = start(SettingActivity.class).findViewById(R.id.switchView);
        assertFalse(remark.isOpened());
        MainActivity main = start(MainActivity.class);
        click(main, R.id.controller_two);
        View goods = item(followed(main), 0);
        // Taps the first row of the item's inner list before adding to cart.
        item(goods.findViewById(R.id.des), 0).performClick();
        goods.findViewById(R.id.btn_shop).performClick();
        waitFor("added without a remark", () -> server.cartCount(PHONE) == 1);
        assertFalse(ShadowDialog.getLatestDialog() instanceof DialogForRemark);
        remark.performClick();
        goods.findViewById(R.id.btn_shop).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof DialogForRemark);
        ((EditText) dialog.findViewById(R.id.et_remark)).setText("x");
        dialog.findViewById(R.id.btn_ok).performClick();
        waitFor("added with a remark", () -> server.cartCount(PHONE) == 2);
    }
}
