/*
 * Loads one order from the server and rebuilds the screen from the response, then runs whichever
 * actions the server lists for the order or for each SKU. initData reads the id from the intent
 * extras and calls getOrderDetails. Its success branch fills the bottom action bar, address, price
 * rows, info rows and one goods card per SKU. Clicks go through iCallBack or loadOrderBtn by
 * action code. Paying runs loadPop, then prePay, then toWxPay or aliPay, and an Alipay result
 * reaches mHandler and then getAuthodState. Cancelling or a confirmed payment posts a sticky
 * OrderRefEvent and finishes the activity.
 */
package com.lanrarex.brand.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanrarex.brand.R;
import com.lanrarex.brand.alipay.PayResult;
import com.lanrarex.brand.bean.OrderDetailsButtomBean;
import com.lanrarex.brand.bean.WxPayBean;
import com.lanrarex.brand.event.OrderRefEvent;
import com.lanrarex.brand.globalfile.ConstantUrl;
import com.lanrarex.brand.globalfile.MyApp;
import com.lanrarex.brand.okhttps.BeanCallback;
import com.lanrarex.brand.ui.view.TopTitleBar;
import com.lanrarex.brand.ui.widget.DialogForPay;
import com.lanrarex.brand.ui.widget.LoadingDialog;
import com.lanrarex.brand.utils.OtherUtils;
import com.lanrarex.brand.utils.SPUtils;
import com.lanrarex.brand.utils.ToastManager;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class OrderDetailsActivity extends BaseActivity {

    /**
     * Key of the intent extra that initData reads as the order id.
     */
    public static final String ORDER_ID = "orderId";
    /**
     * Message.what tag that aliPay's worker thread puts on its result; mHandler ignores messages
     * with any other value.
     */
    public static final int SDK_PAY_FLAG = 1;

    @BindView(R.id.ll_buttom)
    LinearLayout llButtom;
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_addr)
    TextView tvAddr;
    @BindView(R.id.ll_addr_root)
    RelativeLayout llAddrRoot;
    @BindView(R.id.ll_root)
    LinearLayout llRoot;
    @BindView(R.id.tv_price_true)
    TextView tvPriceTrue;
    @BindView(R.id.ll_root2)
    LinearLayout llRoot2;
    @BindView(R.id.view_title)
    TopTitleBar viewTitle;
    @BindView(R.id.ll_root3)
    LinearLayout llRoot3;

    /**
     * Order id from the intent extras, set in initData before getOrderDetails runs. cancelOrder,
     * the bottom-bar pay and trace actions, and the reload after affirmOrder all read it.
     */
    private String orderId = "";

    /**
     * Routes bottom-bar clicks by action code: "30" calls cancelOrder, "10" opens the pay dialog
     * for the whole order price, and "40" opens TraceActivity with the order id. Any other code
     * does nothing. The checks are separate ifs, but one string can match only one of them.
     */
    private ICallBack iCallBack = new ICallBack() {
        @Override
        public void onClickTv(String action) {
            if (action.equals("30")) {
                cancelOrder();
            }
            if (action.equals("10")) {
                loadPop(orderPrice, orderId);
            }
            if (action.equals("40")) {
                Bundle bundle = new Bundle();
                bundle.putString("orderId", orderId);
                OtherUtils.openActivity(context, TraceActivity.class, bundle);
            }
        }
    };

    /**
     * Whole-order amount from the last successful detail response. The "10" bottom action passes
     * it to the pay dialog, so it is empty until that first response arrives.
     */
    private String orderPrice = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_details;
    }

    @Override
    protected void initView() {
        viewTitle.setTitle("订单详情");
        viewTitle.showBackBtn(true);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        // Without extras no request is made, and the screen keeps its layout defaults apart from
        // the title bar.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            orderId = bundle.getString(ORDER_ID);
            //获取订单详情
            getOrderDetails(orderId);
        }
    }

    /**
     * Fetches the order while the loading dialog is shown. The success branch runs only when code
     * is "000000"; any other code dismisses the dialog and leaves the screen unchanged with no
     * message. Every dynamic container is cleared before it is refilled, so calling this again, as
     * affirmOrder does, replaces rows instead of appending them.
     */
    private void getOrderDetails(String orderId) {
        LoadingDialog.showDialog((Activity) context);
        OkHttpUtils.get()
                .url(ConstantUrl.URL_GET_ORDER_DETAILS)
                .headers(OtherUtils.getHeaderParams(context))
                .addParams("orderUniqueId", orderId)
                .build().execute(new BeanCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                LoadingDialog.dismiss((Activity) context);
            }

            @Override
            public void onResponse(Response response, int id) {
                super.onResponse(response, id);
                LoadingDialog.dismiss((Activity) context);
                JSONObject jsonObject = JSON.parseObject(responseText);
                if (jsonObject.getString("code").equals("000000")) {
                    JSONObject data = jsonObject.getJSONObject("data");
                    JSONArray jsonArray = data.getJSONArray("detailActionList");
                    // A reload (after confirming a SKU) replaces the buttons.
                    llButtom.removeAllViews();
                    // An empty action list hides the bar. removeAllViews above has already dropped
                    // buttons from an earlier load.
                    if (jsonArray.size() == 0) {
                        llButtom.setVisibility(View.GONE);
                    } else {
                        for (int i = 0; i < jsonArray.size(); i++) {
                            LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.item_order_action, null);
                            TextView tv = linearLayout.findViewById(R.id.tv_action);
                            ViewGroup.LayoutParams layoutParams = tv.getLayoutParams();
                            // Buttons split the screen width evenly by integer division. For
                            // example, a 1080-pixel screen with 4 actions gives each button 270
                            // pixels.
                            layoutParams.width = OtherUtils.getScreenWidth(context) / jsonArray.size();
                            layoutParams.height = OtherUtils.getScreenHeight(context);
                            tv.setLayoutParams(layoutParams);
                            JSONObject object = (JSONObject) jsonArray.get(i);
                            tv.setText(object.getString("text"));
                            // Held in a final local so the anonymous listener captures this row's
                            // code for iCallBack.
                            final String action = object.getString("action");
                            tv.setTag(object.getString("action"));
                            tv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    iCallBack.onClickTv(action);
                                }
                            });
                            // Only action "30" gets the orange background; other buttons keep the
                            // layout's default.
                            if (object.getString("action").equals("30")) {
                                tv.setBackgroundResource(R.color.orange_ff9400);
                            }
                            llButtom.addView(linearLayout);
                        }
                        llButtom.setVisibility(View.VISIBLE);
                    }
                    String topTip = data.getString("topTip");
                    tvStatus.setText(topTip);
                    JSONObject orderAddressView = data.getJSONObject("orderAddressView");
                    String userName = orderAddressView.getString("userName");
                    String phone = orderAddressView.getString("phone");
                    String fullAddress = orderAddressView.getString("fullAddress");
                    tvName.setText(userName);
                    tvPhone.setText(phone);
                    tvAddr.setText(fullAddress);
                    JSONArray payDataView = data.getJSONArray("payDataView");
                    // Cleared so that a reload does not add the new price rows after the old ones.
                    if (llRoot.getChildCount() != 0) {
                        llRoot.removeAllViews();
                    }
                    // Each payDataView entry becomes one key/value row, in the order the server
                    // sent them.
                    for (int i = 0; i < payDataView.size(); i++) {
                        View inflate = LayoutInflater.from(context).inflate(R.layout.item_order_item, null);
                        TextView tvLeft = inflate.findViewById(R.id.tv_left);
                        TextView tvPrice = inflate.findViewById(R.id.tv_price);
                        JSONObject object = (JSONObject) payDataView.get(i);
                        tvLeft.setText(object.getString("key"));
                        tvPrice.setText(object.getString("value"));
                        llRoot.addView(inflate);
                    }
                    //实付款
                    orderPrice = data.getString("orderPrice");
                    tvPriceTrue.setText(data.getString("orderPrice"));
                    // baseViewList has the same key/value shape as payDataView but fills a
                    // separate container with a different row layout.
                    JSONArray baseViewList = data.getJSONArray("baseViewList");
                    if (llRoot2.getChildCount() != 0) {
                        llRoot2.removeAllViews();
                    }
                    for (int i = 0; i < baseViewList.size(); i++) {
                        View inflate = LayoutInflater.from(context).inflate(R.layout.item_order_details_text, null);
                        TextView tvLeft = inflate.findViewById(R.id.tv_left);
                        TextView tvRight = inflate.findViewById(R.id.tv_right);
                        JSONObject object = (JSONObject) baseViewList.get(i);
                        tvLeft.setText(object.getString("key"));
                        tvRight.setText(object.getString("value"));
                        llRoot2.addView(inflate);
                    }
                    //订单详情
                    if (llRoot3.getChildCount() != 0) {
                        llRoot3.removeAllViews();
                    }
                    JSONArray brandViewList = data.getJSONArray("brandViewList");
                    // Each brand adds one card per SKU, and every card repeats the brand's logo
                    // and title. A brand with 3 SKUs therefore adds 3 cards.
                    for (int i = 0; i < brandViewList.size(); i++) {
                        View inflate;
                        JSONObject object = (JSONObject) brandViewList.get(i);
                        String title = object.getString("title");
                        String logoUrl = object.getString("logoUrl");
                        JSONArray orderSkuViewList = object.getJSONArray("orderSkuViewList");
                        // The SKU array is serialised again and parsed into beans, so a click can
                        // hand the whole bean to loadOrderBtn.
                        List<OrderDetailsButtomBean> list = JSONArray.parseArray(orderSkuViewList.toString(), OrderDetailsButtomBean.class);
                        for (int j = 0; j < list.size(); j++) {
                            inflate = LayoutInflater.from(context).inflate(R.layout.item_order_goods_list, null);
                            Button btn = inflate.findViewById(R.id.btn_action);
                            // The button is set up and shown only for SKUs that carry a skuAction.
                            // This is what lets loadOrderBtn read getSkuAction without a null
                            // check.
                            if (list.get(j).getSkuAction() != null) {
                                btn.setText(list.get(j).getSkuAction().getText());
                                // The index is copied to a final local so each listener resolves
                                // its own card's bean when clicked.
                                final int finalJ = j;
                                btn.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        loadOrderBtn(list.get(finalJ));
                                    }
                                });
                                btn.setVisibility(View.VISIBLE);
                            }
                            ImageView ivBrand = inflate.findViewById(R.id.iv_brand);
                            TextView tvTitle = inflate.findViewById(R.id.tv_title);
                            TextView tvRemark = inflate.findViewById(R.id.tv_remark);
                            ImageView ivPic = inflate.findViewById(R.id.iv_pic);
                            TextView tvInfos = inflate.findViewById(R.id.tv_infos);
                            TextView tvType = inflate.findViewById(R.id.tv_type);
                            TextView tvPrice = inflate.findViewById(R.id.tv_price);
                            TextView tvSize = inflate.findViewById(R.id.tv_size);
                            ImageLoader.getInstance().displayImage(logoUrl, ivBrand);
                            tvTitle.setText(title);
                            ImageLoader.getInstance().displayImage(list.get(j).getItemCover(), ivPic);
                            tvInfos.setText(list.get(j).getSkuFullName());
                            tvType.setText("款号：" + list.get(j).getSupplierItemCode());
                            tvPrice.setText("￥" + list.get(j).getSalePrice());
                            tvSize.setText(list.get(j).getSaleProp());
                            tvRemark.setText("备注：" + list.get(j).getRemark());
                            llRoot3.addView(inflate);
                        }
                    }

                }
            }
        });
    }

    /**
     * Runs a SKU's own action. "10" opens the pay dialog with this SKU's sale price but the
     * order-level id, so prePay still pays by orderId. "40" opens TraceActivity with the SKU's id
     * instead of the order's. "50" calls affirmOrder with the SKU's id. "30" calls cancelOrder for
     * the whole order. Any other code does nothing.
     */
    private void loadOrderBtn(OrderDetailsButtomBean orderDetailsButtomBean) {
        String action = orderDetailsButtomBean.getSkuAction().getAction();
        if (action.equals("10")) {
            loadPop(orderDetailsButtomBean.getSalePrice(), orderId);
        }
        if (action.equals("30")) {
            cancelOrder();
        }
        if (action.equals("40")) {
            Bundle bundle = new Bundle();
            bundle.putString("orderId", orderDetailsButtomBean.getOrderSkuUniqueId());
            OtherUtils.openActivity(context, TraceActivity.class, bundle);
        }
        if (action.equals("50")) {
            affirmOrder(orderDetailsButtomBean.getOrderSkuUniqueId());
        }
    }

    /**
     * Posts the SKU id as orderSkuUniqueId. On a "000000" code it reloads the whole order, and it
     * shows the server message whichever code comes back. A network error shows nothing here
     * beyond what BeanCallback does.
     */
    private void affirmOrder(String orderId) {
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
                            // The qualified name is needed because the parameter, a SKU id, hides
                            // the field that holds the order id.
                            getOrderDetails(OrderDetailsActivity.this.orderId);
                        }
                        ToastManager.shortToast(context, jsonObject.getString("message"));
                    }
                });
    }

    /**
     * Cancels by the field orderId. On success, postSticky keeps the event for subscribers that
     * register later, and then this screen closes. Other codes and network errors show no message.
     */
    private void cancelOrder() {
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
                            EventBus.getDefault().postSticky(new OrderRefEvent());
                            finish();
                        }
                    }
                });
    }

    /**
     * Shows the pay dialog with the amount it should display. When the user picks a channel, the
     * dialog calls getPayType, which starts prePay with the given order id and that channel
     * number.
     */
    private void loadPop(String salePrice, String orderId) {
        DialogForPay dialogForPay = new DialogForPay(context, R.style.MyDialog_30, salePrice);
        dialogForPay.show();
        dialogForPay.setICallBack(new DialogForPay.ICallBack() {
            @Override
            public void getPayType(int payChannel) {
                prePay(orderId, payChannel);
            }
        });
    }

    /**
     * Channel 2 reads weixinPayData and 1 reads alipayData. For any other channel a successful
     * response does nothing. The id is saved first for the Alipay check and WXPayEntryActivity.
     */
    private void prePay(String orderUniqueId, final int payChannel) {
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
                        JSONObject jsonObject = JSON.parseObject(responseText);
                        if (jsonObject.getString("code").equals("000000")) {
                            JSONObject data = jsonObject.getJSONObject("data");
                            if (payChannel == 2) {
                                JSONObject weixinPayData = data.getJSONObject("weixinPayData");
                                // weixinPayData is serialised again and mapped onto WxPayBean, so
                                // toWxPay can copy its fields into a PayReq.
                                WxPayBean wxPayBean = JSON.parseObject(weixinPayData.toString(), WxPayBean.class);
                                toWxPay(wxPayBean);
                            }
                            if (payChannel == 1) {
                                String payStr = data.getString("alipayData");
                                aliPay(payStr);
                            }
                        } else {
                            ToastManager.shortToast(context, jsonObject.getString("message"));
                        }
                    }
                });
    }

    /**
     * Copies the server-signed fields into a PayReq and sends it through the app-wide WeChat API
     * object. packageValue is the fixed "Sign=WXPay" string that the WeChat SDK uses for app
     * payments. Nothing in this method waits for a result.
     */
    private void toWxPay(WxPayBean bean) {
        PayReq req = new PayReq();
        req.appId = bean.getAppid();
        req.partnerId = bean.getPartnerid();
        req.prepayId = bean.getPrepayid();
        req.nonceStr = bean.getNoncestr();
        req.timeStamp = bean.getTimestamp();
        req.packageValue = "Sign=WXPay";
        req.sign = bean.getSign();
        MyApp.getWXAPIInstance().sendReq(req);
    }

    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity, the
     * main thread. Results from the pay thread are therefore handled where toasts and new requests
     * can run. Statuses 4000, 6001 and 6002 each show their own toast, and 9000 with non-empty
     * result text goes on to the server check. Any other status shows a generic failure toast.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "4000")) {
                        ToastManager.shortToast(context, "请检查支付宝客户端是否安装！");
                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        ToastManager.shortToast(context, "取消支付！");
                    } else if (TextUtils.equals(resultStatus, "6002")) {
                        ToastManager.shortToast(context, "支付失败，网络连接出错！");
                    } else if (TextUtils.equals(resultStatus, "9000")) {
                        // A 9000 status with empty result text still counts as failure, and no
                        // server check is made.
                        if (TextUtils.isEmpty(resultInfo)) {
                            ToastManager.shortToast(context, "支付失败，请稍后再试！！");
                        } else {
                            // The order to verify comes from the "order_payid" preference that
                            // prePay saved.
                            String order_payid = (String) SPUtils.get(context, "order_payid", "");
                            getAuthodState(order_payid);
                        }
                    } else {
                        // 其他值就可以判断为支付失败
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
     * payV2 blocks until the Alipay flow ends, so it runs on a new thread. Its result map goes
     * back to mHandler tagged with SDK_PAY_FLAG.
     */
    private void aliPay(final String payStr) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask((Activity) context);
                Map<String, String> result = alipay.payV2(payStr, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        // 在子线程中调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Asks the server to confirm the payment. Only when code is "000000" the order lists reload
     * and the screen closes; the server message is shown either way.
     */
    private void getAuthodState(String order_payId) {
        OkHttpUtils.post()
                .url(ConstantUrl.URL_POST_CHECK_PAY)
                .headers(OtherUtils.getHeaderParams(context))
                .addParams("orderUniqueId", order_payId)
                .build()
                .execute(new BeanCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                    }

                    @Override
                    public void onResponse(Response response, int id) {
                        // The body runs only for a non-null response. Unlike the other callbacks
                        // in this activity, it does not call super.onResponse before reading
                        // responseText.
                        if (response != null) {
                            JSONObject jsonObject = JSON.parseObject(responseText);
                            if (jsonObject.getString("code").equals("000000")) {
                                EventBus.getDefault().postSticky(new OrderRefEvent());
                                finish();
                            }
                            ToastManager.shortToast(context, jsonObject.getString("message"));
                        }
                    }
                });
    }

    /**
     * Single-method hook that iCallBack implements, so bottom-bar buttons can pass their action
     * code back to the activity.
     */
    public interface ICallBack {
        void onClickTv(String action);
    }
}
