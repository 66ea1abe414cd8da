/*
 * Feeds a ListView of orders. Each row shows an optional date label, a nested list of the order's
 * brands, the order number, status text, a payment countdown and one action button. A button click
 * dispatches on the first action's code: it opens a payment dialog, opens the detail or tracking
 * screen, or posts a cancel or confirm request. Payment runs from the dialog to prePay, then to
 * either a WeChat PayReq or an Alipay task on a worker thread whose result comes back through
 * mHandler; on Alipay success, the order id that prePay saved in preferences is used to re-check
 * payment with the server. Successful cancel, confirm and payment checks post a sticky
 * OrderRefEvent on the default EventBus.
 */
package com.lanrarex.brand.adapter;

import android.annotation.SuppressLint;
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

import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class OrderDetailsAdapter5 extends BaseAdapter {

    /**
     * Used for inflation, toasts, requests and starting activities. aliPay casts it to Activity,
     * so Alipay payment needs an Activity here.
     */
    private Context context;
    /**
     * Backing list, held by reference. getCount and every row read it directly, so the caller's
     * changes appear after notifyDataSetChanged.
     */
    private List<OrderListInfosBean.OrderListBean> list;

    public OrderDetailsAdapter5(Context mContext, List<OrderListInfosBean.OrderListBean> mList) {
        this.context = mContext;
        this.list = mList;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position serves as the id.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        // A recycled row already carries its holder in its tag, so only a new row is inflated and
        // bound.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_order_details, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Flag 1 shows the date label above the row. Any other value hides it, which also clears a
        // label left visible by a recycled row.
        if (list.get(i).getFlag() == 1) {
            holder.tvTime.setText(list.get(i).getDateView());
            holder.tvTime.setVisibility(View.VISIBLE);
        } else {
            holder.tvTime.setVisibility(View.GONE);
        }
        // A fresh OrderLvAdapter is built on every bind. The nested list is made non-focusable,
        // non-clickable and disabled so touches go to the outer row and its button. Its height is
        // then set from its children by Utility.
        holder.lvItem.setAdapter(new OrderLvAdapter(context, list.get(i).getBrandList()));
        holder.lvItem.setFocusable(false);
        holder.lvItem.setClickable(false);
        holder.lvItem.setPressed(false);
        holder.lvItem.setEnabled(false);
        Utility.setListViewHeightBasedOnChildren(holder.lvItem);
        holder.tvCode.setText("订单编号："+list.get(i).getUniqueId());
        holder.tvStatus.setText(list.get(i).getTopTip());

        // The button shows the first action only, so the action list must hold at least one entry
        // or get(0) throws.
        holder.btnToPay.setText(list.get(i).getActionList().get(0).getText());
        // getCountDown is treated as a deadline in epoch milliseconds. For status "110", remaining
        // time is deadline minus now: a deadline 90,000 ms ahead gives time = 90000 for
        // millisToTime, while zero or less hides the countdown. The text is computed once per
        // bind.
        if (list.get(i).getStatus().equals("110")){
            if (list.get(i).getActionList().get(0).getCountDown()-System.currentTimeMillis()>0){
                long time=list.get(i).getActionList().get(0).getCountDown()-System.currentTimeMillis();
                holder.tvTiemS.setText("剩余支付时间 "+ TimeUtils.millisToTime(time));
                holder.tvTiemS.setVisibility(View.VISIBLE);
            }else {
                holder.tvTiemS.setVisibility(View.GONE);
            }

        }else {
            holder.tvTiemS.setVisibility(View.GONE);
        }

        holder.tvSub.setText("共"+list.get(i).getQuantity()+"件 结算金额：￥"+list.get(i).getTotalPrice());
        // The position goes in the button tag so the listener reads the row's current position.
        // Recycled views are rebound to other positions, and the listener is replaced on each
        // bind.
        holder.btnToPay.setTag(i);
        holder.btnToPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              int position=(int)view.getTag();
              // Each action code is tested separately, and an unmatched code does nothing. Code 10
              // opens the payment dialog with the order's total price.
              String st=list.get(position).getActionList().get(0).getAction();

              if (st.equals("10")){
                  loadPop(list.get(position).getTotalPrice(),list.get(position).getUniqueId());
              }
              //查看订单详情
                if (st.equals("20")){
                    // The detail and tracking screens both receive the order id under the key
                    // orderId.
                    Bundle bundle = new Bundle();
                    bundle.putString("orderId", list.get(position).getUniqueId());
                    OtherUtils.openActivity(context, OrderDetailsActivity.class, bundle);
                }
                if (st.equals("30")){
                  //取消订单
                    cancelOrder(list.get(position).getUniqueId());

                }
                //查看物流
                if (st.equals("40")){
                    Bundle bundle = new Bundle();
                    bundle.putString("orderId", list.get(position).getUniqueId());
                    OtherUtils.openActivity(context, TraceActivity.class, bundle);
                }
                // 确认收货
                if (st.equals("50")){
                    affirmOrder(list.get(position).getUniqueId());
                }
            }
        });
        return view;
    }
    /**
     * The fields are filled when the constructor calls ButterKnife.bind, through the generated
     * OrderDetailsAdapter5$ViewHolder_ViewBinding.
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
        @BindView(R.id.rl_title)
        RelativeLayout rlTitle;
        @BindView(R.id.lv_item)
        ListView lvItem;


        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * @param orderUniqueId 获取预支付信息
     * @param payChannel    1，支付宝，2，微信
     */
    private void prePay(final String orderUniqueId, final int payChannel) {
        // The order id is saved first because the Alipay result handler receives only the SDK
        // result and reads this key to know which order to re-check.
        SPUtils.put(context, "order_payid", orderUniqueId);
        OkHttpUtils.post()
                .url(ConstantUrl.URL_POST_PRE_PAY)
                .headers(OtherUtils.getHeaderParams(context))
                .addParams("payChannel", payChannel + "")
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
                        // responseText comes from BeanCallback and is read after the super call.
                        // Code 000000 means data holds the channel's payload; any other code only
                        // shows the server message.
                        JSONObject object = JSON.parseObject(responseText);
                        if (object.getString("code").equals("000000")) {
                            JSONObject dataJson = object.getJSONObject("data");
                            // Channel 2 reads weixinPayData into a WxPayBean, and channel 1 reads
                            // the alipayData string. Any other channel does nothing further on
                            // success.
                            if (payChannel == 2) {
                                WxPayBean wxPayBean = JSON.parseObject(dataJson.getJSONObject("weixinPayData").toString(), WxPayBean.class);
                                toWxPay(wxPayBean);
                            }
                            if (payChannel == 1) {
                                String alipayData = dataJson.getString("alipayData");
                                aliPay(alipayData);
                            }
                        } else {
                            ToastManager.shortToast(context, object.getString("message"));
                        }
                    }
                });
    }
    private void toWxPay(WxPayBean bean) {
        PayReq req = new PayReq();
        req.appId = bean.getAppid();
        req.partnerId = bean.getPartnerid();// 微信支付分配的商户号
        req.prepayId = bean.getPrepayid();// 预支付订单ID
        req.nonceStr = bean.getNoncestr();// 随机字符串
        req.timeStamp = bean.getTimestamp();// 秒级时间戳
        // Fixed package value sent with every WeChat request. The other fields come from the
        // server's prepay data, and the request goes out through the app-wide WXAPI instance.
        req.packageValue = "Sign=WXPay";
        req.sign = bean.getSign();
        MyApp.getWXAPIInstance().sendReq(req);
    }
    private void aliPay(final String payInfo) {
        // payV2 blocks until the Alipay flow ends, so it runs on a new thread. The result map is
        // passed back as a message to mHandler, which handles it on the thread that created the
        // adapter.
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
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * @param orderId 取消订单
     */
    private void cancelOrder(String orderId){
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
                        JSONObject object=JSON.parseObject(responseText);
                        // On success, a sticky OrderRefEvent is posted and the list is redrawn.
                        // The server message is shown whether or not the cancel succeeded.
                        if (object.getString("code").equals("000000")){
                            OrderRefEvent event=new OrderRefEvent();
                            EventBus.getDefault().postSticky(event);
                            notifyDataSetChanged();
                        }
                        ToastManager.shortToast(context,object.getString("message"));

                    }
                });
    }
    /**
     * The what value that marks Alipay result messages for mHandler.
     */
    public static final int SDK_PAY_FLAG = 1;
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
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
                    } else if (TextUtils.equals(resultStatus, "9000")){
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        if (!TextUtils.isEmpty(resultInfo)){
                            String orderId = (String) SPUtils.get(context, "order_payid", "");
                            getAuthodState(orderId);

                        }else {
                            ToastManager.shortToast(context, "支付失败，请稍后再试！！");
                        }
                    } else {
                        ToastManager.shortToast(context, "支付失败，请您刷新订单重新支付！");
                    }
                }
                break;
            }
        }
    };
    /**
     * 获取最新支付结果
     *
     * @param orderUniqueId
     */
    private void getAuthodState(String orderUniqueId){
        OkHttpUtils.post()
                .url(ConstantUrl.URL_POST_CHECK_PAY)
                .headers(OtherUtils.getHeaderParams(context))
                .addParams("orderUniqueId", orderUniqueId)
                .build()
                .execute(new BeanCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                    }

                    @Override
                    public void onResponse(Response response, int id) {
                        // Proceeds only with a non-null response. On code 000000 it posts
                        // OrderRefEvent without redrawing the list, and the server message is
                        // shown either way.
                        if (response!=null){
                            JSONObject object= JSON.parseObject(responseText);
                            if (object.getString("code").equals("000000")){
                                OrderRefEvent event = new OrderRefEvent();
                                EventBus.getDefault().postSticky(event);
                            }
                            ToastManager.shortToast(context, object.getString("message"));
                        }

                    }
                });
    }
    private void affirmOrder(String orderId){
        // The order id is sent under orderSkuUniqueId, not orderUniqueId as in the other requests.
        // Success posts OrderRefEvent and redraws the list.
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
                        JSONObject object= JSON.parseObject(responseText);
                        if (object.getString("code").equals("000000")){
                            OrderRefEvent event = new OrderRefEvent();
                            EventBus.getDefault().postSticky(event);
                            notifyDataSetChanged();
                        }
                        ToastManager.shortToast(context,object.getString("message"));

                    }
                });
    }
    //加载支付框
    private void loadPop(String mData,final String orderId) {
        // The dialog shows the total price. The pay type it reports is passed straight to prePay
        // as the channel: 1 for Alipay, 2 for WeChat.
        DialogForPay dialog = new DialogForPay(context, R.style.MyDialog_30, mData);
        dialog.show();
        dialog.setICallBack(new DialogForPay.ICallBack() {
            @Override
            public void getPayType(int payType) {
                prePay(orderId, payType);
            }
        });
    }
}
