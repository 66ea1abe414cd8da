/*
 * Builds the account page. One request to the account endpoint fills the avatar, level, level-up
 * amounts and order badges, and rebuilds the menu rows from the reply each time. Fixed controls
 * open settings, the order screen on a given tab, or the membership rule page, whose URL comes
 * from the last reply. The fragment registers itself with EventBus, and each PageMeEvent repeats
 * the same request while views are bound, so the page can be refreshed from elsewhere.
 */
package com.lanrarex.brand.fragment;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanrarex.brand.R;
import com.lanrarex.brand.activity.AccountActivity;
import com.lanrarex.brand.activity.CheckStandActivity;
import com.lanrarex.brand.activity.H5Activity;
import com.lanrarex.brand.activity.InviteActivity;
import com.lanrarex.brand.activity.OrderActivity;
import com.lanrarex.brand.activity.SettingActivity;
import com.lanrarex.brand.bean.UserInfosBean;
import com.lanrarex.brand.event.PageMeEvent;
import com.lanrarex.brand.globalfile.ConstantUrl;
import com.lanrarex.brand.okhttps.BeanCallback;
import com.lanrarex.brand.ui.view.CircleImageView;
import com.lanrarex.brand.utils.LoginUtils;
import com.lanrarex.brand.utils.OtherUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FragmentMe extends BaseFragment {

    /**
     * Empty until the first successful reply, so tapping the rule text before then opens
     * H5Activity with an empty url.
     */
    private String url_vip_rule = "";//对应的会员规则
    /**
     * Holds the flattened menu items from the last reply. Row click listeners read it by index
     * when tapped, so it has to stay in step with the rows in llRoot.
     */
    private List<UserInfosBean.MenusBean> list_menu = new ArrayList<>();
    @BindView(R.id.iv_setting)
    ImageView ivSetting;
    @BindView(R.id.circle_view)
    CircleImageView circleView;
    @BindView(R.id.tv_vip_num)
    TextView tvVipNum;
    @BindView(R.id.tv_vip_rule)
    TextView tvVipRule;
    @BindView(R.id.tv_price_left)
    TextView tvPriceLeft;
    @BindView(R.id.tv_leavel_up)
    TextView tvLeavelUp;
    @BindView(R.id.tv_price_right)
    TextView tvPriceRight;
    @BindView(R.id.tv_leavel_up2)
    TextView tvLeavelUp2;
    @BindView(R.id.rl_order)
    RelativeLayout rlOrder;
    @BindView(R.id.ll_order1)
    LinearLayout llOrder1;
    @BindView(R.id.ll_order2)
    LinearLayout llOrder2;
    @BindView(R.id.ll_order3)
    LinearLayout llOrder3;
    @BindView(R.id.ll_order4)
    LinearLayout llOrder4;
    @BindView(R.id.tv_num1)
    TextView tvNum1;
    @BindView(R.id.tv_num2)
    TextView tvNum2;
    @BindView(R.id.tv_num3)
    TextView tvNum3;
    @BindView(R.id.tv_num4)
    TextView tvNum4;
    @BindView(R.id.ll_root)
    LinearLayout llRoot;

    @Override
    protected void initData() {
        getUserInfos();
    }

    @Override
    public void setView(View view) {
        // The check keeps a repeated setView call from registering twice, which EventBus rejects
        // with an exception.
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);//注册
        }
    }

    @Override
    protected void initView() {
        ivSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OtherUtils.openActivity(activity, SettingActivity.class, null);
            }
        });
        rlOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The order header passes which_page 4. The four order shortcuts below pass 0 to
                // 3, in order.
                bundle.putInt("which_page", 4);
                OtherUtils.openActivity(activity, OrderActivity.class, bundle);
            }
        });
        tvVipRule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // url_vip_rule is read when the tap happens, so the latest reply's value is used.
                bundle.putString("url", url_vip_rule);
                OtherUtils.openActivity(activity, H5Activity.class, bundle);
            }
        });
        llOrder1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("which_page", 0);
                OtherUtils.openActivity(activity, OrderActivity.class, bundle);
            }
        });
        llOrder2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("which_page", 1);
                OtherUtils.openActivity(activity, OrderActivity.class, bundle);
            }
        });
        llOrder3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("which_page", 2);
                OtherUtils.openActivity(activity, OrderActivity.class, bundle);
            }
        });
        llOrder4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("which_page", 3);
                OtherUtils.openActivity(activity, OrderActivity.class, bundle);
            }
        });
        circleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_me, null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * 获取用户信息
     */
    private void getUserInfos() {
        OkHttpUtils.get().url(ConstantUrl.URL_GET_ACCOUNT).headers(OtherUtils.getHeaderParams(activity)).build().execute(new BeanCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
            }

            @Override
            public void onResponse(Response response, int id) {
                super.onResponse(response, id);
                JSONObject object = JSON.parseObject(responseText);
                // A code other than 000000 leaves all views, url_vip_rule and list_menu as they
                // were.
                if (object.getString("code").equals("000000")) {
                    JSONObject object1 = object.getJSONObject("data");
                    UserInfosBean userInfosBean = JSONObject.parseObject(object1.toString(), UserInfosBean.class);
                    ImageLoader.getInstance().displayImage(userInfosBean.getAvatarUrl(), circleView);
                    tvVipNum.setText(userInfosBean.getLevel());
                    url_vip_rule = userInfosBean.getVipRuleUrl();
                    // Both amounts are shown as the raw string from the reply, with a currency
                    // sign in front.
                    tvPriceLeft.setText("￥" + userInfosBean.getNextLevelStillNeedAmount());
                    tvPriceRight.setText("￥" + userInfosBean.getSaveCurrentLevelStillNeedAmount());
                    tvLeavelUp.setText(userInfosBean.getNextLevelTitle());
                    tvLeavelUp2.setText(userInfosBean.getCurrentLevelTitle());
                    // Counts arrive as strings and are compared to "0" exactly. A zero count hides
                    // its badge, and any other text, even "00", is shown.
                    if (userInfosBean.getWaitPayQuantity().equals("0")) {
                        tvNum1.setVisibility(View.GONE);
                    } else {
                        tvNum1.setText(userInfosBean.getWaitPayQuantity());
                        tvNum1.setVisibility(View.VISIBLE);
                    }
                    if (userInfosBean.getWaitSendQuantity().equals("0")) {
                        tvNum2.setVisibility(View.GONE);
                    } else {
                        tvNum2.setText(userInfosBean.getWaitSendQuantity());
                        tvNum2.setVisibility(View.VISIBLE);
                    }
                    if (userInfosBean.getWaitReceiveQuantity().equals("0")) {
                        tvNum3.setVisibility(View.GONE);
                    } else {
                        tvNum3.setText(userInfosBean.getWaitReceiveQuantity());
                        tvNum3.setVisibility(View.VISIBLE);
                    }
                    // Stores the phone, avatar URL and level through LoginUtils on every
                    // successful reply.
                    LoginUtils.setPhone(activity, userInfosBean.getPhone());
                    LoginUtils.setImgUri(activity, userInfosBean.getAvatarUrl());
                    LoginUtils.setVipLeavel(activity, userInfosBean.getLevel());
                    List<List<UserInfosBean.MenusBean>> m = userInfosBean.getMenus();
                    // Both are emptied first, so a repeated refresh replaces the rows instead of
                    // adding a second copy.
                    list_menu.clear();
                    llRoot.removeAllViews();
                    // Flattens the nested groups in order and flags only the items of the first
                    // group. For example, groups [[a,b],[c]] give list_menu [a,b,c] with a and b
                    // flagged 1, so a and b get the bold divider and c gets the thin one.
                    for (int i = 0; i < m.size(); i++) {
                        List<UserInfosBean.MenusBean> menu = m.get(i);
                        for (int j = 0; j < menu.size(); j++) {
                            if (i == 0) {
                                menu.get(j).setFlag(1);//该页面只有第一组有标记,其他都没有标记
                            }
                            list_menu.add(menu.get(j));
                        }
                    }
                    for (int i = 0; i < list_menu.size(); i++) {
                        View view = LayoutInflater.from(activity).inflate(R.layout.item_me, null);
                        View line_bold = view.findViewById(R.id.line_bold);
                        View line = view.findViewById(R.id.line);
                        RelativeLayout rl_root = (RelativeLayout) view.findViewById(R.id.rl_root);
                        ImageView iv_left = (ImageView) view.findViewById(R.id.iv_left);
                        TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
                        TextView tv_num = (TextView) view.findViewById(R.id.tv_num);
                        // Each row shows exactly one of its two dividers, chosen by the flag set
                        // above.
                        if (list_menu.get(i).getFlag() == 1) {
                            line_bold.setVisibility(View.VISIBLE);
                        } else {
                            line.setVisibility(View.VISIBLE);
                        }

                        // Only the account row shows its tip, parsed as HTML, in the count text.
                        if (list_menu.get(i).getPage().equals("account")) {
                            tv_num.setText(Html.fromHtml(list_menu.get(i).getTip()));
                        }
                        tv_name.setText(list_menu.get(i).getTitle());
                        ImageLoader.getInstance().displayImage(list_menu.get(i).getIcon(), iv_left);
                        // A copy of the index is made for the listener, which looks the item up in
                        // list_menu at tap time instead of holding the item itself.
                        final int w = i;
                        rl_root.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Rows whose page is not check_stand, account or invite do nothing
                                // when tapped.
                                if (list_menu.get(w).getPage().equals("check_stand")) {
                                    OtherUtils.openActivity(activity, CheckStandActivity.class, null);
                                }
                                if (list_menu.get(w).getPage().equals("account")) {
                                    tv_num.setText(Html.fromHtml(list_menu.get(w).getTip()));
                                    Bundle bundle = new Bundle();
                                    // The raw tip string, not the HTML-rendered text, is passed as
                                    // account_num.
                                    bundle.putString("account_num", list_menu.get(w).getTip());
                                    OtherUtils.openActivity(activity, AccountActivity.class, bundle);
                                }
                                if (list_menu.get(w).getPage().equals("invite")) {
                                    OtherUtils.openActivity(activity, InviteActivity.class, null);
                                }
                            }
                        });
                        llRoot.addView(view);
                    }
                }
            }
        });
    }

    /**
     * 收到页面刷新事件时重新获取用户信息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final PageMeEvent event) {
        // ivSetting is set by the view binding and nulled by its unbind, so this check skips
        // events that arrive while no views are bound.
        if (ivSetting != null) {
            getUserInfos();
        }
    }
}
