package com.lanrarex.brand.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lanrarex.brand.event.OrderRefEvent;
import com.lanrarex.brand.event.PageMeEvent;
import com.lanrarex.brand.globalfile.ConstantUrl;
import com.lanrarex.brand.globalfile.MyApp;
import com.lanrarex.brand.okhttps.BeanCallback;
import com.lanrarex.brand.utils.LoginUtils;
import com.lanrarex.brand.utils.OtherUtils;
import com.lanrarex.brand.utils.SPUtils;
import com.lanrarex.brand.utils.ToastManager;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * WeChat's answer to a PayReq. On success the payment is confirmed with the server, as the Alipay
 * path does after "9000": the id is SP "order_payid", and SP "order_type" 1 (set by VipActivity)
 * marks a VIP purchase, anything else an order. This screen has no layout of its own.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!MyApp.getWXAPIInstance().handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (!MyApp.getWXAPIInstance().handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Only VipActivity writes the type, so it is reset on every answer; otherwise a later order
        // paid with WeChat would be checked as a VIP purchase.
        int orderType = (Integer) SPUtils.get(this, "order_type", 0);
        SPUtils.put(this, "order_type", 0);
        if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
            String payId = (String) SPUtils.get(this, "order_payid", "");
            if (orderType == 1) {
                checkPay(ConstantUrl.URL_POST_VIP_PAY4, "uniqueId", payId);
            } else {
                checkPay(ConstantUrl.URL_POST_CHECK_PAY, "orderUniqueId", payId);
            }
        } else {
            if (baseResp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                ToastManager.shortToast(this, "取消支付！");
            } else {
                ToastManager.shortToast(this, "支付失败，请您刷新订单重新支付！");
            }
            finish();
        }
    }

    /**
     * Asks the server whether the payment went through. The message is shown either way.
     */
    private void checkPay(String url, String key, String payId) {
        OkHttpUtils.post()
                .url(url)
                .headers(OtherUtils.getHeaderParams(this))
                .addParams(key, payId)
                .build()
                .execute(new BeanCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        finish();
                    }

                    @Override
                    public void onResponse(Response response, int id) {
                        super.onResponse(response, id);
                        JSONObject jsonObject = JSON.parseObject(responseText);
                        if (jsonObject.getString("code").equals("000000")) {
                            if (url.equals(ConstantUrl.URL_POST_VIP_PAY4)) {
                                // A paid VIP is an activated account, as on the Alipay path.
                                LoginUtils.setActivite(WXPayEntryActivity.this, true);
                            }
                            // The order lists and the 我 page counts reload.
                            EventBus.getDefault().postSticky(new OrderRefEvent());
                            EventBus.getDefault().postSticky(new PageMeEvent());
                        }
                        ToastManager.shortToast(WXPayEntryActivity.this, jsonObject.getString("message"));
                        finish();
                    }
                });
    }
}
