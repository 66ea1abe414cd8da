/*
 * Lets the user pick an address: it loads the same address list as the manager screen and flags
 * the entry whose id matches the one passed in the intent. initData reads that id into addrId
 * before the first request, and every reply compares each fetched bean against it, setting isCheck
 * to 1 on a match before the beans join the adapter's list. Reloads come from the initial load and
 * from pulling down. The title bar's right action opens AddrManagerActivity.
 */
package com.lanrarex.brand.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanrarex.brand.R;
import com.lanrarex.brand.adapter.AddrSelectAdapter;
import com.lanrarex.brand.bean.AddrListBean;
import com.lanrarex.brand.globalfile.ConstantUrl;
import com.lanrarex.brand.okhttps.BeanCallback;
import com.lanrarex.brand.ui.view.TopTitleBar;
import com.lanrarex.brand.utils.OtherUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class AddrSelectActivity extends BaseActivity {
    /**
     * Intent extra key under which a caller passes the id of the address to preselect.
     */
    public static final String ADDR_ID = "address_id";
    @BindView(R.id.view_title)
    TopTitleBar viewTitle;
    @BindView(R.id.lv_addr_select)
    PullToRefreshListView lvAddrSelect;
    private List<AddrListBean> list = new ArrayList<>();
    private AddrSelectAdapter addrSelectAdapter;
    /**
     * If the extras carry no such key, getString returns null; equals then never matches, so no
     * entry is flagged.
     */
    private String addrId = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_addr_select;
    }

    @Override
    protected void initView() {
        viewTitle.setTitle("选择地址");
        viewTitle.showBackBtn(true);
        viewTitle.setRightText("管理地址");
        lvAddrSelect.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        lvAddrSelect.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                getAddrList();
            }
        });
        addrSelectAdapter = new AddrSelectAdapter(context, list);
        lvAddrSelect.setAdapter(addrSelectAdapter);
    }

    @Override
    protected void initData() {
        // addrId has to be set before getAddrList, because the matching happens inside the reply.
        Bundle extras = getIntent().getExtras();
        if (extras!=null) {
            addrId = extras.getString(ADDR_ID);
        }
        getAddrList();
    }

    @Override
    protected void initListener() {
        viewTitle.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This screen neither registers for events nor reloads on resume, so changes made
                // in the manager appear here only after a pull refresh.
                OtherUtils.openActivity(context, AddrManagerActivity.class, null);
            }
        });
    }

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
                        lvAddrSelect.onRefreshComplete();
                    }

                    @Override
                    public void onResponse(Response response, int id) {
                        super.onResponse(response, id);
                        if (isDestroyed()) {
                            return;
                        }
                        // Stopped before parsing, so the indicator also ends when the code is not
                        // a success.
                        lvAddrSelect.onRefreshComplete();
                        JSONObject jsonObject = JSON.parseObject(responseText);
                        if (jsonObject.getString("code").equals("000000")) {

                            // Without clearing, each refresh would append a second copy of every
                            // address.
                            if (list.size() != 0) {
                                list.clear();
                            }
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            List<AddrListBean> addrBeans = JSONArray.parseArray(jsonArray.toString(), AddrListBean.class);
                            // For example, with addrId "7" and fetched ids "5" and "7", only the
                            // second bean gets isCheck 1. The beans are parsed fresh on each
                            // reply.
                            for (int i = 0; i < addrBeans.size(); i++) {
                                if (addrBeans.get(i).getAddressId().equals(addrId)) {
                                    addrBeans.get(i).setIsCheck(1);
                                }
                            }
                            list.addAll(addrBeans);
                            addrSelectAdapter.notifyDataSetChanged();

                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
