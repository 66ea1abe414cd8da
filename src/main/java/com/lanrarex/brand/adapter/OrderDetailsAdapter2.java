/*
 * Adapter that shows one row per order. Each row shows a date header, status, order number, a
 * nested list of items, a total, a countdown and one action button. The button's action code sends
 * the click to a payment dialog, the detail screen, cancellation, the trace screen or
 * confirmation. Payment runs through loadPop, then prePay, then WeChat or Alipay; an Alipay result
 * comes back through mHandler and, on success, is verified by getAuthodState. Every successful
 * server call posts a sticky OrderRefEvent so other screens can reload orders. The context must be
 * an Activity for the Alipay path to work.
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

public class OrderDetailsAdapter2 extends BaseAdapter {
    /**
     * Used to inflate rows, show toasts, open activities and read preferences. It is also cast to
     * Activity for Alipay.
     */
    private Context context;
    /**
     * The caller's list is stored by reference. getView and the click handler both read it live,
     * so the caller's edits appear once notifyDataSetChanged runs.
     */
    private List<OrderListInfosBean.OrderListBean> list;

    public OrderDetailsAdapter2(Context context, List<OrderListInfosBean.OrderListBean> list) {
        this.context = context;
        this.list = list;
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
        // The position is used as the id, so ids shift whenever the list changes.
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        final ViewHolder viewHolder;
        // Rows are recycled. A new view gets a ViewHolder stored in its tag, and a reused view
        // takes the holder back from that tag. Each visibility below is set in both branches, so a
        // recycled row never keeps the previous order's state.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_order_details, null);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // Only a flag of exactly 1 shows the date header; any other value hides it.
        if (list.get(i).getFlag() == 1) {
            viewHolder.tvTime.setText(list.get(i).getDateView());
            viewHolder.tvTime.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tvTime.setVisibility(View.GONE);
        }


        // A fresh OrderLvAdapter is built on every getView call. The nested list is disabled so it
        // takes no touches. The height utility measures the new adapter's children, so it has to
        // run after setAdapter.
        OrderLvAdapter adapter = new OrderLvAdapter(context, list.get(i).getBrandList());
        viewHolder.lvItem.setAdapter(adapter);
        viewHolder.lvItem.setFocusable(false);
        viewHolder.lvItem.setClickable(false);
        viewHolder.lvItem.setPressed(false);
        viewHolder.lvItem.setEnabled(false);
        Utility.setListViewHeightBasedOnChildren(viewHolder.lvItem);

        viewHolder.tvCode.setText("订单编号：" + list.get(i).getUniqueId());
        viewHolder.tvStatus.setText(list.get(i).getTopTip());
        // Only the first entry of the action list is used. An empty action list throws
        // IndexOutOfBoundsException here.
        viewHolder.btnToPay.setText(list.get(i).getActionList().get(0).getText());

        // For status "110", getCountDown is treated as an absolute deadline in epoch milliseconds.
        // For example, a deadline 90000 ms ahead gives timeLeft 90000, and the countdown is shown.
        // The text is computed once per getView call.
        if (list.get(i).getStatus().equals("110")) {
            long timeLeft = list.get(i).getActionList().get(0).getCountDown() - System.currentTimeMillis();
            if (timeLeft > 0) {
                // This is read again from the clock, so it can be a few milliseconds smaller than
                // timeLeft.
                long time = list.get(i).getActionList().get(0).getCountDown() - System.currentTimeMillis();
                viewHolder.tvTiemS.setText("剩余支付时间 " + TimeUtils.millisToTime(time));
                viewHolder.tvTiemS.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tvTiemS.setVisibility(View.GONE);
            }
        } else {
            viewHolder.tvTiemS.setVisibility(View.GONE);
        }


        viewHolder.tvSub.setText("共" + list.get(i).getQuantity() + "件 结算金额：￥" + list.get(i).getTotalPrice() + "");
        // The position is stored on the button. Because getView rewrites it on every bind, a
        // recycled button always carries its current row's index.
        viewHolder.btnToPay.setTag(i);
        viewHolder.btnToPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int id = (int) view.getTag();
                // The action code picks one branch. A string matches at most one literal, so at
                // most one action runs, and an unknown code does nothing.
                String type = list.get(id).getActionList().get(0).getAction();

                if (type.equals("10")) {
                    loadPop(list.get(id).getTotalPrice(), list.get(id).getUniqueId());
                }

                if (type.equals("20")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("orderId", list.get(id).getUniqueId());
                    OtherUtils.openActivity(context, OrderDetailsActivity.class, bundle);
                }

                if (type.equals("30")) {
                    cancelOrder(list.get(id).getUniqueId());
                }

                if (type.equals("40")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("orderId", list.get(id).getUniqueId());
                    OtherUtils.openActivity(context, TraceActivity.class, bundle);
                }

                if (type.equals("50")) {
                    affirmOrder(list.get(id).getUniqueId());
                }

            }
        });
        return view;
    }

    /**
     * 弹框
     */

    private void loadPop(String money, String orderuniqueid) {
        // The dialog gets the amount to display. Its callback passes the chosen payment type on to
        // prePay.
        DialogForPay dialog = new DialogForPay(context, R.style.MyDialog_30, money);
        dialog.show();
        dialog.setICallBack(new DialogForPay.ICallBack() {
            @Override
            public void getPayType(int type) {
                prePay(orderuniqueid, type);
            }
        });
    }

    private void prePay(final String uniqueid, final int type) {

        // The order id is saved in preferences because the Alipay result handler has no reference
        // to the order and reads it back from there. Each new payment overwrites the saved id.
        SPUtils.put(context, "order_payid", uniqueid);

        // The channel is sent as the string form of the int type chosen in the dialog.
        OkHttpUtils.post().url(ConstantUrl.URL_POST_PRE_PAY).headers(OtherUtils.getHeaderParams(context)).addParams("payChannel", type + "")
                .addParams("orderUniqueId", uniqueid)
                .build()
                .execute(new BeanCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                    }

                    @Override
                    public void onResponse(Response response, int id) {
                        super.onResponse(response, id);
                        // Reads responseText, inherited from BeanCallback, after super.onResponse
                        // has run.
                        JSONObject object = JSON.parseObject(responseText);
                        // The code "000000" leads to payment. Any other code shows the server's
                        // message instead.
                        if (object.getString("code").equals("000000")) {
                            JSONObject dataObject = object.getJSONObject("data");
                            // Type 2 reads weixinPayData and type 1 reads alipayData. Any other
                            // type starts no payment.
                            if (type == 2) {
                                WxPayBean payBean = JSON.parseObject(dataObject.getJSONObject("weixinPayData").toString(), WxPayBean.class);
                                toWxPay(payBean);
                            }
                            if (type == 1) {
                                String data = dataObject.getString("alipayData");
                                aliPay(data);
                            }

                        } else {
                            ToastManager.shortToast(context, object.getString("message"));
                        }
                    }
                });
    }

    /**
     * Copies the server-signed fields into a WeChat PayReq and sends it through MyApp's API
     * instance. This method does not handle the payment result.
     */
    private void toWxPay(WxPayBean payBean) {
        PayReq request = new PayReq();
        //微信支付二次签名
        request.appId = payBean.getAppid();
        request.partnerId = payBean.getPartnerid();
        request.prepayId = payBean.getPrepayid();
        request.nonceStr = payBean.getNoncestr();
        request.timeStamp = payBean.getTimestamp();
        request.packageValue = "Sign=WXPay";
        request.sign = payBean.getSign();
        //通过这个api接口去直接调用微信
        MyApp.getWXAPIInstance().sendReq(request);
    }

    /**
     * payV2 blocks until the Alipay flow ends, so it runs on a new thread. The result map is sent
     * to mHandler so the toasts run on the handler's thread.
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

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * The message 'what' value that marks an Alipay result for mHandler.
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
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "4000")) {
                        // 判断resultStatus 为非"9000"则代表可能支付失败

                        ToastManager.shortToast(context, "请检查支付宝客户端是否安装！");
                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        // "用户中途取消"
                        ToastManager.shortToast(context, "取消支付！");

                    } else if (TextUtils.equals(resultStatus, "6002")) {
                        // 网络连接出错"

                        ToastManager.shortToast(context, "支付失败，网络连接出错！");

                    } else if (TextUtils.equals(resultStatus, "9000")) {
                        // 判断resultInfo 为非空，则代表支付成功
                        if (!TextUtils.isEmpty(resultInfo)) {
                            // Reads back the id saved by prePay, defaulting to "" if none was
                            // saved.
                            String orderId = (String) SPUtils.get(context, "order_payid", "");
                            getAuthodState(orderId);

                        } else {
                            ToastManager.shortToast(context, "支付失败，请稍后再试！！");

                        }
                    } else {
                        // "其他支付错误"

                        ToastManager.shortToast(context, "支付失败，请您刷新订单重新支付！");

                    }

                    break;
                }

                default:
                    break;
            }
        }

        ;
    };

    /**
     * Asks the server to check the payment for the given order. On "000000" it posts a sticky
     * OrderRefEvent, and it shows the server's message in every case.
     */
    private void getAuthodState(final String orderId) {
        OkHttpUtils.post().url(ConstantUrl.URL_POST_CHECK_PAY).headers(OtherUtils.getHeaderParams(context))
                .addParams("orderUniqueId", orderId)
                .build()
                .execute(new BeanCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                    }

                    @Override
                    public void onResponse(Response response, int id) {
                        // A null response skips parsing and shows nothing.
                        if (response != null) {
                            JSONObject object = JSON.parseObject(responseText);
                            if (object.getString("code").equals("000000")) {

                                OrderRefEvent event = new OrderRefEvent();
                                EventBus.getDefault().postSticky(event);
                            }
                            ToastManager.shortToast(context, object.getString("message"));
                        }
                    }
                });
    }

    /**
     * Its fields are filled by ButterKnife.bind through the generated binding class, matching the
     * ids named in the annotations.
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
     * Cancels the order by its unique id. On success it posts a sticky OrderRefEvent and redraws
     * the rows from the current list, which this method does not modify.
     */
    private void cancelOrder(String uniqueId) {
        OkHttpUtils.post().url(ConstantUrl.URL_POST_CANCEL_ORDRE)
                .headers(OtherUtils.getHeaderParams(context))
                .addParams("orderUniqueId", uniqueId)
                .build()
                .execute(new BeanCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                    }

                    @Override
                    public void onResponse(Response response, int id) {
                        super.onResponse(response, id);
                        JSONObject object = JSON.parseObject(responseText);
                        if (object.getString("code").equals("000000")) {
                            OrderRefEvent event = new OrderRefEvent();
                            EventBus.getDefault().postSticky(event);
                            notifyDataSetChanged();

                        }
                        ToastManager.shortToast(context, object.getString("message"));
                    }
                });
    }


    private void affirmOrder(String uniqueId) {

        // Confirms the order by sending its unique id under the parameter orderSkuUniqueId.
        // Success handling matches cancelOrder.
        OkHttpUtils.post().url(ConstantUrl.URL_POST_CONFIRM_ORDER).headers(OtherUtils.getHeaderParams(context))
                .addParams("orderSkuUniqueId", uniqueId)
                .build()
                .execute(new BeanCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                    }

                    @Override
                    public void onResponse(Response response, int id) {
                        super.onResponse(response, id);
                        JSONObject object = JSON.parseObject(responseText);
                        if (object.getString("code").equals("000000")) {
                            OrderRefEvent event = new OrderRefEvent();
                            EventBus.getDefault().postSticky(event);
                            notifyDataSetChanged();

                        }
                        ToastManager.shortToast(context, object.getString("message"));
                    }
                });

    }


}
