package com.lanrarex.brand;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import org.junit.Before;

import java.util.List;

import okhttp3.Request;

/** Helpers of the start/home/goods job tests: the app's requests are recorded on their way out. */
public abstract class HomeGoodsBase extends JobTestBase {
    protected List<Request> sent;

    @Before
    public void recordAppRequests() {
        sent = recordRequests();
    }

    /** The last request the app sent to url, or null. */
    protected Request last(String url) {
        Request found = null;
        for (Request r : sent) {
            if (r.url().toString().split("\\?")[0].equals(url)) {
                found = r;
            }
        }
        return found;
    }

    protected long count(String url) {
        return sent.stream().filter(r -> r.url().toString().split("\\?")[0].equals(url)).count();
    }

    protected static String title(Activity activity) {
        return text(activity.getWindow().getDecorView(), R.id.title_bar_title);
    }

    /** Waits until the screen has started an activity of that class, and returns its intent. */
    protected Intent started(Activity from, Class<?> type) {
        Intent[] found = new Intent[1];
        waitFor(type.getSimpleName() + " started", () -> {
            for (Intent i = nextStarted(from); i != null && found[0] == null; i = nextStarted(from)) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) {
                    found[0] = i;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Scrolls a list to its end (or start), as a user's fling would. */
    protected void scroll(View list, boolean toEnd) {
        int dy = toEnd ? 300 : -300;
        waitFor("list scrolled", () -> {
            if (!list.canScrollVertically(dy)) {
                return true;
            }
            if (list instanceof AbsListView) {
                ((AbsListView) list).scrollListBy(dy);
            } else {
                list.scrollBy(0, dy);
            }
            return false;
        });
    }

    /** Row i of a laid-out recycler view, scrolled into sight. */
    protected View row(RecyclerView list, int i) {
        list.scrollToPosition(i);
        waitFor("row " + i, () -> list.findViewHolderForAdapterPosition(i) != null);
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    protected static RecyclerView goodsList(Activity main) {
        return ((PullToRefreshRecyclerView) main.findViewById(R.id.rv_pop)).getRefreshableView();
    }

    /** Brand-goods mode through the side list: opens it, picks row i and waits for n goods. */
    protected RecyclerView brandGoods(MainActivity main, int i, int n) {
        click(main, R.id.title_bar_left);
        PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView brands = popup.getContentView().findViewById(R.id.pop_listview_one);
        waitFor("side brand list", () -> brands.getAdapter().getCount() == 2);
        brands.performItemClick(brands.getChildAt(i), i, i);
        waitFor("brand goods", () -> main.findViewById(R.id.rv_pop) != null
                && goodsList(main).getAdapter().getItemCount() == n);
        return goodsList(main);
    }
}
