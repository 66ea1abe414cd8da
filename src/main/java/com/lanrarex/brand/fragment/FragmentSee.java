/*
 * Shows a paged, pull-to-refresh list of SeeBean entries loaded from URL_GET_SEE_INFOS.
 * BaseFragment supplies the activity and calls createView, initView and initData; lvSee is bound
 * by FragmentSee_ViewBinding. Pulling down reloads from page 1, pulling up fetches the next page,
 * and each successful response either replaces or extends the list shown by SeeAdapter.
 */
package com.lanrarex.brand.fragment;

import android.os.Bundle;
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
import com.lanrarex.brand.adapter.SeeAdapter;
import com.lanrarex.brand.bean.SeeBean;
import com.lanrarex.brand.globalfile.ConstantConfig;
import com.lanrarex.brand.globalfile.ConstantUrl;
import com.lanrarex.brand.okhttps.BeanCallback;
import com.lanrarex.brand.utils.OtherUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class FragmentSee extends BaseFragment {

    @BindView(R.id.lv_see)
    PullToRefreshListView lvSee;
    private List<SeeBean> list = new ArrayList<>();
    private SeeAdapter seeAdapter;
    private int pageNumber = 1;

    @Override
    public void setView(View view) {

    }

    /**
     * The request is started before seeAdapter exists, so this relies on the response arriving
     * after this method returns, because onResponse calls seeAdapter.
     */
    @Override
    protected void initData() {
        getSeeList();
        lvSee.setMode(PullToRefreshBase.Mode.BOTH);
        // The label shows month-day and hour:minute of this call. It is set only on the
        // pull-from-start loading layout and is never refreshed afterwards.
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm");
        String label = "最后更新:" + format.format(new Date(System.currentTimeMillis()));
        lvSee.getLoadingLayoutProxy(true, false).setLastUpdatedLabel(label);

        seeAdapter = new SeeAdapter(activity, list);
        lvSee.setAdapter(seeAdapter);
        // Shown whenever the adapter has no rows, including before the first page arrives.
        lvSee.setEmptyView(LayoutInflater.from(activity).inflate(R.layout.layout_no_data, null));
    }

    @Override
    protected void initView() {
        // Pull-down resets to page 1; pull-up uses the page advanced by the last success.
        lvSee.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageNumber = 1;
                getSeeList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                getSeeList();
            }
        });
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_see, null);
        return view;
    }

    /**
     * On a matching code, page 1 clears the list before adding. pageNumber increases only on
     * success, so a failed page is retried on the next pull-up. Both callbacks end the refresh
     * indicator.
     */
    private void getSeeList() {
        OkHttpUtils.get().url(ConstantUrl.URL_GET_SEE_INFOS)
                .headers(OtherUtils.getHeaderParams(activity))
                .addParams("pageNumber", pageNumber + "")
                .addParams("pageSize", ConstantConfig.PAGE_SIZE)
                .build()
                .execute(new BeanCallback(activity) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        lvSee.onRefreshComplete();
                    }

                    @Override
                    public void onResponse(Response response, int id) {
                        super.onResponse(response, id);
                        lvSee.onRefreshComplete();
                        JSONObject jsonObject = JSON.parseObject(responseText);
                        if (jsonObject.getString("code").equals("000000")) {
                            if (pageNumber == 1) {
                                list.clear();
                            }
                            JSONObject data = jsonObject.getJSONObject("data");
                            JSONArray array = data.getJSONArray("list");
                            List<SeeBean> list_2 = JSONArray.parseArray(array.toString(), SeeBean.class);
                            list.addAll(list_2);
                            seeAdapter.notifyDataSetChanged();
                            pageNumber++;
                        }
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
