/*
 * Pages keyword search results into one list. keyWord and pageNumber are the shared state. search
 * sets the keyword and resets the page, pull-down resets only the page, and pull-up keeps both;
 * getOrderList always sends whatever they hold. A successful reply adds its orders to the list
 * shared with OrderDetailsAdapter5, advances pageNumber and switches between the list and the
 * no-data view. A tap on an order opens its details by unique id.
 */
package com.lanrarex.brand.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanrarex.brand.R;
import com.lanrarex.brand.adapter.OrderDetailsAdapter5;
import com.lanrarex.brand.bean.OrderListInfosBean;
import com.lanrarex.brand.globalfile.ConstantConfig;
import com.lanrarex.brand.globalfile.ConstantUrl;
import com.lanrarex.brand.okhttps.BeanCallback;
import com.lanrarex.brand.utils.OtherUtils;
import com.lanrarex.brand.utils.ToastManager;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Searches all orders (status 400) by keyword and lists them as the 全部 tab does. Nothing is
 * requested until the user searches; pull down reloads page 1 and pull up loads the next page of
 * the same keyword.
 */
public class SearchOrderActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.iv_search)
    ImageView ivSearch;
    @BindView(R.id.lv_search_order)
    PullToRefreshListView lvSearchOrder;
    @BindView(R.id.rl_no_data)
    RelativeLayout rlNoData;

    /**
     * Flat list of orders shared with the adapter by reference; groups from the reply are
     * flattened into it, so it is only cleared and added to, never replaced.
     */
    private List<OrderListInfosBean.OrderListBean> list = new ArrayList<>();
    private OrderDetailsAdapter5 orderDetailsAdapter;
    /**
     * Starts empty, so a pull before any search sends an empty keyword; a pull-up after a search
     * keeps the last searched text even if the box was edited since.
     */
    private String keyWord = "";
    /**
     * Next page to request; 1 makes the reply replace the list.
     */
    private int pageNumber = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_order;
    }

    @Override
    protected void initView() {
        orderDetailsAdapter = new OrderDetailsAdapter5(context, list);
        // BOTH enables pull-down to reload and pull-up for the next page, which is why the
        // listener below is the two-method OnRefreshListener2.
        lvSearchOrder.setMode(PullToRefreshBase.Mode.BOTH);
        lvSearchOrder.setAdapter(orderDetailsAdapter);
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                }
                // Returning false leaves the event unconsumed, so the keyboard's own handling of
                // the search key still runs after search.
                return false;
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ivSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                search();
            }
        });
        lvSearchOrder.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Only the page is reset; the keyword stays the one from the last search, not the
                // current text of the box.
                pageNumber = 1;
                getOrderList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // pageNumber already points one past the last loaded page, because each success
                // increments it.
                getOrderList();
            }
        });
        lvSearchOrder.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Read through the list view, which accounts for any header row.
                OrderListInfosBean.OrderListBean order = (OrderListInfosBean.OrderListBean) parent.getItemAtPosition(position);
                Bundle bundle = new Bundle();
                bundle.putString("orderId", order.getUniqueId());
                OtherUtils.openActivity(context, OrderDetailsActivity.class, bundle);
            }
        });
    }

    /**
     * A new keyword starts again from page 1.
     */
    private void search() {
        // The text is taken exactly as typed, so an empty box searches with an empty keyword.
        keyWord = etSearch.getText().toString();
        pageNumber = 1;
        getOrderList();
    }

    private void getOrderList() {
        // pageNumber is sent as text and pageSize comes from ConstantConfig.PAGE_SIZE; for
        // example, after two successful loads the request asks for pageNumber 3.
        OkHttpUtils.get()
                .url(ConstantUrl.URL_GET_ORDER_LIST)
                .headers(OtherUtils.getHeaderParams(context))
                .addParams("orderStatus", "400")
                .addParams("keyWord", keyWord)
                .addParams("pageNumber", pageNumber + "")
                .addParams("pageSize", ConstantConfig.PAGE_SIZE)
                .build()
                .execute(new BeanCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        // On failure pageNumber is not advanced, so the next pull-up asks for the
                        // same page again.
                        lvSearchOrder.onRefreshComplete();
                    }

                    @Override
                    public void onResponse(Response response, int id) {
                        super.onResponse(response, id);
                        lvSearchOrder.onRefreshComplete();
                        JSONObject jsonObject = JSON.parseObject(responseText);
                        if (jsonObject.getString("code").equals("000000")) {
                            // Page 1 replaces and later pages append: a page-1 reply with 4 orders
                            // leaves 4 rows, and a page-2 reply with 3 more gives 7.
                            if (pageNumber == 1) {
                                list.clear();
                            }
                            List<OrderListInfosBean> listInfos = JSONArray.parseArray(jsonObject.getJSONArray("data").toString(), OrderListInfosBean.class);
                            // Each element is a date group; its first order carries the group's
                            // date header (flag 1), as in OrderFragment5.
                            for (int i = 0; i < listInfos.size(); i++) {
                                List<OrderListInfosBean.OrderListBean> orders = listInfos.get(i).getOrderList();
                                orders.get(0).setFlag(1);
                                orders.get(0).setDateView(listInfos.get(i).getDateView());
                                // Orders keep the server's order within a group, and groups are
                                // appended one after another in reply order.
                                list.addAll(orders);
                            }
                            orderDetailsAdapter.notifyDataSetChanged();
                            // Advanced on every success code, even a reply with no groups, so a
                            // later pull-up asks for the page after that one.
                            pageNumber++;
                            // Checks the whole accumulated list, not this reply: an empty page 2
                            // after a full page 1 keeps the list visible.
                            if (list.size() == 0) {
                                rlNoData.setVisibility(View.VISIBLE);
                                lvSearchOrder.setVisibility(View.GONE);
                            } else {
                                rlNoData.setVisibility(View.GONE);
                                lvSearchOrder.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // Any other code leaves list, page and views as they were and only
                            // shows the server's message.
                            ToastManager.shortToast(context, jsonObject.getString("message"));
                        }
                    }
                });
    }
}
