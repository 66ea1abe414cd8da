/*
 * Fills each row of an order list with the order's number, status, date (first row only), item
 * list and totals, plus one action button that runs that order's action. Pay, cancel and confirm
 * requests post to the server through OkHttpUtils with the shared header params, and a "000000"
 * code posts a sticky OrderRefEvent. Payment goes from the dialog to prePay, then to either
 * WeChat's SDK or Alipay on a worker thread, whose result comes back through mHandler. prePay
 * saves the order id under "order_payid", and the handler reads it back to check the payment with
 * the server.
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

public class OrderDetailsAdapter extends BaseAdapter {
    private Context context;
    private List<OrderListInfosBean.OrderListBean> list;
    @BindView(R.id.tv_code)
    TextView tvCode;

    /**
     * The list is kept as passed, not copied; getCount and getView read it directly, so it must
     * not be null, and changes show only after notifyDataSetChanged.
     */
    public OrderDetailsAdapter(Context context, List<OrderListInfosBean.OrderListBean> list) {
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
        // Row ids are just positions, so they do not follow an order when the list changes.
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        // A row is inflated, and its ViewHolder stored as the tag, only when convertView is null;
        // otherwise the stored holder is reused, so every field below must be set or reset for
        // each bind.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_order_details, null);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        // Only the first row shows the date, taken from the first order; other rows hide it so a
        // recycled first row does not keep it visible.
        if (position == 0) {
            vh.tvTime.setText(list.get(position).getDateView());
            vh.tvTime.setVisibility(View.VISIBLE);
        } else {
            vh.tvTime.setVisibility(View.GONE);
        }

        vh.tvCode.setText("订单编号：" + list.get(position).getUniqueId());
        vh.tvStatus.setText(list.get(position).getTopTip());

        // The button always shows the first entry of the order's action list, so every order needs
        // at least one action or get(0) throws.
        vh.btnToPay.setText(list.get(position).getActionList().get(0).getText());
        // Status must be non-null, or equals throws. The payment countdown is only considered for
        // status "110". It starts hidden, since a recycled row may still show another order's.
        vh.tvTiemS.setVisibility(View.GONE);
        if (list.get(position).getStatus().equals("110")) {
            if (TextUtils.isEmpty(list.get(position).getActionList().get(0).getCountDown() + "")) {
                vh.tvTiemS.setVisibility(View.GONE);
            } else {

                // The countdown is an absolute deadline in the same unit as currentTimeMillis. For
                // example, a deadline of 1,000,060,000 at a current time of 1,000,000,000 leaves
                // 60,000. If the deadline is already past, the countdown stays hidden.
                if (list.get(position).getActionList().get(0).getCountDown() - System.currentTimeMillis() > 0) {
                    long time = list.get(position).getActionList().get(0).getCountDown() - System.currentTimeMillis();

                    vh.tvTiemS.setText("剩余支付时间 " + TimeUtils.millisToTime(time));
                    vh.tvTiemS.setVisibility(View.VISIBLE);
                }
            }
        }
        // A fresh OrderLvAdapter is built from the order's brand list on every bind, and the
        // nested list is made non-focusable, non-clickable and disabled so it does not take taps
        // from the row.
        vh.lvItem.setAdapter(new OrderLvAdapter(context, list.get(position).getBrandList()));
        vh.lvItem.setFocusable(false);
        vh.lvItem.setClickable(false);
        vh.lvItem.setPressed(false);
        vh.lvItem.setEnabled(false);
        Utility.setListViewHeightBasedOnChildren(vh.lvItem);

        // For example, quantity 3 and total price 59.00 give "共3件 结算金额：￥59.00".
        vh.tvSub.setText("共" + list.get(position).getQuantity() + "件 结算金额：￥" + list.get(position).getTotalPrice());

        // The position is kept in the button's tag and read back at click time, so a click acts on
        // whichever order the recycled button was last bound to.
        vh.btnToPay.setTag(position);
        vh.btnToPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int mPosition = (int) v.getTag();
                // The first action's code picks the click's effect: 10 opens the pay dialog, 20
                // opens OrderDetailsActivity and 40 opens TraceActivity with the id under
                // "orderId", 30 cancels and 50 confirms on the server. Any other code does
                // nothing, and a null code throws.
                String action = list.get(mPosition).getActionList().get(0).getAction();
                if (action.equals("10")) {
                    loadPop(list.get(mPosition).getTotalPrice(), list.get(mPosition).getUniqueId());
                }
                if (action.equals("20")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("orderId", list.get(mPosition).getUniqueId());
                    OtherUtils.openActivity(context, OrderDetailsActivity.class, bundle);
                }
                if (action.equals("30")) {
                    cancelOrder(list.get(mPosition).getUniqueId());
                }
                if (action.equals("40")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("orderId", list.get(mPosition).getUniqueId());
                    OtherUtils.openActivity(context, TraceActivity.class, bundle);
                }
                if (action.equals("50")) {
                    affirmOrder(list.get(mPosition).getUniqueId());
                }



            }
        });

        return convertView;
    }



    /**
     * Shows the pay dialog with the total price; the channel the user picks comes back through
     * getPayType and starts prePay for this order.
     */
    private void loadPop(String totalPrice, final String orderId) {
        DialogForPay dialogForPay = new DialogForPay(this.context, R.style.MyDialog_30, totalPrice);//实例化
        dialogForPay.show();
        dialogForPay.setICallBack(new DialogForPay.ICallBack() {
            @Override
            public void getPayType(int type) {
                prePay(orderId, type);
            }
        });
    }

    /**
     * Asks the server to prepare payment for the order on the chosen channel and hands the
     * returned payload to the matching payment SDK.
     */
    private void prePay(final String orderId, final int payChannel) {
        // Saved before the request because the Alipay result handler reads the order id back from
        // SPUtils, not from this call.
        SPUtils.put(context, "order_payid", orderId);
        OkHttpUtils.post().url(ConstantUrl.URL_POST_PRE_PAY)
                .headers(OtherUtils.getHeaderParams(context))
                .addParams("payChannel", "" + payChannel)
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
                        // responseText is read only after super.onResponse has run; a "000000"
                        // code means the data object holds the payload, and any other code shows
                        // the server's message.
                        JSONObject jsonObject = JSON.parseObject(responseText);
                        if (jsonObject.getString("code").equals("000000")) {
                            jsonObject = jsonObject.getJSONObject("data");
                            // Channel 2 expects a weixinPayData object mapped onto WxPayBean and
                            // channel 1 an alipayData string; for any other channel nothing
                            // further happens.
                            if (payChannel == 2) {
                                WxPayBean wxPayBean = JSON.parseObject(jsonObject.getJSONObject("weixinPayData").toString(), WxPayBean.class);
                                toWxPay(wxPayBean);
                            }
                            if (payChannel == 1) {
                                String info = jsonObject.getString("alipayData");
                                aliPay(info);
                            }
                        } else {
                            ToastManager.shortToast(context, jsonObject.getString("message"));
                        }
                    }
                });
    }

    private void toWxPay(WxPayBean wxPayBean) {

        // Copies the server-supplied fields into a WeChat PayReq; packageValue is the fixed value
        // the WeChat SDK expects, and the request is sent through the app-wide API instance held
        // by MyApp.
        PayReq req = new PayReq();
        req.appId = wxPayBean.getAppid();
        req.partnerId = wxPayBean.getPartnerid();
        req.prepayId = wxPayBean.getPrepayid();
        req.nonceStr = wxPayBean.getNoncestr();
        req.timeStamp = wxPayBean.getTimestamp();
        req.packageValue = "Sign=WXPay";
        req.sign = wxPayBean.getSign();
        MyApp.getWXAPIInstance().sendReq(req);

    }


    /**
     * ButterKnife.bind fills these fields from the row view, so every id must exist in
     * item_order_details.
     */
    static class ViewHolder {
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.tv_status)
        TextView tvStatus;
        @BindView(R.id.tv_sub)
        TextView tvSub;
        @BindView(R.id.btn_to_pay)
        Button btnToPay;
        @BindView(R.id.tv_code)
        TextView tvCode;
        @BindView(R.id.lv_item)
        ListView lvItem;
        @BindView(R.id.tv_tiem_s)
        TextView tvTiemS;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    
    /**
     * PayTask.payV2 blocks until the Alipay flow ends, so it runs on a new thread and posts its
     * result map to mHandler as an SDK_PAY_FLAG message. The context must be an Activity, or the
     * cast throws.
     */
    private void aliPay(final String payInfo) {


        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask((Activity) context);
                Map<String, String> result = alipay.payV2(payInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }


    // 支付宝-start
    public static final int SDK_PAY_FLAG = 1;

    /**
     * Built with no Looper argument, the handler is tied to the thread that creates the adapter,
     * so handleMessage runs there rather than on the pay thread.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    // 同步返回需要验证的信息
                    String resultInfo = payResult.getResult();
                    // Statuses 4000, 6001 and 6002 each get their own toast; 9000 with a non-empty
                    // result checks the order with the server using the id prePay saved; any other
                    // status, or 9000 with an empty result, shows a failure toast.
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "4000")) {
                        ToastManager.shortToast(context, "请检查是否安装支付宝客户端！");
                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        ToastManager.shortToast(context, "取消支付！");
                    } else if (TextUtils.equals(resultStatus, "6002")) {
                        ToastManager.shortToast(context, "支付失败，网络连接出错！");
                    } else if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        if (TextUtils.isEmpty(resultInfo)) {
                            ToastManager.shortToast(context, "支付失败，请稍后再试！！");
                        } else {
                            String payid = (String) SPUtils.get(context, "order_payid", "");
                            getAuthodState(payid);
                        }

                    } else {
                        ToastManager.shortToast(context, "支付失败，请您刷新订单重新支付！");
                    }
                    break;
                }
            }
        }
    };

    /**
     * 支付是否成功
     */
    private void getAuthodState(String orderUniqueId) {

        // Asks the server whether the order was paid; the response is parsed only when not null, a
        // "000000" code posts the refresh event, and the server's message is shown either way.
        OkHttpUtils.post().url(ConstantUrl.URL_POST_CHECK_PAY)
                .headers(OtherUtils.getHeaderParams(this.context))
                .addParams("orderUniqueId", orderUniqueId)
                .build()
                .execute(new BeanCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                    }

                    @Override
                    public void onResponse(Response response, int id) {
                        if (response != null) {
                            JSONObject jsonObject = JSON.parseObject(responseText);

                            if (jsonObject.getString("code").equals("000000")) {
                                OrderRefEvent refEvent = new OrderRefEvent();
                                // postSticky keeps the event, so subscribers that register later
                                // still receive it.
                                EventBus.getDefault().postSticky(refEvent);

                            }
                            ToastManager.shortToast(context, jsonObject.getString("message"));

                        }

                    }
                });
    }


    //取消订单
    private void cancelOrder(String orderUniqueId) {
        // Cancels the order; on success it posts the refresh event and redraws the rows from the
        // list as it is now, and no toast is shown in either case.
        OkHttpUtils.post().url(ConstantUrl.URL_POST_CANCEL_ORDRE)
                .headers(OtherUtils.getHeaderParams(this.context))
                .addParams("orderUniqueId", orderUniqueId)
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
                    }
                });

    }

    //确认收货
    private void affirmOrder(String skdId) {
        // Confirms receipt by sending the order's unique id as orderSkuUniqueId; success posts the
        // refresh event and redraws the rows, and the server's message is shown whatever the code.
        OkHttpUtils.post().url(ConstantUrl.URL_POST_CONFIRM_ORDER)
                .headers(OtherUtils.getHeaderParams(this.context))
                .addParams("orderSkuUniqueId", skdId)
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
