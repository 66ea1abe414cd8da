/*
 * Shows the live channel of the index endpoint as a pull-to-refresh list that grows page by page.
 * initData builds the adapter over the shared list, attaches it and asks for the first page.
 * initView wires pull down to reset pageNumber and reload, and pull up to fetch the page
 * pageNumber points at. A successful response clears on page 1, appends the parsed rows, refreshes
 * the adapter and advances pageNumber.
 */
package com.lanrarex.brand.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanrarex.brand.R;
import com.lanrarex.brand.activity.DispMainActivity;
import com.lanrarex.brand.adapter.HomeLeftAdapter;
import com.lanrarex.brand.bean.IndexLiveBean;
import com.lanrarex.brand.globalfile.ConstantConfig;
import com.lanrarex.brand.globalfile.ConstantUrl;
import com.lanrarex.brand.okhttps.BeanCallback;
import com.lanrarex.brand.utils.OtherUtils;
import com.lanrarex.brand.utils.TimeUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Home tab that lists the "live" channel in pages. pageNumber is the next page to request.
 */
public class FragmentHostLeft extends BaseFragment {

    @BindView(R.id.lv_my_live)
    PullToRefreshListView lvMyLive;
    /**
     * The adapter is built over this same list object, so it is cleared and filled in place and
     * never replaced; a new list object would leave the adapter showing the old rows.
     */
    private List<IndexLiveBean> list = new ArrayList<>();
    private HomeLeftAdapter homeLeftAdapter;
    /**
     * While it is 1, the next successful response replaces the list instead of appending to it.
     */
    private int pageNumber = 1;

    @Override
    protected void initData() {
        homeLeftAdapter = new HomeLeftAdapter(activity, list);
        // The adapter calls this without a null check. A live brand is forwarded from the
        // forwarding workbench, so 转发 opens it.
        homeLeftAdapter.setOnDis(new HomeLeftAdapter.ICallBack() {
            @Override
            public void onDisp(int postion) {
                // The position is ignored, so a tap on any row opens the same screen with no
                // extras.
                OtherUtils.openActivity(activity, DispMainActivity.class, null);
            }
        });
        lvMyLive.setAdapter(homeLeftAdapter);
        getGoodsList();
        // The empty view shows whenever the list holds no rows, for example after a pull-down
        // refresh whose first page comes back empty.
        lvMyLive.setEmptyView(LayoutInflater.from(activity).inflate(R.layout.layout_no_data, null));
    }

    @Override
    public void setView(View view) {
        // BOTH: pull down reloads page 1, pull up loads the next page.
        lvMyLive.setMode(PullToRefreshBase.Mode.BOTH);
        // The label takes the time at which this view is set up, and nothing in this class updates
        // it after later refreshes.
        lvMyLive.getLoadingLayoutProxy(true, false).setLastUpdatedLabel("最后更新:" + TimeUtils.getCustomStr(TimeUtils.getYmd(System.currentTimeMillis() + "")) + " " + TimeUtils.getHms(System.currentTimeMillis() + ""));
    }

    @Override
    protected void initView() {
        lvMyLive.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The reset must come before the request, because the response clears the list
                // only when pageNumber is 1 at that moment.
                pageNumber = 1;
                getGoodsList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Uses pageNumber as it stands: after page 1 loads it is 2, so with a page size of
                // 10 this asks for rows 11 to 20.
                getGoodsList();
            }
        });
    }

    @Override
    protected View createView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_host_left, null);
    }

    /**
     * 正在进行的
     */
    private void getGoodsList() {
        // Sends channel=live, the current pageNumber and the shared page size as query parameters
        // with the app's common headers; pageNumber is read when the request is built.
        OkHttpUtils.get().url(ConstantUrl.URL_GET_INDEX).headers(OtherUtils.getHeaderParams(activity)).addParams("channel", "live").addParams("pageNumber", pageNumber + "").addParams("pageSize", ConstantConfig.PAGE_SIZE).build().execute(new BeanCallback(activity) {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                // The spinner stops on failure too, while the list and pageNumber stay unchanged,
                // so the next pull asks for the same page again.
                lvMyLive.onRefreshComplete();
            }

            @Override
            public void onResponse(Response response, int id) {
                super.onResponse(response, id);
                lvMyLive.onRefreshComplete();
                // A body that is not a JSON object, or one without a code, fails here before the
                // list is touched.
                JSONObject object = JSON.parseObject(responseText);
                // Only "000000" changes the list and the page counter.
                if (object.getString("code").equals("000000")) {
                    if (pageNumber == 1) {
                        list.clear();
                    }
                    // The rows sit under data.list of the response body.
                    JSONArray array = object.getJSONObject("data").getJSONArray("list");
                    // After the clear on page 1 this gives a fresh list; on later pages the new
                    // rows follow the ones already shown.
                    list.addAll(JSONArray.parseArray(array.toString(), IndexLiveBean.class));
                    homeLeftAdapter.notifyDataSetChanged();
                    // An empty page still advances it, as on the preview list.
                    pageNumber++;
                }
            }
        });
    }
}
