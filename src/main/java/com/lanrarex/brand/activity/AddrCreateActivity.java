/*
 * Form for creating a shipping address or editing an existing one. initData reads the intent
 * extras, and page type 1 switches to edit mode and loads the stored address into the fields and
 * region ids. The region is picked on CityActivity and comes back as an AddressEvent on the main
 * thread. saveAddr checks the inputs and posts to the add or edit endpoint. On code "000000" it
 * broadcasts two events and closes the screen. The activity stays registered with EventBus from
 * initView until onDestroy.
 */
package com.lanrarex.brand.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lanrarex.brand.R;
import com.lanrarex.brand.event.AddrSelectEvent;
import com.lanrarex.brand.event.AddressEvent;
import com.lanrarex.brand.event.AddressNewOne;
import com.lanrarex.brand.globalfile.ConstantUrl;
import com.lanrarex.brand.okhttps.BeanCallback;
import com.lanrarex.brand.ui.view.TopTitleBar;
import com.lanrarex.brand.utils.OtherUtils;
import com.lanrarex.brand.utils.ToastManager;
import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 地址创建页面
 * <p>
 * 需要传的参数 addrId  PAGE_TYPE 0:新建 1：编辑
 */
public class AddrCreateActivity extends BaseActivity {

    @BindView(R.id.view_title)
    TopTitleBar viewTitle;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.tv_dialog)
    TextView tvDialog;
    @BindView(R.id.et_addr)
    EditText etAddr;
    @BindView(R.id.btn_save)
    Button btnSave;

    public static final String ADDR_ID = "addr_id";
    public static final String PAGE_TYPE = "page_type";

    /**
     * Region ids start empty and are filled either by a picked AddressEvent or by the loaded
     * address. saveAddr refuses to send while proviceId is empty.
     */
    private String proviceId = "";
    private String cityId = "";
    private String areaId = "";

    private int flag_page; //0 新建 1为编辑

    /**
     * Starts empty and is replaced by the ADDR_ID extra whenever the intent has extras. It is sent
     * as addressId on both add and edit.
     */
    private String addrId = "";


    @Override
    public void initView() {
        // Registration must happen before the city picker can reply, and it is paired with
        // unregister in onDestroy. EventBus needs the @Subscribe method below to accept this
        // registration.
        EventBus.getDefault().register(this);

        viewTitle.setTitle("新建收货地址");
        viewTitle.showBackBtn(true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_addr_create;
    }

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Only a PAGE_TYPE of exactly 1 turns on edit mode. Any other value, or a missing key
            // (which Bundle.getInt reads as 0), leaves the form in create mode.
            int pageType = bundle.getInt(PAGE_TYPE);
            addrId = bundle.getString(ADDR_ID);
            if (pageType == 1) {
                flag_page = 1;
                getAddrForId(addrId);
            }
        }
    }


    @Override
    protected void initListener() {
        //保存地址
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveAddr();
            }
        });

        tvDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OtherUtils.openActivity(context, CityActivity.class, null);
            }
        });
    }

    /**
     * 保存地址
     */
    private void saveAddr() {
        // Checks run in form order and stop at the first gap with a toast: name, phone, region,
        // then street address. Only the province id is tested for the region; city and area ids
        // are sent as they are.
        if (TextUtils.isEmpty(etName.getText())) {
            ToastManager.shortToast(context, "请输入姓名");
            return;
        }

        if (TextUtils.isEmpty(etPhone.getText().toString())) {
            ToastManager.shortToast(context, "请输入手机号");
            return;
        }

        if (TextUtils.isEmpty(proviceId)) {
            ToastManager.shortToast(context, "请选择城市");
            return;
        }

        if (TextUtils.isEmpty(etAddr.getText().toString())) {
            ToastManager.shortToast(context, "请输入详细地址");
            return;
        }
        String url = ConstantUrl.URL_POST_ADD_ADDR;
        // The same parameters go to either endpoint; only the URL differs between create and edit.
        if (flag_page == 1) {
            url = ConstantUrl.URL_POST_ADD_EDIT;
        }

        OkHttpUtils.post()
                .url(url)
                .headers(OtherUtils.getHeaderParams(context))
                .addParams("addressId", addrId)
                .addParams("userName", etName.getText().toString())
                .addParams("phone", etPhone.getText().toString())
                .addParams("address", etAddr.getText().toString())
                .addParams("provinceId", proviceId)
                .addParams("cityId", cityId)
                .addParams("distId", areaId)
                .build()
                .execute(new BeanCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                    }

                    @Override
                    public void onResponse(Response response, int id) {
                        super.onResponse(response, id);
                        JSONObject jsonObject = JSON.parseObject(responseText);
                        // The server message is toasted for every parsed reply, before the code is
                        // checked.
                        ToastManager.shortToast(context, jsonObject.getString("message"));
                        if (jsonObject.getString("code").equals("000000")) {
                            // Two events go out, an AddressNewOne with flag 1 and an empty
                            // AddrSelectEvent, for any screens that subscribe to them. Then this
                            // screen closes.
                            AddressNewOne addressNewOne = new AddressNewOne();
                            addressNewOne.setFlag(1);
                            EventBus.getDefault().post(addressNewOne);

                            AddrSelectEvent addrSelectEvent = new AddrSelectEvent();
                            EventBus.getDefault().post(addrSelectEvent);
                            finish();
                        }
                    }
                });
    }

    private void getAddrForId(String id) {
        OkHttpUtils.get()
                .url(ConstantUrl.URL_GET_ADDR_DETAILS)
                .headers(OtherUtils.getHeaderParams(context))
                .addParams("addressId", id)
                .build()
                .execute(new BeanCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                    }

                    @Override
                    public void onResponse(Response response, int id) {
                        super.onResponse(response, id);
                        JSONObject jsonObject = JSON.parseObject(responseText);
                        // Fills the form from data and also stores the region ids, so a save
                        // without a new region pick resends the stored region.
                        if (jsonObject.getString("code").equals("000000")) {
                            JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                            etName.setText(jsonObject1.getString("userName"));
                            etPhone.setText(jsonObject1.getString("phone"));
                            etAddr.setText(jsonObject1.getString("address"));
                            String pName=jsonObject1.getString("provinceName");
                            String cName=jsonObject1.getString("cityName");
                            String dName=jsonObject1.getString("districtName");
                            // Region text is the three names joined by single spaces, the same
                            // format onEvent uses.
                            tvDialog.setText(pName+" "+cName+" "+dName);

                            proviceId=jsonObject1.getString("provinceId");
                            cityId=jsonObject1.getString("cityId");
                            areaId=jsonObject1.getString("distId");
                        }
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AddressEvent addressEvent) {
        // This handler and getAddrForId write the same three ids, so whichever runs last decides
        // what saveAddr sends.
        if (addressEvent != null) {
            proviceId = addressEvent.getProviceId();
            cityId = addressEvent.getCityId();
            areaId = addressEvent.getAreaId();
            tvDialog.setText(addressEvent.getProviceName() + " " + addressEvent.getCityName() + " " + addressEvent.getAreaName());
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops EventBus from delivering events to the destroyed activity and from
        // holding a reference to it.
        EventBus.getDefault().unregister(this);
    }
}
