/*
 * Shows a paged list of preview-channel entries from the index endpoint in a pull-to-refresh list.
 * Each request sends the current pageNumber. A successful reply appends the parsed IndexLiveBean
 * items to the list behind HomeRightAdapter and advances pageNumber, and a reply for page 1 first
 * empties that list. Pulling down resets to page 1 and reloads, while pulling up asks for the next
 * page.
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
import com.lanrarex.brand.adapter.HomeRightAdapter;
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

public class FragmentHostRight extends BaseFragment {

    @BindView(R.id.lv_my_advance)
    PullToRefreshListView lvMyAdvance;
    /**
     * The same list object is handed to HomeRightAdapter and is only mutated, never reassigned, so
     * notifyDataSetChanged is enough to show new items.
     */
    private List<IndexLiveBean> list = new ArrayList<>();
    private HomeRightAdapter homeRightAdapter;
    /**
     * The next page to request, starting at 1. It grows only after a successful reply, so a failed
     * request leaves it on the same page for the next pull.
     */
    private int pageNumber = 1;

    @Override
    protected void initData() {
        homeRightAdapter = new HomeRightAdapter(activity, list);
        lvMyAdvance.setAdapter(homeRightAdapter);
        getGoodsList();
        lvMyAdvance.setEmptyView(LayoutInflater.from(activity).inflate(R.layout.layout_no_data, null));
    }

    @Override
    public void setView(View view) {
        // BOTH enables pull-down refresh and pull-up loading, which map to the two callbacks
        // registered in initView.
        lvMyAdvance.setMode(PullToRefreshBase.Mode.BOTH);//设置上下拉
        // Only the start (pull-down) loading layout gets this label, and its time is taken once,
        // here, not on every refresh.
        lvMyAdvance.getLoadingLayoutProxy(true, false).setLastUpdatedLabel("最后更新:" + TimeUtils.getCustomStr(TimeUtils.getYmd(System.currentTimeMillis() + "")) + " " + TimeUtils.getHms(System.currentTimeMillis() + ""));
    }

    @Override
    protected void initView() {

        lvMyAdvance.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resetting to 1 makes the next successful reply clear the list before adding, so
                // only the first page remains.
                pageNumber = 1;
                getGoodsList();
            }

            //上拉加载
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                getGoodsList();
            }
        });
    }

    @Override
    protected View createView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_host_right, null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * 正在预告的
     */
    private void getGoodsList() {
        OkHttpUtils.get().url(ConstantUrl.URL_GET_INDEX).headers(OtherUtils.getHeaderParams(activity)).addParams("channel", "preview").addParams("pageNumber", pageNumber + "").addParams("pageSize", ConstantConfig.PAGE_SIZE).build().execute(new BeanCallback(activity) {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                // Both the error and the reply path end the refresh animation, so the list never
                // stays stuck in the loading state.
                lvMyAdvance.onRefreshComplete();
            }

            @Override
            public void onResponse(Response response, int id) {
                super.onResponse(response, id);
                lvMyAdvance.onRefreshComplete();
                JSONObject object = JSON.parseObject(responseText);
                // A code other than 000000 leaves the list and pageNumber unchanged.
                if (object.getString("code").equals("000000")) {
                    // Example: the first load requests page 1, clears the list, adds items and
                    // sets pageNumber to 2. A pull-up then requests page 2, appends, and sets
                    // pageNumber to 3.
                    if (pageNumber == 1) {
                        list.clear();
                    }
                    JSONObject object2 = object.getJSONObject("data");
                    JSONArray array = object2.getJSONArray("list");
                    List<IndexLiveBean> temp = JSONArray.parseArray(array.toString(),IndexLiveBean.class);
                    list.addAll(temp);
                    homeRightAdapter.notifyDataSetChanged();
                    pageNumber++;
                }
            }
        });
    }
}
