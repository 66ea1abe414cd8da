/*
 * Shows and edits self-service checkout settings: an on/off switch, a second switch that chooses
 * the receive type ("own" or "others"), and an address that applies when the type is "own".
 * getData loads the current settings, sets both switches and the address block, and records the on
 * state under the "is_stand" preference. The switch listeners then rewrite the active and
 * receiveType fields and reveal the save button. Picking an address happens in AddrSelectActivity,
 * and its AddrSelectEvent updates addrId and the address views here. saveData posts all the
 * fields, then on success stores "is_stand" to match and closes the screen.
 */
package com.lanrarex.brand.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import ch.ielse.view.SwitchView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanrarex.brand.R;
import com.lanrarex.brand.event.AddrSelectEvent;
import com.lanrarex.brand.globalfile.ConstantUrl;
import com.lanrarex.brand.okhttps.BeanCallback;
import com.lanrarex.brand.ui.view.CircleImageView;
import com.lanrarex.brand.ui.view.TopTitleBar;
import com.lanrarex.brand.utils.OtherUtils;
import com.lanrarex.brand.utils.SPUtils;
import com.lanrarex.brand.utils.ToastManager;
import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CheckStandActivity extends BaseActivity {
    @BindView(R.id.tv_left)
    TextView tvLeft;
    @BindView(R.id.tv_left1)
    TextView tvLeft1;
    @BindView(R.id.switchView)
    SwitchView switchView;
    @BindView(R.id.rl_setting_pay)
    RelativeLayout rlSettingPay;
    @BindView(R.id.rl_setting_pay1)
    RelativeLayout rlSettingPay1;
    @BindView(R.id.view_title)
    TopTitleBar viewTitle;
    @BindView(R.id.tv_left2)
    TextView tvLeft2;
    @BindView(R.id.switchView1)
    SwitchView switchView1;
    @BindView(R.id.rl_addr_title)
    RelativeLayout rlAddrTitle;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_addr)
    TextView tvAddr;
    @BindView(R.id.tv_addr_select)
    TextView tvAddrSelect;
    @BindView(R.id.cir_header)
    CircleImageView cirHeader;
    @BindView(R.id.tv_nikename)
    TextView tvNikename;
    @BindView(R.id.btn_save)
    Button btnSave;
    @BindView(R.id.ll_addr)
    LinearLayout llAddr;
    @BindView(R.id.ll_addr_buttom)
    LinearLayout llAddrB;
    /**
     * Kept as the string "true" or "false" because it is sent to the server as-is.
     */
    private String active = "false";
    /**
     * avatarUrl and nickName come only from getData and are sent back unchanged by saveData.
     */
    private String avatarUrl;
    private String nickName;
    private String receiveType = "others";
    /**
     * Empty until getData loads an "own" address or an AddrSelectEvent supplies one.
     */
    private String addrId = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_checkstand;
    }

    @Override
    protected void initView() {
        // Registration here pairs with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        viewTitle.setTitle("自助收银台");
        viewTitle.showBackBtn(true);
        // The same colour is passed for both arguments, so both states use the one orange.
        switchView.setColor(context.getResources().getColor(R.color.orange_main), context.getResources().getColor(R.color.orange_main));
        switchView1.setColor(context.getResources().getColor(R.color.orange_main), context.getResources().getColor(R.color.orange_main));
        switchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any toggle reveals the save button, because saving is the only way to submit the
                // change.
                btnSave.setVisibility(View.VISIBLE);
                // Turning the first switch off hides the second switch row and the address block;
                // turning it on shows the address block only for the own receive type.
                if (switchView.isOpened()) {
                    active = "true";
                    rlSettingPay1.setVisibility(View.VISIBLE);
                    llAddr.setVisibility(receiveType.equals("own") ? View.VISIBLE : View.GONE);
                } else {
                    active = "false";
                    rlSettingPay1.setVisibility(View.GONE);
                    llAddr.setVisibility(View.GONE);
                }
            }
        });
        switchView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnSave.setVisibility(View.VISIBLE);
                // The second switch sets receiveType directly. With "own" the address block
                // appears, even if no address has been chosen yet.
                if (switchView1.isOpened()) {
                    receiveType = "own";
                    llAddr.setVisibility(View.VISIBLE);
                    btnSave.setVisibility(View.VISIBLE);
                } else {
                    receiveType = "others";
                    llAddr.setVisibility(View.GONE);
                }
            }
        });

    }

    @Override
    protected void initData() {
        // Loading runs once, when the screen is set up. The switch state shown before the response
        // arrives is the layout default.
        getData();
    }

    @Override
    protected void initListener() {
        tvAddrSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OtherUtils.openActivity(context, AddrSelectActivity.class, null);
            }
        });
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveData();
            }
        });
    }

    private void getData() {
        OkHttpUtils.get()
                .url(ConstantUrl.URL_GET_CHECK_STAND)
                .headers(OtherUtils.getHeaderParams(context))
                .build().execute(new BeanCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
            }

            @Override
            public void onResponse(Response response, int id) {
                super.onResponse(response, id);
                JSONObject jsonObject = JSON.parseObject(responseText);
                if (jsonObject.getString("code").equals("000000")) {
                    JSONObject jo = jsonObject.getJSONObject("data");
                    // The server's value replaces the local one. Only the exact string "false" is
                    // treated as off; anything else counts as on.
                    active = jo.getString("active");
                    avatarUrl = jo.getString("avatarUrl");
                    nickName = jo.getString("nickName");
                    ImageLoader.getInstance().displayImage(avatarUrl, cirHeader);
                    tvNikename.setText(nickName);
                    if (active.equals("false")) {
                        // The "is_stand" preference is written here to mirror the loaded state,
                        // and it is written again by saveData.
                        SPUtils.put(context, "is_stand", "off");
                        switchView.setOpened(false);
                        llAddr.setVisibility(View.GONE);//自取地址
                        rlSettingPay1.setVisibility(View.GONE);
                    } else {
                        SPUtils.put(context, "is_stand", "on");
                        switchView.setOpened(true);
                        rlSettingPay1.setVisibility(View.VISIBLE);
                        // receiveType is read from the server only while the switch is on.
                        // Otherwise the local default "others" remains.
                        receiveType = jo.getString("receiveType");
                        if (receiveType.equals("own")) {
                            // For "own" the response must include an address object. Its addressId
                            // becomes addrId, which saveData sends.
                            JSONObject jo1 = jo.getJSONObject("address");
                            addrId = jo1.getString("addressId");
                            String name = jo1.getString("userName");
                            String phone = jo1.getString("phone");
                            String addr = jo1.getString("fullAddress");
                            tvName.setText(name);
                            tvPhone.setText(phone);
                            tvAddr.setText(addr);
                            switchView1.setOpened(true);
                            rlSettingPay1.setVisibility(View.VISIBLE);
                            // llAddrB is shown only here and in the event handler, so it stays
                            // hidden until an address is known.
                            llAddrB.setVisibility(View.VISIBLE);
                            llAddr.setVisibility(View.VISIBLE);
                        } else {
                            switchView1.setOpened(false);
                            llAddr.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });
    }

    /**
     * Posts the current field values. addressUniqueId is addrId, which may still be empty for
     * "others".
     */
    private void saveData() {
        OkHttpUtils.post()
                .url(ConstantUrl.URL_POST_CHECK_STAND_SAVE)
                .headers(OtherUtils.getHeaderParams(context))
                .addParams("active", active)
                .addParams("avatarUrl", avatarUrl)
                .addParams("nickName", nickName)
                .addParams("receiveType", receiveType)
                .addParams("addressUniqueId", addrId)
                .build().execute(new BeanCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
            }

            @Override
            public void onResponse(Response response, int id) {
                super.onResponse(response, id);
                JSONObject jsonObject = JSON.parseObject(responseText);
                if (jsonObject.getString("code").equals("000000")) {
                    // The preference follows the local active value when the response arrives,
                    // matching what was posted.
                    if (active.equals("true")) {
                        SPUtils.put(context, "is_stand", "on");
                    } else {
                        SPUtils.put(context, "is_stand", "off");
                    }
                    // The screen closes only on success. On failure the server message is shown
                    // and the screen stays open for another try.
                    finish();
                } else {
                    ToastManager.shortToast(context, jsonObject.getString("message"));
                }
            }
        });
    }


    /**
     * Sticky, so an AddrSelectEvent posted before registration is still delivered. MAIN keeps view
     * updates on the UI thread. The empty event that AddrCreateActivity posts after a save carries
     * no address and is ignored.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventBus(AddrSelectEvent event) {
        if (event.getAddrId() == null) return;
        // Storing addrId here makes the next save send the selected address.
        addrId = event.getAddrId();
        String name = event.getName();
        String phone = event.getPhone();
        String addr = event.getAddr();
        tvName.setText(name);
        tvPhone.setText(phone);
        tvAddr.setText(addr);
        llAddrB.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops further events from reaching this destroyed activity's views.
        EventBus.getDefault().unregister(this);
    }
}
