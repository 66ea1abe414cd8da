/*
 * Renders order summaries as list rows and turns each row's single action button into a navigation
 * or network step. getView fills a recycled row from the entry at that position, and a button
 * click reads the first action code to open an activity, cancel or confirm the order, or start
 * payment. Payment runs from a channel dialog through prePay, which asks the server for channel
 * data and hands it to the WeChat SDK or to a background Alipay task. The Alipay result returns
 * through mHandler and, on success, getAuthodState asks the server for the order state. prePay
 * passes the order id to that check through SPUtils under "order_payid", and each successful
 * server call posts a sticky OrderRefEvent.
 */
package com.lanrarex.brand.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.lanrarex.brand.R;
import com.lanrarex.brand.activity.OrderDetailsActivity;
import com.lanrarex.brand.activity.TraceActivity;
import com.lanrarex.brand.alipay.PayResult;
import com.lanrarex.brand.bean.OrderListInfosBean;
import com.lanrarex.brand.bean.WxPayBean;
import com.lanrarex.brand.event.OrderRefEvent;
import com.lanrarex.brand.globalfile.ConstantUrl;
import com.lanrarex.brand.globalfile.MyApp;
import com.lanrarex.brand.okhttps.BeanCallback;
import com.lanrarex.brand.ui.widget.DialogForPay;
import com.lanrarex.brand.utils.OtherUtils;
import com.lanrarex.brand.utils.SPUtils;
import com.lanrarex.brand.utils.TimeUtils;
import com.lanrarex.brand.utils.ToastManager;
import com.lanrarex.brand.utils.Utility;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class OrderDetailsAdapter4 extends BaseAdapter {


    private Context context;
    /**
     * Kept by reference, not copied; getCount, getItem and every click read it directly, so the
     * caller's changes show on the next redraw.
     */
    private List<OrderListInfosBean.OrderListBean> list;

    public OrderDetailsAdapter4(Context context, List<OrderListInfosBean.OrderListBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow list order and are not tied to an order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a freshly inflated row creates a ViewHolder; recycled rows reuse the one in their
        // tag, so every view below is reset on each bind, shown or hidden.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_order_details, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Only rows whose flag is 1 show the date; hiding tvTime otherwise also clears a date left
        // by the row a recycled view showed before.
        if (list.get(position).getFlag() == 1) {
            holder.tvTime.setText(list.get(position).getDateView());
            holder.tvTime.setVisibility(View.VISIBLE);
        } else {
            holder.tvTime.setVisibility(View.GONE);
        }

        holder.tvCode.setText("订单编号：" + list.get(position).getUniqueId());
        holder.tvStatus.setText(list.get(position).getTopTip());
        //底部 文字
        holder.btnToPay.setText(list.get(position).getActionList().get(0).getText());

        //显示倒计时
        if (list.get(position).getStatus().equals("110")) {
            // Remaining time is the first action's deadline minus the current clock in
            // milliseconds: a deadline 90000 ms ahead passes 90000 to TimeUtils.millisToTime,
            // while a past deadline hides the label. getStatus must be non-null for equals.
            if (list.get(position).getActionList().get(0).getCountDown() - System.currentTimeMillis() > 0) {
                long time = list.get(position).getActionList().get(0).getCountDown() - System.currentTimeMillis();
                holder.tvTiemS.setText("剩余支付时间 " + TimeUtils.millisToTime(time));
                holder.tvTiemS.setVisibility(View.VISIBLE);
            } else {
                holder.tvTiemS.setVisibility(View.GONE);
            }
        } else {
            holder.tvTiemS.setVisibility(View.GONE);
        }

        // A new OrderLvAdapter is built on every bind, so the nested list shows this position's
        // brand list even in a recycled row.
        OrderLvAdapter adapter = new OrderLvAdapter(context, list.get(position).getBrandList());
        holder.lvItem.setAdapter(adapter);

        // The nested ListView is made non-focusable, non-clickable and disabled so it does not
        // take focus or touches from the outer row and its button.
        holder.lvItem.setFocusable(false);
        holder.lvItem.setClickable(false);
        holder.lvItem.setPressed(false);
        holder.lvItem.setEnabled(false);
        // Runs after setAdapter, so it works on this row's brand list.
        Utility.setListViewHeightBasedOnChildren(holder.lvItem);

        holder.tvSub.setText("共" + list.get(position).getQuantity() + "件 结算金额：￥" + list.get(position).getTotalPrice());


        // Storing the position in the tag and reading it back in onClick ties a click to the row
        // the button shows at that moment, since each bind sets a new tag and listener.
        holder.btnToPay.setTag(position);
        holder.btnToPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = (int) view.getTag();
                // Each if tests the same action string; a code outside the listed ones does
                // nothing, and a null action throws on equals.
                String action = list.get(position).getActionList().get(0).getAction();
                //解析状态 进行跳转 10去支付 20查看详情 30取消订单 40查看物流 50确认收货
                //10
                if (action.equals("10")) {
                    loadPop(list.get(position).getTotalPrice(), list.get(position).getUniqueId());
                }
                //20
                if (action.equals("20")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("orderId", list.get(position).getUniqueId());
                    OtherUtils.openActivity(context, OrderDetailsActivity.class, bundle);
                }
                //30
                if (action.equals("30")) {
                    cancelOrder(list.get(position).getUniqueId());
                }
                //40
                if (action.equals("40")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("orderId", list.get(position).getUniqueId());
                    OtherUtils.openActivity(context, TraceActivity.class, bundle);
                }
                //50
                if (action.equals("50")) {
                    affirmOrder(list.get(position).getUniqueId());
                }
            }
        });
        return convertView;
    }

    //去支付
    private void loadPop(String totalPrice, String orderUniqueId) {
        // The dialog shows the total price; the chosen channel comes back through getPayType,
        // which starts prePay with this order's id.
        DialogForPay dialog = new DialogForPay(context, R.style.MyDialog_30, totalPrice);
        dialog.show();
        dialog.setICallBack(new DialogForPay.ICallBack() {
            @Override
            public void getPayType(int type) {
                //zhifu
                prePay(orderUniqueId, type);
            }
        });
    }

    private void prePay(final String orderUniqueId, final int payChannel) {
        // Saved before the request because the Alipay result reaches mHandler later without the
        // id, and getAuthodState reads it back from here.
        SPUtils.put(context, "order_payid", orderUniqueId);
        OkHttpUtils.post()
                .url(ConstantUrl.URL_POST_PRE_PAY)
                .headers(OtherUtils.getHeaderParams(context))
                .addParams("payChannel", payChannel + "")
                .addParams("orderUniqueId", orderUniqueId)
                .build()
                .execute(new BeanCallback() {
                    // Errors go only to the BeanCallback default; no toast is shown here.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                    }

                    @Override
                    public void onResponse(Response response, int id) {
                        super.onResponse(response, id);
                        JSONObject jsonObject = JSON.parseObject(responseText);
                        // Only code "000000" goes on to payment; any other code shows the server's
                        // message, and a missing code field throws on equals.
                        if (jsonObject.getString("code").equals("000000")) {
                            JSONObject object = jsonObject.getJSONObject("data");
                            // Channel 2 reads weixinPayData and channel 1 reads alipayData; any
                            // other channel value does nothing after a successful response.
                            if (payChannel == 2) {
                                //微信
                                WxPayBean wxPayBean = JSON.parseObject(object.getJSONObject("weixinPayData").toString(), WxPayBean.class);

                                toWxPay(wxPayBean);
                            }
                            if (payChannel == 1) {
                                //alipay
                                String payInfo = object.getString("alipayData");
                                aliPay(payInfo);
                            }
                        } else {
                            ToastManager.shortToast(context, jsonObject.getString("message"));
                        }
                    }
                });
    }

    //=================微信支付相关=======================================

    private void toWxPay(WxPayBean wxPayBaen) {
        PayReq request = new PayReq();
        request.appId = wxPayBaen.getAppid();
        request.partnerId = wxPayBaen.getPartnerid();
        request.prepayId = wxPayBaen.getPrepayid();
        request.nonceStr = wxPayBaen.getNoncestr();
        request.timeStamp = wxPayBaen.getTimestamp();
        // packageValue is the fixed "Sign=WXPay" value; the other fields come from the server's
        // prepay data.
        request.packageValue = "Sign=WXPay";
        request.sign = wxPayBaen.getSign();

        // Sent through the app-wide API instance from MyApp; the WeChat result is not handled in
        // this class.
        MyApp.getWXAPIInstance().sendReq(request);
    }

    //=================微信支付相关=======================================


    //=================支付宝支付相关=======================================
    public static final int SDK_PAY_FLAG = 1;

    /**
     * payV2 blocks until the Alipay flow ends, so it runs on a new thread and returns its result
     * map through mHandler under SDK_PAY_FLAG.
     */
    private void aliPay(final String payInfo) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // The context must be an Activity; any other Context type fails this cast.
                PayTask alipay = new PayTask((Activity) context);
                Map<String, String> result = alipay.payV2(payInfo, true);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Built on the default Looper of the thread that creates the adapter, so handleMessage and its
     * toasts run there rather than on the pay thread.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "4000")) {
                        ToastManager.shortToast(context, "请检查支付宝客户端是否安装！");
                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        ToastManager.shortToast(context, "取消支付！");
                    } else if (TextUtils.equals(resultStatus, "6002")) {
                        ToastManager.shortToast(context, "支付失败，网络连接出错！");
                    } else {
                        if (TextUtils.equals(resultStatus, "9000")) {
                            if (TextUtils.isEmpty(resultInfo)) {
                                ToastManager.shortToast(context, "支付失败，请稍后再试！！");
                            } else {
                                //get orderid and check the payment state
                                String orderId = (String) SPUtils.get(context, "order_payid", "");
                                getAuthodState(orderId);
                            }
                        } else {
                            ToastManager.shortToast(context, "支付失败，请您刷新订单重新支付！");
                        }
                    }
                    break;
                }
            }
        }
    };

    //=================支付宝支付相关=======================================

    private void getAuthodState(final String orderId) {
        // Asks the server for the order's payment state; code "000000" posts a sticky
        // OrderRefEvent, and the server message is shown for every response received.
        OkHttpUtils.post()
                .url(ConstantUrl.URL_POST_CHECK_PAY)
                .headers(OtherUtils.getHeaderParams(context))
                .addParams("orderUniqueId", orderId)
                .build()
                .execute(new BeanCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                    }

                    @Override
                    public void onResponse(Response response, int id) {
                        // Nothing is done for a null response.
                        if (response != null) {
                            JSONObject object = JSON.parseObject(responseText);
                            if (object.getString("code").equals("000000")) {
                                OrderRefEvent mEvent = new OrderRefEvent();
                                EventBus.getDefault().postSticky(mEvent);
                            }

                            ToastManager.shortToast(context, object.getString("message"));
                        }
                    }
                });
    }

    static class ViewHolder {
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.tv_status)
        TextView tvStatus;
        @BindView(R.id.tv_sub)
        TextView tvSub;
        @BindView(R.id.tv_tiem_s)
        TextView tvTiemS;
        @BindView(R.id.btn_to_pay)
        Button btnToPay;
        @BindView(R.id.tv_code)
        TextView tvCode;
        @BindView(R.id.rl_title)
        RelativeLayout rlTitle;
        @BindView(R.id.lv_item)
        ListView lvItem;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }


    //告诉服务器取消订单
    private void cancelOrder(String orderId) {
        // Cancels by order id; on success the sticky OrderRefEvent reaches subscribers even if
        // they register later, and notifyDataSetChanged redraws these rows from the current list.
        OkHttpUtils.post()
                .url(ConstantUrl.URL_POST_CANCEL_ORDRE)
                .headers(OtherUtils.getHeaderParams(context))
                .addParams("orderUniqueId", orderId)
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
                        if (jsonObject.getString("code").equals("000000")) {
                            OrderRefEvent refEvent = new OrderRefEvent();
                            EventBus.getDefault().postSticky(refEvent);
                            notifyDataSetChanged();
                        }
                        // The server message is shown whether or not the code was success.
                        ToastManager.shortToast(context, jsonObject.getString("message"));
                    }
                });

    }


    //确认收货
    private void affirmOrder(String orderId) {
        // The order id is sent under the key orderSkuUniqueId, not orderUniqueId as in the other
        // calls; success handling matches cancelOrder.
        OkHttpUtils.post()
                .url(ConstantUrl.URL_POST_CONFIRM_ORDER)
                .headers(OtherUtils.getHeaderParams(context))
                .addParams("orderSkuUniqueId", orderId)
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
                        if (jsonObject.getString("code").equals("000000")) {
                            OrderRefEvent refEvent = new OrderRefEvent();
                            EventBus.getDefault().postSticky(refEvent);
                            notifyDataSetChanged();
                        }
                        ToastManager.shortToast(context, jsonObject.getString("message"));
                    }
                });

    }

}
