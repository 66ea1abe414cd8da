/*
 * Shows the orders tab for orderStatus "140" as a pull-to-refresh list over the order-list
 * endpoint. Pull-down and an OrderRefEvent set pageNumber back to 1 and reload, while pull-up
 * requests the page pageNumber holds. An accepted response flattens its date groups into the list
 * the adapter from setView shares, then advances pageNumber. Tapping a row opens
 * OrderDetailsActivity for that order.
 */
package com.lanrarex.brand.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanrarex.brand.R;
import com.lanrarex.brand.activity.OrderDetailsActivity;
import com.lanrarex.brand.adapter.OrderDetailsAdapter3;
import com.lanrarex.brand.bean.OrderListInfosBean;
import com.lanrarex.brand.event.OrderRefEvent;
import com.lanrarex.brand.globalfile.ConstantConfig;
import com.lanrarex.brand.globalfile.ConstantUrl;
import com.lanrarex.brand.okhttps.BeanCallback;
import com.lanrarex.brand.utils.OtherUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderFragment3 extends BaseFragment {
    @BindView(R.id.lv_order3)
    PullToRefreshListView lvOrder;
    /**
     * One list instance for the whole fragment: the adapter receives it in setView and the
     * callback only clears and appends to it.
     */
    private List<OrderListInfosBean.OrderListBean> list = new ArrayList<>();
    private OrderDetailsAdapter3 orderDetailsAdapter3;
    /**
     * Next page to request; starts at 1, rises only after a response is merged, and goes back to 1
     * on pull-down or OrderRefEvent; three successful loads leave it at 4.
     */
    private int pageNumber = 1;

    @Override
    protected View createView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_order3, null);
    }

    @Override
    public void setView(View view) {
        // Guarded because EventBus throws when a subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        // Created before any request can complete, since the response handler notifies this
        // adapter.
        orderDetailsAdapter3 = new OrderDetailsAdapter3(activity, list);
        lvOrder.setAdapter(orderDetailsAdapter3);
        lvOrder.setMode(PullToRefreshBase.Mode.BOTH);
        lvOrder.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Set first so the handler treats the reply as page 1 and replaces the rows.
                pageNumber = 1;
                getOrderList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Uses pageNumber unchanged, since it already names the page after the last one
                // merged.
                getOrderList();
            }
        });
        // Displayed whenever the adapter is empty, including before the first reply arrives.
        lvOrder.setEmptyView(LayoutInflater.from(activity).inflate(R.layout.layout_no_data, null));
    }


    @Override
    protected void initData() {
        getOrderList();
    }

    @Override
    protected void initView() {
        lvOrder.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Read through the list view, which accounts for the pull-to-refresh header row.
                OrderListInfosBean.OrderListBean order = (OrderListInfosBean.OrderListBean) parent.getItemAtPosition(position);
                Bundle bundle = new Bundle();
                bundle.putString("orderId", order.getUniqueId());
                OtherUtils.openActivity(activity, OrderDetailsActivity.class, bundle);
            }
        });
    }

    /**
     * 获取订单列表
     */
    private void getOrderList() {
        // Same request as the other order tabs apart from orderStatus; pageSize comes from
        // ConstantConfig.
        OkHttpUtils.get()
                .url(ConstantUrl.URL_GET_ORDER_LIST)
                .headers(OtherUtils.getHeaderParams(activity))
                .addParams("orderStatus", "140")
                .addParams("pageNumber", pageNumber + "")
                .addParams("pageSize", ConstantConfig.PAGE_SIZE)
                .build()
                .execute(new BeanCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        // Stops the pull indicator on failure as well; nothing else changes, so
                        // the same page is requested again next time.
                        lvOrder.onRefreshComplete();
                    }

                    @Override
                    public void onResponse(Response response, int id) {
                        super.onResponse(response, id);
                        lvOrder.onRefreshComplete();
                        JSONObject jsonObject = JSON.parseObject(responseText);
                        // Only this code updates rows and pageNumber.
                        if (jsonObject.getString("code").equals("000000")) {
                            // Page 1 replaces rather than appends, which is how a refresh drops
                            // orders that left this status.
                            if (pageNumber == 1) {
                                list.clear();
                            }
                            List<OrderListInfosBean> listInfos = JSONArray.parseArray(jsonObject.getJSONArray("data").toString(), OrderListInfosBean.class);
                            for (int i = 0; i < listInfos.size(); i++) {
                                List<OrderListInfosBean.OrderListBean> orders = listInfos.get(i).getOrderList();
                                // Marks each group's first order with flag 1 and the group's
                                // dateView; groups of 2, 1 and 4 orders flag rows 0, 2 and 3.
                                orders.get(0).setFlag(1);
                                orders.get(0).setDateView(listInfos.get(i).getDateView());
                                list.addAll(orders);
                            }
                            orderDetailsAdapter3.notifyDataSetChanged();
                            // Raised only after a merge, so a failed or rejected page is never
                            // skipped.
                            pageNumber++;
                        }
                    }
                });
    }

    /**
     * 接收传递过来的值
     *
     * @param orderRefEvent OrderRefEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getEvent(OrderRefEvent orderRefEvent) {
        // A pay, cancel or confirm elsewhere moves orders between the tabs: reload page 1 (lvOrder
        // is null after unbind).
        if (lvOrder != null) {
            pageNumber = 1;
            getOrderList();
        }
    }
}
