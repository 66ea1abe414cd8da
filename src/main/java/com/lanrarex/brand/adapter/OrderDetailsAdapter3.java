/*
 * Shows a list of orders with one row per order; each row holds a nested list of brand items and a
 * single button driven by the order's first action code. A click opens a screen, cancels or
 * confirms the order by request, or starts payment. Payment goes through a dialog that picks a
 * channel, then a pre-pay request that saves the order id in SPUtils. It ends either in a WeChat
 * request or in an Alipay call on a worker thread, whose result reaches mHandler. A successful
 * cancel, confirm or payment check posts a sticky OrderRefEvent.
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
import com.lanrarex.brand.utils.ToastManager;
import com.lanrarex.brand.utils.Utility;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class OrderDetailsAdapter3 extends BaseAdapter {

    /**
     * The Message.what value the Alipay worker sets and mHandler switches on.
     */
    public static final int SDK_PAY_FLAG = 1;
    private Context context;
    /**
     * Held by reference, so notifyDataSetChanged redraws rows from whatever this list contains at
     * that moment.
     */
    private List<OrderListInfosBean.OrderListBean> list;

    public OrderDetailsAdapter3(Context context, List<OrderListInfosBean.OrderListBean> list) {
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
        // The position itself serves as the id, so ids are not stable if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row already carries its holder in its tag, which avoids another inflate and
        // bind.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_order_details, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Only the first row shows the date header; the other rows hide it explicitly, because a
        // recycled view may still have it visible.
        if (position == 0) {
            holder.tvTime.setText(list.get(position).getDateView());
            holder.tvTime.setVisibility(View.VISIBLE);
        } else {
            holder.tvTime.setVisibility(View.GONE);
        }
        // A fresh item adapter is built on every bind, because a recycled row may have shown
        // another order's brands.
        holder.lvItem.setAdapter(new OrderLvAdapter(context, list.get(position).getBrandList()));
        // The nested list is made unfocusable, unclickable and disabled, so it does not react to
        // touches itself.
        holder.lvItem.setFocusable(false);
        holder.lvItem.setClickable(false);
        holder.lvItem.setPressed(false);
        holder.lvItem.setEnabled(false);
        // This runs after setAdapter, since the height it sets depends on the items of the adapter
        // just attached.
        Utility.setListViewHeightBasedOnChildren(holder.lvItem);
        holder.tvCode.setText("订单编号：" + list.get(position).getUniqueId());
        holder.tvStatus.setText(list.get(position).getTopTip());
        // Only the first action is shown and used; an empty action list would throw
        // IndexOutOfBoundsException here.
        holder.btnToPay.setText(list.get(position).getActionList().get(0).getText());
        // For example, quantity 3 and total price 59.00 give "共3件 结算金额：￥59.00".
        holder.tvSub.setText("共" + list.get(position).getQuantity() + "件 结算金额：￥" + list.get(position).getTotalPrice());
        // The position is stored on the button and a new listener is attached on each bind, so a
        // recycled button acts on its current row, not the row it was first made for.
        holder.btnToPay.setTag(position);
        holder.btnToPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = (int) v.getTag();
                // Each code is compared on its own; a code not listed here makes the click do
                // nothing, and a null action would throw.
                String action = list.get(pos).getActionList().get(0).getAction();
                //10:去付款；20:查看订单详情；30:取消订单；40:查看物流；50：确认收货
                if (action.equals("10")) {
                    loadPop(list.get(pos).getTotalPrice(), list.get(pos).getUniqueId());
                }
                if (action.equals("20")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("orderId", list.get(pos).getUniqueId());
                    OtherUtils.openActivity(context, OrderDetailsActivity.class, bundle);
                }
                if (action.equals("30")) {
                    cancelOrder(list.get(pos).getUniqueId());
                }
                if (action.equals("40")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("orderId", list.get(pos).getUniqueId());
                    OtherUtils.openActivity(context, TraceActivity.class, bundle);
                }
                if (action.equals("50")) {
                    affirmOrder(list.get(pos).getUniqueId());
                }
            }
        });
        return convertView;
    }

    /**
     * Shows the pay dialog with the order total; once the user chooses a channel, the dialog's
     * callback hands that channel and the order id on to prePay.
     */
    private void loadPop(String totalPrice, final String orderId) {
        final DialogForPay dialog = new DialogForPay(context, R.style.MyDialog_30, totalPrice);
        dialog.show();
        dialog.setICallBack(new DialogForPay.ICallBack() {
            @Override
            public void getPayType(int payChannel) {
                prePay(orderId, payChannel);
            }
        });
    }

    private void prePay(String orderId, final int payChannel) {
        // The id is saved before the request because the Alipay result arrives later on mHandler,
        // which reads it back from SPUtils rather than from this call.
        SPUtils.put(context, "order_payid", orderId);
        OkHttpUtils.post().url(ConstantUrl.URL_POST_PRE_PAY).headers(OtherUtils.getHeaderParams(context))
                .addParams("payChannel", payChannel + "")
                .addParams("orderUniqueId", orderId).build().execute(new BeanCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
            }

            @Override
            public void onResponse(Response response, int id) {
                super.onResponse(response, id);
                // Parses the responseText field inherited from BeanCallback, after
                // super.onResponse has run.
                JSONObject object = JSON.parseObject(responseText);
                String code = object.getString("code");
                // "000000" is the success code; on any other code the server's message is toasted
                // and no payment starts.
                if (code.equals("000000")) {
                    JSONObject data = object.getJSONObject("data");
                    // Channel 2 reads weixinPayData and channel 1 reads alipayData; any other
                    // channel value leaves the success response unused.
                    if (payChannel == 2) {
                        JSONObject jsonObject = data.getJSONObject("weixinPayData");
                        WxPayBean wxPayBean = JSON.parseObject(jsonObject.toString(), WxPayBean.class);
                        toWxPay(wxPayBean);
                    }
                    if (payChannel == 1) {
                        final String payInfo = data.getString("alipayData");
                        aliPay(payInfo);
                    }
                } else {
                    ToastManager.shortToast(context, object.getString("message"));
                }
            }
        });
    }

    /**
     * Copies the server-signed fields into a WeChat PayReq, sets the fixed package value, and
     * sends it through the app-wide API instance; this adapter does not receive the result of that
     * payment.
     */
    private void toWxPay(WxPayBean wxPayBean) {
        PayReq request = new PayReq();
        request.appId = wxPayBean.getAppid();
        request.partnerId = wxPayBean.getPartnerid();
        request.prepayId = wxPayBean.getPrepayid();
        request.nonceStr = wxPayBean.getNoncestr();
        request.timeStamp = wxPayBean.getTimestamp();
        request.packageValue = "Sign=WXPay";
        request.sign = wxPayBean.getSign();
        MyApp.getWXAPIInstance().sendReq(request);
    }

    /**
     * payV2 blocks until the Alipay flow ends, so it runs on a new thread, and its result map is
     * passed to mHandler. The context must be an Activity, or the cast throws ClassCastException.
     */
    private void aliPay(final String payInfo) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask((Activity) context);
                //根据sign和type开始执行支付逻辑
                Map<String, String> result = alipay.payV2(payInfo, true);
                //将执行结果通过handler返回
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
     * Created with no explicit Looper, so it handles messages on the thread that built the adapter
     * and turns the Alipay status into a toast or a payment check.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 4000 asks the user to check that the Alipay client is installed, 6001
                    // reports a cancel, and 6002 reports a network error. 9000 is the success
                    // path, and any other status asks the user to refresh and pay again.
                    if (TextUtils.equals(resultStatus, "4000")) {
                        ToastManager.shortToast(context,"请检查支付宝客户端是否安装！");
                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        ToastManager.shortToast(context,"取消支付！");
                    } else if (TextUtils.equals(resultStatus, "6002")) {
                        ToastManager.shortToast(context,"支付失败，网络连接出错！");
                    } else if (TextUtils.equals(resultStatus, "9000")) {
                        // Even with status 9000, an empty result string is treated as a failure.
                        if (TextUtils.isEmpty(resultInfo)) {
                            ToastManager.shortToast(context, "支付失败，请稍后再试！！");
                        } else {
                            // Uses the id saved by prePay; if none was ever saved, an empty id is
                            // sent.
                            String order_payid = (String) SPUtils.get(context, "order_payid", "");
                            getAuthodState(order_payid);
                        }
                    } else {
                        ToastManager.shortToast(context, "支付失败，请您刷新订单重新支付！");
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Asks the server to confirm payment of the order. On "000000" it posts a sticky
     * OrderRefEvent, so subscribers that register later still receive it, and it toasts the server
     * message in every case.
     */
    private void getAuthodState(String oId) {
        OkHttpUtils.post().url(ConstantUrl.URL_POST_CHECK_PAY).headers(OtherUtils.getHeaderParams(context))
                .addParams("orderUniqueId", oId)
                .build().execute(new BeanCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
            }

            @Override
            public void onResponse(Response response, int id) {
                // Only a non-null response is parsed; a null response shows nothing.
                if (response != null) {
                    JSONObject object = JSON.parseObject(responseText);
                    String code = object.getString("code");
                    if (code.equals("000000")) {
                        OrderRefEvent event = new OrderRefEvent();
                        EventBus.getDefault().postSticky(event);
                    }
                    ToastManager.shortToast(context, object.getString("message"));
                }
            }
        });
    }

    /**
     * Posts the order id to the cancel endpoint. On success it posts a sticky OrderRefEvent and
     * redraws the rows from the current list, and it always toasts the server message.
     */
    private void cancelOrder(String orderUniqueId) {
        OkHttpUtils.post().url(ConstantUrl.URL_POST_CANCEL_ORDRE).headers(OtherUtils.getHeaderParams(context))
                .addParams("orderUniqueId", orderUniqueId)
                .build().execute(new BeanCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
            }

            @Override
            public void onResponse(Response response, int id) {
                super.onResponse(response, id);
                JSONObject object = JSON.parseObject(responseText);
                String code = object.getString("code");
                if (code.equals("000000")) {
                    OrderRefEvent event = new OrderRefEvent();
                    EventBus.getDefault().postSticky(event);
                    // The list itself is not changed here, so the redraw only reflects changes
                    // already made to the shared list.
                    notifyDataSetChanged();
                }
                ToastManager.shortToast(context, object.getString("message"));
            }
        });
    }

    /**
     * Receives the order's unique id from the click handler and sends it as orderSkuUniqueId.
     * Success and message handling match cancelOrder.
     */
    private void affirmOrder(String orderSkuUniqueId) {
        OkHttpUtils.post().url(ConstantUrl.URL_POST_CONFIRM_ORDER).headers(OtherUtils.getHeaderParams(context))
                .addParams("orderSkuUniqueId", orderSkuUniqueId)
                .build().execute(new BeanCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
            }

            @Override
            public void onResponse(Response response, int id) {
                super.onResponse(response, id);
                JSONObject object = JSON.parseObject(responseText);
                String code = object.getString("code");
                if (code.equals("000000")) {
                    OrderRefEvent event = new OrderRefEvent();
                    EventBus.getDefault().postSticky(event);
                    notifyDataSetChanged();
                }
                ToastManager.shortToast(context, object.getString("message"));
            }
        });
    }


    /**
     * Holds the widgets of one row; ButterKnife.bind fills each annotated field from the view with
     * that id.
     */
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
        @BindView(R.id.lv_item)
        ListView lvItem;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
