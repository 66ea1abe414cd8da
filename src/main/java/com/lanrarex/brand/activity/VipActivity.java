/*
 * Shows the user's VIP level and runs the purchase of it as a chain of asynchronous requests. On
 * start, getData fills the bound views with the level, avatar, description, picture and rule link.
 * Tapping pay calls getPayInfos, which fetches a price and uniqueId and opens DialogForPay; the
 * channel picked there drives prePay. prePay hands the server's order data either to the WeChat
 * SDK through toWxPay or to Alipay's PayTask on a worker thread. The Alipay result returns through
 * mHandler, and on its success status getAuthodState posts the order id and reloads the page;
 * type_pay and uniqueId are set early in this chain and read by its later steps.
 */
package com.lanrarex.brand.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanrarex.brand.R;
import com.lanrarex.brand.alipay.PayResult;
import com.lanrarex.brand.bean.VipBean;
import com.lanrarex.brand.bean.WxPayBean;
import com.lanrarex.brand.globalfile.ConstantUrl;
import com.lanrarex.brand.globalfile.MyApp;
import com.lanrarex.brand.okhttps.BeanCallback;
import com.lanrarex.brand.ui.view.CircleImageView;
import com.lanrarex.brand.ui.view.TopTitleBar;
import com.lanrarex.brand.ui.widget.DialogForPay;
import com.lanrarex.brand.utils.LoginUtils;
import com.lanrarex.brand.utils.OtherUtils;
import com.lanrarex.brand.utils.SPUtils;
import com.lanrarex.brand.utils.ToastManager;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class VipActivity extends BaseActivity {

    @BindView(R.id.view_title)
    TopTitleBar viewTitle;
    @BindView(R.id.circle_view)
    CircleImageView circleView;
    @BindView(R.id.rb_motion)
    RatingBar rbMotion;
    @BindView(R.id.tv_vip)
    TextView tvVip;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.iv_type)
    ImageView ivType;
    @BindView(R.id.tv_leavel_rule)
    TextView tvLeavelRule;
    @BindView(R.id.tv_info1)
    TextView tvInfo1;
    @BindView(R.id.btn_pay)
    Button btnPay;

    /**
     * Holds the rule link from the latest getData response; it is null until one arrives, and the
     * rule text's click passes whatever it holds at tap time.
     */
    private String ruleUrl;

    /**
     * Channel chosen in the pay dialog, -1 until one is chosen; prePay sends it as payChannel and,
     * on a response with data, acts only on 2 (WeChat) or 1 (Alipay).
     */
    private int type_pay = -1;
    /**
     * Order id from the latest getPayInfos response, kept so the dialog callback can hand it to
     * prePay.
     */
    private String uniqueId = "";
    @Override
    protected int getLayoutId() {
        return R.layout.activity_vip;
    }

    @Override
    protected void initView() {
        viewTitle.setTitle("会员等级");
        viewTitle.showBackBtn(true);

        // Whole-number steps, so the level parsed in getData shows as whole stars.
        rbMotion.setStepSize(1.0f);
    }

    @Override
    protected void initData() {
        getData();
    }

    @Override
    protected void initListener() {
        // Reads ruleUrl when tapped, not when the listener is set, so it picks up the link that
        // getData stored.
        tvLeavelRule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("url",ruleUrl);
                OtherUtils.openActivity(context,H5Activity.class,bundle);
            }
        });
        btnPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap requests a fresh price and uniqueId and so opens a new dialog.
                getPayInfos();
            }
        });
    }

    /**
     * money goes to the dialog for display only; the amount actually charged comes from the order
     * data that prePay receives.
     */
    private void loadPayPop(String money){
        DialogForPay dialogForPay = new DialogForPay(context,R.style.MyDialog_30,money);
        dialogForPay.setICallBack(new DialogForPay.ICallBack() {
            @Override
            public void getPayType(int type) {
                // Must be set before prePay, which reads type_pay both to build its request and
                // again when its response arrives.
                type_pay = type;
                prePay(uniqueId);
            }
        });
        dialogForPay.show();
    }

    /**
     * 开通会员界面接口
     */
    private void getData() {
        // Loads the VIP page; the view updates run only when the response code equals "000000",
        // and onError adds nothing to BeanCallback's own handling.
        OkHttpUtils
                .get()
                .url(ConstantUrl.URL_GET_VIP_PAY)
                .headers(OtherUtils.getHeaderParams(context))
                .build()
                .execute(new BeanCallback(){
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                    }

                    @Override
                    public void onResponse(Response response, int id) {
                        super.onResponse(response, id);
                        // responseText is a field of BeanCallback, not of this class.
                        JSONObject jsonObject = JSON.parseObject(responseText);
                        if(jsonObject.getString("code").equals("000000")){
                            VipBean vipBean = JSONObject.parseObject(jsonObject.
                                    getJSONObject("data").toString(),VipBean.class);
                            ImageLoader.getInstance().displayImage(vipBean.getAvatarUrl(),circleView);
                            // For example, a level of "3" gives a rating of 3.0 and the text
                            // "VIP3"; a level that is not a number makes Float.parseFloat throw
                            // NumberFormatException.
                            rbMotion.setRating(Float.parseFloat(vipBean.getLevel()));
                            tvVip.setText("VIP"+vipBean.getLevel());
                            tvTime.setText(vipBean.getDesc());
                            ImageLoader.getInstance().displayImage(
                                    vipBean.getPicUrl(),ivType);
                            ruleUrl = vipBean.getRuleUrl();
                            tvInfo1.setText(vipBean.getText());
                        }
                    }
                });
    }

    /**
     * 获取开通会员金额
     */
    private void getPayInfos() {
        // Second endpoint; its data holds the price to show and the uniqueId of the order to pay.
        OkHttpUtils
                .get()
                .url(ConstantUrl.URL_GET_VIP_PAY2)
                .headers(OtherUtils.getHeaderParams(context))
                .build()
                .execute(new BeanCallback(){
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                    }

                    @Override
                    public void onResponse(Response response, int id) {
                        super.onResponse(response, id);
                        JSONObject jsonObject = JSON.parseObject(responseText);
                        if(jsonObject.getString("code").equals("000000")){
                            JSONObject result = jsonObject.getJSONObject("data");
                            String money = result.getString("price");
                            // Overwritten on each request, so the dialog always pays the order
                            // fetched last.
                            uniqueId = result.getString("uniqueId");
                            loadPayPop(money);
                        }
                    }
                });
    }

    /**
     * 开通会员
     */
    private void prePay(String uniqueId){
        // Saved before the request because the Alipay result handler reads the id back from
        // SPUtils under "order_payid" rather than from a field.
        SPUtils.put(context, "order_payid", uniqueId);
        OkHttpUtils
                .get()
                .url(ConstantUrl.URL_GET_VIP_PAY3)
                .headers(OtherUtils.getHeaderParams(context))
                .addParams("payChannel",type_pay+"")
                .addParams("uniqueId",uniqueId)
                .build()
                .execute(new BeanCallback(){
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                    }

                    @Override
                    public void onResponse(Response response, int id) {
                        super.onResponse(response, id);
                        JSONObject jsonObject = JSON.parseObject(responseText);
                        if(jsonObject.getString("code").equals("000000")){
                            JSONObject data1 = jsonObject.getJSONObject("data");
                            // The two checks are independent, but type_pay holds one value, so at
                            // most one branch runs; any other value leaves the data unused.
                            if(type_pay == 2){
                                // Tells WeChat's answer screen (its only reader) that this is VIP.
                                SPUtils.put(context, "order_type", 1);
                                WxPayBean wxPayBean = JSON.parseObject(data1.getJSONObject(
                                            "weixinPayData").toString(),WxPayBean.class);
                                toWxPay(wxPayBean);
                            }
                            if(type_pay == 1){
                                // The alipayData string is passed to PayTask unchanged.
                                String payInfo =  data1.getString("alipayData");
                                aliPay(payInfo);
                            }
                        }else{
                            // On any other code the server's message is shown as a toast.
                            ToastManager.shortToast(context,jsonObject.getString("message"));
                        }
                    }
                });
    }


    /**
     * Copies the server-signed order fields into a WeChat PayReq and sends it; the outcome of that
     * payment is not handled in this class.
     */
    private void toWxPay(WxPayBean wxPayBean) {
        PayReq req = new PayReq();
        req.appId = wxPayBean.getAppid();
        req.partnerId = wxPayBean.getPartnerid();
        req.prepayId = wxPayBean.getPrepayid();
        req.nonceStr = wxPayBean.getNoncestr();
        req.timeStamp = wxPayBean.getTimestamp();
        // A fixed literal rather than a server value, as the WeChat app-pay request expects.
        req.packageValue = "Sign=WXPay";
        req.sign = wxPayBean.getSign();
        MyApp.getWXAPIInstance().sendReq(req);
    }


    /**
     * Tags the message so handleMessage can recognise an Alipay result.
     */
    public static final int SDK_PAY_FLAG = 1;
    private void aliPay(final String payInfo){
        // payV2 blocks until the Alipay flow ends, so it runs on a new thread and posts its result
        // map back instead of returning it.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask((Activity)context);
                // 调用支付接口，获取支付结果
                Map<String, String> result = alipay.payV2(payInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                // mHandler is created with the activity on the main thread, so the result and its
                // toasts are handled on that thread.
                mHandler.sendMessage(msg);
            }
        };
        // 在子线程中发起支付
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
    /**
     * Turns the Alipay status into a toast or, on "9000" with a non-empty result, into a server
     * check of the order.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG:
                {
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "4000")) {
                        ToastManager.shortToast(context,"请检查支付宝客户端是否安装！");
                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        ToastManager.shortToast(context,"取消支付！");
                    } else if (TextUtils.equals(resultStatus, "6002")) {
                        ToastManager.shortToast(context,"支付失败，网络连接出错！");
                    } else if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        if(TextUtils.isEmpty(resultInfo)){
                            ToastManager.shortToast(context,"支付失败，请稍后再试！！");
                        }else{
                            // Falls back to "" when prePay stored no id.
                            String payId = (String) SPUtils.
                                    get(context, "order_payid", "");
                            getAuthodState(payId);
                        }
                    } else {
                        // 其他值判断为支付失败
                        ToastManager.shortToast(context,"支付失败，请您刷新订单重新支付！");
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * 获取结果
     */
    private void getAuthodState(String uniqueId){
        // Posts the order id; on code "000000" it shows a success toast, sets the activated flag
        // and calls getData so the new level appears.
        OkHttpUtils
                .post()
                .url(ConstantUrl.URL_POST_VIP_PAY4)
                .headers(OtherUtils.getHeaderParams(context))
                .addParams("uniqueId",uniqueId)
                .build()
                .execute(new BeanCallback(){
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                    }

                    @Override
                    public void onResponse(Response response, int id) {
                        if(response!=null){
                            JSONObject result = JSON.parseObject(responseText);
                            if(result.getString("code").equals("000000")){
                                ToastManager.shortToast(context,"支付成功！");
                                // A paid VIP is an activated account.
                                LoginUtils.setActivite(context, true);
                                getData();
                            }
                        }
                    }
                });
    }

}
