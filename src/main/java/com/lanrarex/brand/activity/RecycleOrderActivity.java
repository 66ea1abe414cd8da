/*
 * Loads the goods list from the server into a pull-to-refresh list. The list object is created
 * once and handed to RecycleOrderAdapter in initView. Every successful load clears and refills
 * that same object, then notifies the adapter, so the adapter never needs a new list. Loads start
 * from initData, from the pull-down listener and from the adapter's callback, and all three go
 * through getRecycleList.
 */
package com.lanrarex.brand.activity;

import android.view.LayoutInflater;
import android.widget.ListView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanrarex.brand.R;
import com.lanrarex.brand.adapter.RecycleOrderAdapter;
import com.lanrarex.brand.bean.RecListBean;
import com.lanrarex.brand.globalfile.ConstantUrl;
import com.lanrarex.brand.okhttps.BeanCallback;
import com.lanrarex.brand.ui.view.TopTitleBar;
import com.lanrarex.brand.utils.OtherUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 回收清单: goods that left the cart, each of which can be put back. The list reloads on pull-down
 * and after every successful put-back.
 */
public class RecycleOrderActivity extends BaseActivity {
    @BindView(R.id.view_title)
    TopTitleBar viewTitle;
    @BindView(R.id.lv_recycle)
    PullToRefreshListView lvRecycle;
    /**
     * Shared with the adapter by reference, so it is only cleared and added to, never reassigned,
     * or the adapter would keep showing the old rows.
     */
    private List<RecListBean> list = new ArrayList<>();
    private RecycleOrderAdapter recycleOrderAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_recycle_order;
    }

    @Override
    protected void initView() {
        viewTitle.setTitle("回收清单");
        viewTitle.showBackBtn(true);
        recycleOrderAdapter = new RecycleOrderAdapter(context, list);
        // Pull-down only: the request carries no page parameter, so each load fetches the full
        // list and a pull-up would have nothing to add.
        lvRecycle.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        lvRecycle.setAdapter(recycleOrderAdapter);
        // Shown in place of the rows whenever list is empty, including before the first reply
        // arrives.
        lvRecycle.setEmptyView(LayoutInflater.from(context).inflate(R.layout.layout_no_data, null));
    }

    @Override
    protected void initData() {
        getRecycleList();
    }

    @Override
    protected void initListener() {
        lvRecycle.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                getRecycleList();
            }
        });
        // The adapter calls this without a null check, after the item went back into the cart.
        recycleOrderAdapter.setICallBack(new RecycleOrderAdapter.ICallBack() {
            @Override
            public void shop() {
                getRecycleList();
            }
        });
    }

    private void getRecycleList() {
        // A plain GET with only the header params and no query. Both callbacks end the refresh
        // spinner, whether the request failed or the reply code was not a success, so the list is
        // never left in its refreshing state.
        OkHttpUtils.get().url(ConstantUrl.URL_GET_RECYCLE_LIST)
                .headers(OtherUtils.getHeaderParams(context))
                .build()
                .execute(new BeanCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        lvRecycle.onRefreshComplete();
                    }

                    @Override
                    public void onResponse(Response response, int id) {
                        super.onResponse(response, id);
                        lvRecycle.onRefreshComplete();
                        JSONObject jsonObject = JSON.parseObject(responseText);
                        // Only "000000" replaces the list; otherwise the old rows stay.
                        if (jsonObject.getString("code").equals("000000")) {
                            // Clearing and then adding in place gives a full replace: for example,
                            // 5 old rows and 3 returned rows leave exactly the 3 new ones.
                            list.clear();
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            list.addAll(JSONArray.parseArray(jsonArray.toString(), RecListBean.class));
                            recycleOrderAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }
}
