/*
 * Lets the user pick a province, then a city, then an area from lists fetched from the server,
 * then posts the chosen ids and names as an AddressEvent and closes. initData loads the top level
 * with an empty parent id. Each tap stores the tapped item's id and name for the current level
 * and, below the third level, requests that item's children. Each successful reply replaces the
 * contents of the one list the adapter shows, and taps less than a second apart are dropped.
 */
package com.lanrarex.brand.activity;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanrarex.brand.R;
import com.lanrarex.brand.adapter.CityAdapter;
import com.lanrarex.brand.bean.ProviceBean;
import com.lanrarex.brand.event.AddressEvent;
import com.lanrarex.brand.globalfile.ConstantUrl;
import com.lanrarex.brand.okhttps.BeanCallback;
import com.lanrarex.brand.ui.view.TopTitleBar;
import com.lanrarex.brand.ui.widget.LoadingDialog;
import com.lanrarex.brand.utils.OtherUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CityActivity extends BaseActivity {

    @BindView(R.id.view_title)
    TopTitleBar viewTitle;
    @BindView(R.id.lv_city)
    ListView lvCity;
    /**
     * The single list instance shared with the adapter. Replies refill it in place instead of
     * replacing it, so the adapter always sees the current items.
     */
    private List<ProviceBean> list = new ArrayList<>();
    private CityAdapter cityAdapter;
    /**
     * The level the list shows: 1 is province, 2 is city, 3 is area. A pick at 3 completes the
     * selection.
     */
    private int flag = 1;
    /**
     * Ids and names collected level by level. Each stays empty until its level is picked, and a
     * later pick at the same level overwrites it.
     */
    private String proviceId = "";
    private String cityId = "";
    private String areaId = "";
    private String proviceName = "";
    private String cityName = "";
    private String areaName = "";

    @Override
    public void initView() {
        // This registration is undone in onDestroy.
        EventBus.getDefault().register(context);
        viewTitle.setTitle("选择城市");
        viewTitle.showBackBtn(true);
        cityAdapter = new CityAdapter(context, list);
        lvCity.setAdapter(cityAdapter);
        lvCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                if (isFastDoubleClick()) {
                    return;
                }
                if (flag == 1) {
                    // position indexes the list as currently shown, which matches flag because the
                    // response handler changes both together.
                    proviceId = list.get(position).getAddrId();
                    proviceName = list.get(position).getAddrName();
                }
                if (flag == 2) {
                    cityId = list.get(position).getAddrId();
                    cityName = list.get(position).getAddrName();
                }
                if (flag == 3) {
                    areaId = list.get(position).getAddrId();
                    areaName = list.get(position).getAddrName();
                }
                // The level moves on only when the next level's list has come, so a failed load
                // leaves the picked level's list tappable again.
                if (flag == 3) {
                    AddressEvent event = new AddressEvent();
                    event.setProviceId(proviceId);
                    event.setProviceName(proviceName);
                    event.setCityId(cityId);
                    event.setCityName(cityName);
                    event.setAreaId(areaId);
                    event.setAreaName(areaName);
                    EventBus.getDefault().post(event);
                    finish();

                } else {
                    // Example: at level 1, tapping a province with id P requests level 2 with
                    // parentId P, and flag becomes 2 only when that reply succeeds.
                    getCityInfos(flag + 1, list.get(position).getAddrId());
                }
            }
        });
    }

    /**
     * Time of the last accepted tap. It starts at 0, so the first tap always passes.
     */
    private long lastClickTime;

    private boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        // Rejects a tap 1 to 999 ms after the last accepted one. If a tap is accepted at 5000, one
        // at 5400 is dropped and does not reset the timer, so one at 6100 (1100 after 5000)
        // passes. A gap of 0 ms, or a negative gap after a clock change, is not rejected.
        if (0 < timeD && timeD < 1000) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AddressEvent event) {
    }

    @Override
    protected void initData() {
        getCityInfos(flag, "");
    }

    /**
     * The flag parameter is the level being requested and shadows the field. The field is updated
     * only once the reply succeeds.
     */
    private void getCityInfos(int flag, String id) {
        LoadingDialog.showDialog((Activity) context, false);
        OkHttpUtils.get().url(ConstantUrl.URL_GET_CITY)
                .headers(OtherUtils.getHeaderParams(context))
                .addParams("parentId", id).build().execute(new BeanCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                // On failure the dialog is closed, and the list and level stay as they were.
                LoadingDialog.dismiss((Activity) CityActivity.this.context);
            }

            @Override
            public void onResponse(Response response, int id) {
                LoadingDialog.dismiss((Activity) CityActivity.this.context);
                // super.onResponse runs before responseText is parsed below.
                super.onResponse(response, id);
                JSONObject object = JSON.parseObject(responseText);
                // A code other than 000000 leaves the list and level unchanged, with only the
                // dialog closed.
                if (object.getString("code").equals("000000")) {
                    CityActivity.this.flag = flag;
                    JSONArray jsonArray = object.getJSONArray("data");
                    List<ProviceBean> listp = JSONArray.parseArray(jsonArray.toString(), ProviceBean.class);
                    // An empty data array leaves the list empty, so no item can be tapped at that
                    // level.
                    if (CityActivity.this.list.size() != 0) {
                        CityActivity.this.list.clear();
                    }
                    CityActivity.this.list.addAll(listp);
                    cityAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView.
        EventBus.getDefault().unregister(context);
    }

    @Override
    protected int getLayoutId() {
        // This layout must contain view_title and lv_city, because CityActivity_ViewBinding
        // requires both.
        return R.layout.activity_city;
    }

    @Override
    protected void initListener() {

    }
}
