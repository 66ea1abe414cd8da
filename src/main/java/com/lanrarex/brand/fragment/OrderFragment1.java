/*
 * Shows a paged list of orders requested with status 110, grouped by date, and opens an order's
 * details on tap. setView creates the adapter and wires pull-down (reload from page 1) and pull-up
 * (next page). getOrderList appends each page and then advances pageNumber. An OrderRefEvent also
 * reloads from page 1, and a handler redraws the list every second from initData until onDestroy.
 */
package com.lanrarex.brand.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.lanrarex.brand.adapter.OrderDetailsAdapter;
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

public class OrderFragment1 extends BaseFragment {

    @BindView(R.id.lv_order)
    PullToRefreshListView lvOrder;
    /**
     * Flat list of orders across all loaded pages; loading page 1 clears it.
     */
    private List<OrderListInfosBean.OrderListBean> list = new ArrayList<>();
    private OrderDetailsAdapter orderDetailsAdapter;

    @Override
    public void setView(View view) {
        orderDetailsAdapter = new OrderDetailsAdapter(activity, list);
        lvOrder.setAdapter(orderDetailsAdapter);
        // BOTH enables pull-down reload and pull-up paging.
        lvOrder.setMode(PullToRefreshBase.Mode.BOTH);
        lvOrder.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageNumber = 1;
                getOrderList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Uses the pageNumber already advanced by the previous successful load, so this
                // fetches the next page.
                getOrderList();
            }
        });
        // Guarded registration, because EventBus throws if the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        lvOrder.setEmptyView(LayoutInflater.from(activity).inflate(R.layout.layout_no_data, null));

    }

    @Override
    protected void initData() {
        getOrderList();
        // Starts the once-a-second redraw loop; the handler re-posts the message itself.
        handler.sendEmptyMessageDelayed(1, 1000);
    }

    @Override
    protected void initView() {
        lvOrder.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Read through the list view, which accounts for the pull-to-refresh header row.
                OrderListInfosBean.OrderListBean order = (OrderListInfosBean.OrderListBean) parent.getItemAtPosition(position);
                // Only the order's unique id is handed to the details screen.
                Bundle bundle = new Bundle();
                bundle.putString("orderId", order.getUniqueId());
                OtherUtils.openActivity(activity, OrderDetailsActivity.class, bundle);
            }
        });
    }

    @Override
    protected View createView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_order1, null);
    }

    /**
     * The next page to request. It is 1 after a reset and is incremented after each successful
     * load. For example, after pages 1 and 2 have loaded it is 3, and a pull-down resets it to 1.
     */
    private int pageNumber = 1;

    /***
     * 获取我的订单
     */
    private void getOrderList() {
        // Both callbacks end the refresh animation so that a failed request does not leave the
        // spinner running.
        OkHttpUtils.get()
                .url(ConstantUrl.URL_GET_ORDER_LIST)
                .headers(OtherUtils.getHeaderParams(activity))
                .addParams("orderStatus", "110")
                .addParams("pageNumber", "" + pageNumber)
                .addParams("pageSize", ConstantConfig.PAGE_SIZE)
                .build()
                .execute(new BeanCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        lvOrder.onRefreshComplete();
                    }

                    @Override
                    public void onResponse(Response response, int id) {
                        super.onResponse(response, id);
                        lvOrder.onRefreshComplete();
                        JSONObject jsonObject = JSON.parseObject(responseText);
                        String code = jsonObject.getString("code");
                        // On any other code the list and pageNumber stay unchanged, so a retry
                        // asks for the same page again.
                        if (code.equals("000000")) {
                            if (pageNumber == 1) {
                                list.clear();
                            }
                            // data is an array of date groups. The first order of each group gets
                            // flag 1 and the group's date view, which marks a date header, and all
                            // orders are appended in their order.
                            String data = jsonObject.getJSONArray("data").toString();
                            List<OrderListInfosBean> orderList = JSONArray.parseArray(data, OrderListInfosBean.class);
                            for (int i = 0; i < orderList.size(); i++) {
                                List<OrderListInfosBean.OrderListBean> lists = orderList.get(i).getOrderList();
                                lists.get(0).setFlag(1);
                                lists.get(0).setDateView(orderList.get(i).getDateView());
                                list.addAll(lists);
                            }
                            orderDetailsAdapter.notifyDataSetChanged();
                            pageNumber++;
                        }
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getEvent(OrderRefEvent event) {
        // Skips the reload when the list view is not bound.
        if (event != null && lvOrder != null) {
            pageNumber = 1;
            getOrderList();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the redraw loop that initData started.
        handler.removeCallbacksAndMessages(null);
    }

    //每隔一秒刷新一次
    private Handler handler = new Handler() {
        // Overriding dispatchMessage handles every message directly. A message with what == 1
        // redraws the rows, and any message schedules another what == 1 one second later, so the
        // loop keeps itself going until its messages are removed.
        @Override
        public void dispatchMessage(Message msg) {
            if (msg.what == 1) {
                orderDetailsAdapter.notifyDataSetChanged();
            }
            handler.sendEmptyMessageDelayed(1, 1000);
        }
    };

}
