/*
 * Shows the signed-in user's account settings: initView sets the title bar, initData fills avatar,
 * phone and VIP level from LoginUtils, and initListener sets the switch from the stored "remark"
 * value and gives each row a click action. The switch's state lives only in SPUtils under
 * "remark": it is read once when listeners are set up and written on every click. Logout goes
 * through a GET request, and local data is torn down only when the response code is "000000". The
 * view fields are filled by SettingActivity_ViewBinding from the ids in their annotations.
 */
package com.lanrarex.brand.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import ch.ielse.view.SwitchView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanrarex.brand.R;
import com.lanrarex.brand.event.LogoutEvent;
import com.lanrarex.brand.globalfile.ConstantUrl;
import com.lanrarex.brand.globalfile.MyApp;
import com.lanrarex.brand.okhttps.BeanCallback;
import com.lanrarex.brand.ui.view.CircleImageView;
import com.lanrarex.brand.ui.view.TopTitleBar;
import com.lanrarex.brand.utils.LoginUtils;
import com.lanrarex.brand.utils.OtherUtils;
import com.lanrarex.brand.utils.SPUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class SettingActivity extends BaseActivity {

    /**
     * Each annotated field is looked up by its id in SettingActivity_ViewBinding. The ivRight*
     * arrows, rlCir, rlPhone and rlOrderSetting are bound but get no listener in this class.
     */
    @BindView(R.id.view_title)
    TopTitleBar viewTitle;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.circle_view)
    CircleImageView circleView;
    @BindView(R.id.rl_cir)
    RelativeLayout rlCir;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.rl_phone)
    RelativeLayout rlPhone;
    @BindView(R.id.iv_right2)
    ImageView ivRight2;
    @BindView(R.id.tv_vip_leavel)
    TextView tvVipLeavel;
    @BindView(R.id.rl_vip_leavel)
    RelativeLayout rlVipLeavel;
    @BindView(R.id.iv_right3)
    ImageView ivRight3;
    @BindView(R.id.rl_wx_setting)
    RelativeLayout rlWxSetting;
    @BindView(R.id.iv_right4)
    ImageView ivRight4;
    @BindView(R.id.rl_addr)
    RelativeLayout rlAddr;
    @BindView(R.id.iv_right5)
    ImageView ivRight5;
    @BindView(R.id.rl_dis_setting)
    RelativeLayout rlDisSetting;
    @BindView(R.id.switchView)
    SwitchView switchView;
    @BindView(R.id.rl_order_setting)
    RelativeLayout rlOrderSetting;
    @BindView(R.id.iv_right6)
    ImageView ivRight6;
    @BindView(R.id.rl_setting)
    RelativeLayout rlSetting;
    @BindView(R.id.btn_unlogin)
    Button btnUnlogin;

    /**
     * The layout must contain every id bound above, because the binding's required lookups throw
     * when an id is missing.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initView() {
        viewTitle.setTitle("账户设置");
        viewTitle.showBackBtn(true);
    }

    /**
     * Values come from what LoginUtils has stored for the current login, so they show the last
     * saved profile rather than a fresh server copy. The avatar is loaded asynchronously into
     * circleView.
     */
    @Override
    protected void initData() {
        //头像
        ImageLoader.getInstance().displayImage(LoginUtils.getImgUri(context), circleView);
        tvPhone.setText(LoginUtils.getPhone(context));
        tvVipLeavel.setText(LoginUtils.getVipLeavel(context));
    }

    @Override
    protected void initListener() {



        // If "remark" was never stored, it reads as "off" (as in the add-to-cart rows), so the
        // switch starts closed.
        if (SPUtils.get(context, "remark","off").equals("on")) {
            switchView.setOpened(true);
        } else {
            switchView.setOpened(false);
        }

        switchView.setColor(context.getResources().getColor(R.color.orange_main),context.getResources().getColor(R.color.orange_main));

        // Stores the switch's isOpened state as "on" or "off", the same two values the check above
        // compares against, so the choice survives the next visit to this screen.
        switchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (switchView.isOpened()) {
                    SPUtils.put(context, "remark", "on");
                } else {
                    SPUtils.put(context, "remark", "off");
                }
            }
        });

        //其他设置
        rlSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OtherUtils.openActivity(context, SettingDetailsActivity.class, null);
            }
        });

        //退出登录
        btnUnlogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logout();
            }
        });

        //vip
        rlVipLeavel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OtherUtils.openActivity(context, VipActivity.class, null);
            }
        });

        //绑定
        rlWxSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OtherUtils.openActivity(context, AccountBindActivity.class, null);
            }
        });

        //地址管理
        rlAddr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OtherUtils.openActivity(context, AddrManagerActivity.class, null);
            }
        });

        rlDisSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OtherUtils.openActivity(context, DispSettingActivity.class, null);
            }
        });


    }

    /**
     * Sends the logout request with the shared header params. onError only delegates to
     * BeanCallback, so a failed request leaves the stored login data and this screen as they are.
     */
    private void logout() {
        OkHttpUtils
                .get()
                .url(ConstantUrl.URL_GET_UNLOGIN)
                .headers(OtherUtils.getHeaderParams(context))
                .build()
                .execute(new BeanCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);

                    }

                    @Override
                    public void onResponse(Response response, int id) {
                        super.onResponse(response, id);
                        // responseText is a BeanCallback field and is read only after super.onResponse
                        // has run.
                        JSONObject object = JSON.parseObject(responseText);
                        // Chat is stopped before user info and local storage are cleared.
                        // SPUtils.clear also drops "remark", so the switch starts closed after the
                        // next login. The sticky post lets EventBus subscribers that register
                        // later still receive the LogoutEvent, and finish() keeps back navigation
                        // from the login screen from returning here.
                        if (object.getString("code").equals("000000")) {
                            //关闭聊天
                            MyApp.toChatStop();
                            //清空用户信息
                            LoginUtils.logoutUserinfos(context);
                            //清空本地存储
                            SPUtils.clear(context);
                            EventBus.getDefault().postSticky(new LogoutEvent());
                            OtherUtils.openActivity(context, LoginActivity.class, null);
                            finish();
                        }
                    }
                });
    }
}
