/*
 * Shows the user's saved addresses in a pull-to-refresh list and reloads them from the
 * address-list endpoint on first load, on a pull, and on every AddressNewOne event. The list field
 * is handed to the adapter once and then only cleared and refilled in place, so
 * notifyDataSetChanged is enough to redraw. The title bar's right action opens the create screen,
 * and the close icon hides the tip banner. The activity registers on the default EventBus in
 * initView and unregisters in onDestroy, so events reach it only while it exists.
 */
package com.lanrarex.brand.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanrarex.brand.R;
import com.lanrarex.brand.adapter.AddrAdapter;
import com.lanrarex.brand.bean.AddrListBean;
import com.lanrarex.brand.event.AddressNewOne;
import com.lanrarex.brand.globalfile.ConstantUrl;
import com.lanrarex.brand.okhttps.BeanCallback;
import com.lanrarex.brand.ui.view.TopTitleBar;
import com.lanrarex.brand.utils.OtherUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AddrManagerActivity extends BaseActivity {
    @BindView(R.id.view_title)
    TopTitleBar viewTitle;
    @BindView(R.id.lv_addr)
    PullToRefreshListView lvAddr;
    @BindView(R.id.tv_addr_del)
    ImageView tvAddrDel;
    @BindView(R.id.rl_tip)
    RelativeLayout rlTip;
    /**
     * The adapter keeps this same instance, so it must never be reassigned, only cleared and
     * refilled.
     */
    private List<AddrListBean> list = new ArrayList<>();
    private AddrAdapter addrAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_addr_managre;
    }

    @Override
    public void initView() {
        // context is the activity itself, set in BaseActivity.onCreate before initView runs, so
        // this registers onEvent as a subscriber.
        EventBus.getDefault().register(context);
        viewTitle.setTitle("管理地址");
        viewTitle.showBackBtn(true);
        viewTitle.setRightText("新建地址");
        addrAdapter = new AddrAdapter(context, list);
        // Only the pull-down gesture at the top starts a refresh; there is no load-more at the end
        // of the list.
        lvAddr.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        lvAddr.setAdapter(addrAdapter);
        lvAddr.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                getAddrList();
            }
        });
    }

    @Override
    protected void initData() {
        getAddrList();
    }

    @Override
    protected void initListener() {
        viewTitle.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list here is reloaded afterwards only if an AddressNewOne event reaches
                // onEvent, or the user pulls to refresh.
                OtherUtils.openActivity(context, AddrCreateActivity.class, null);
            }
        });

        tvAddrDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rlTip.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Sends a GET with the headers from OtherUtils and handles the reply in a BeanCallback; the
     * body is read from responseText inherited from that callback after its super call.
     */
    private void getAddrList() {
        OkHttpUtils.get().url(ConstantUrl.URL_GET_ADDR_LIST)
                .headers(OtherUtils.getHeaderParams(context))
                .build()
                .execute(new BeanCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        // The reply may come after onDestroy, when the views are unbound.
                        if (isDestroyed()) {
                            return;
                        }
                        // Stopping the indicator on failure keeps the pull header from hanging;
                        // the old entries stay on screen.
                        lvAddr.onRefreshComplete();
                    }

                    @Override
                    public void onResponse(Response response, int id) {
                        super.onResponse(response, id);
                        if (isDestroyed()) {
                            return;
                        }
                        // The indicator is stopped before the code check, so it also stops when
                        // the server reports a failure.
                        lvAddr.onRefreshComplete();
                        JSONObject jsonObject = JSON.parseObject(responseText);
                        // Only the code "000000" replaces the list; any other code leaves the
                        // previous entries shown.
                        if (jsonObject.getString("code").equals("000000")) {

                            // Clearing before addAll keeps repeated refreshes from stacking
                            // duplicate entries.
                            if (list.size() != 0) {
                                list.clear();
                            }
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            // The array is written back to text and parsed again into AddrListBean
                            // objects.
                            List<AddrListBean> addrBeans = JSONArray.parseArray(jsonArray.toString(), AddrListBean.class);
                            list.addAll(addrBeans);
                            addrAdapter.notifyDataSetChanged();

                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in initView; without it the bus would keep delivering events to
        // this destroyed activity.
        EventBus.getDefault().unregister(context);
    }

    /**
     * Runs on the main thread, and each event triggers a full reload of the list rather than
     * inserting one entry.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AddressNewOne addressNewOne) {
        getAddrList();
    }
}
