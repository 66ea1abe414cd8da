/*
 * Shows a payment page for an order built from a JSON preview passed in the intent, then creates
 * the order, asks for payment data for the chosen channel and hands it to the WeChat or Alipay
 * SDK. initData passes the extras to loadData, which fills the address block, the price rows and
 * the pay button. The address event subscribers and preOrder call loadData again, so each call
 * rebuilds what it shows. A pay click runs saveOrder, whose success calls prePay, which stores the
 * order id in SPUtils under "order_payid" and branches on type_pay. The Alipay result comes back
 * from a worker thread through mHandler, where a 9000 status reads that stored id back and asks
 * the server for the payment state.
 */
package com.lanrarex.brand.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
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
import com.lanrarex.brand.R;
import com.lanrarex.brand.alipay.PayResult;
import com.lanrarex.brand.bean.PreOrderAddrBean;
import com.lanrarex.brand.bean.PreOrderBean;
import com.lanrarex.brand.bean.WxPayBean;
import com.lanrarex.brand.event.AddShopCar;
import com.lanrarex.brand.event.AddrSelectEvent;
import com.lanrarex.brand.event.OrderRefEvent;
import com.lanrarex.brand.event.PageMeEvent;
import com.lanrarex.brand.globalfile.ConstantUrl;
import com.lanrarex.brand.globalfile.MyApp;
import com.lanrarex.brand.okhttps.BeanCallback;
import com.lanrarex.brand.ui.view.TopTitleBar;
import com.lanrarex.brand.utils.OtherUtils;
import com.lanrarex.brand.utils.SPUtils;
import com.lanrarex.brand.utils.ToastManager;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @描述: 支付订单
 **/
public class CreateOrderActivity extends BaseActivity {

    /**
     * Message.what tag set by aliPay on its result message; mHandler's switch handles no other
     * value.
     */
    public static final int SDK_PAY_FLAG = 1;

    @BindView(R.id.view_title)
    TopTitleBar viewTitle;

    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_addr)
    TextView tvAddr;
    @BindView(R.id.ll_edit_addr)
    LinearLayout llEditAddr;
    @BindView(R.id.ll_addr_root)
    LinearLayout llAddrRoot;

    @BindView(R.id.tv_price_true)
    TextView tvPriceTrue;

    @BindView(R.id.iv_left_wx)
    ImageView ivLeftWx;
    @BindView(R.id.iv_pay_wx)
    ImageView ivPayWx;
    @BindView(R.id.rl_pay_wx)
    RelativeLayout rlPayWx;

    @BindView(R.id.iv_left_ali)
    ImageView ivLeftAli;
    @BindView(R.id.iv_pay_ali)
    ImageView ivPayAli;
    @BindView(R.id.rl_pay_ali)
    RelativeLayout rlPayAli;

    @BindView(R.id.btn_pay)
    Button btnPay;

    @BindView(R.id.ll_root)
    LinearLayout llRoot;
    @BindView(R.id.rl_addr_root)
    RelativeLayout rlAddrRoot;

    /**
     * Value of the CAR_ID extra, sent as cartUniqueIds both when creating the order and when
     * preOrder reloads the preview.
     */
    private String carId;
    /**
     * The empty string means no address yet, and saveOrder refuses to send a request in that case;
     * loadData sets it from the preview and onEvent from a picked address.
     */
    private String addressId = "";
    /**
     * 2 selects WeChat and 1 selects Alipay for the button label, the payChannel parameter and
     * prePay's branch; only the two channel listeners change it.
     */
    private int type_pay = 2;

    /**
     * Set by loadData and reused by the channel listeners when they relabel the pay button.
     */
    private String totalPrice;

    /**
     * Extra keys read in initData: CAR_ID gives carId, and ORDER_INFOS gives the preview JSON that
     * loadData parses.
     */
    public static final String CAR_ID = "car_id";
    public static final String ORDER_INFOS = "orderInfos"; //整个界面数据json

    //支付宝
    private Handler mHandler = new Handler() {
        // The no-argument Handler binds to the looper of the thread that builds the activity, the
        // main thread, so aliPay's worker thread can deliver the SDK result here and the toasts
        // and the server check start on the UI thread.
        @Override
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj is the map returned by payV2; PayResult reads the status and the
                    // result string out of it.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    // Statuses are compared as strings: 4000 leads to the
                    // check-the-client-is-installed toast, 6001 to a cancel toast, 6002 to a
                    // network error, 9000 to the server check, and any other value to a generic
                    // failure toast.
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "4000")) {
                        ToastManager.shortToast(context, "请检查支付宝客户端是否安装！");
                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        ToastManager.shortToast(context, "取消支付！");
                    } else if (TextUtils.equals(resultStatus, "6002")) {
                        ToastManager.shortToast(context, "支付失败，网络连接出错！");
                    } else if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的查询结果。
                        if(TextUtils.isEmpty(resultInfo)){
                            // A 9000 status with an empty result string counts as a failure, and
                            // no server check is made.
                            ToastManager.shortToast(context, "支付失败，请稍后再试！！");
                        }else{
                            // Reads back the id that prePay wrote before the payment started, so
                            // the server is asked about the same order.
                            String payId = (String) SPUtils.get(context, "order_payid", "");
                            getAuthodState(payId);
                        }
                    } else {
                        // 其它状态值则为支付失败
                        ToastManager.shortToast(context, "支付失败，请您刷新订单重新支付！");
                    }
                    break;
                }
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_create_order;
    }

    @Override
    protected void initView() {
        // Undone in onDestroy; both AddrSelectEvent subscribers below depend on this registration.
        EventBus.getDefault().register(context);

        viewTitle.setTitle("支付订单");
        viewTitle.showBackBtn(true);
    }

    @Override
    protected void initData() {
        // Without extras nothing is loaded and carId stays unset.
        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            carId = bundle.getString(CAR_ID);
            String payinfo = bundle.getString(ORDER_INFOS);
            loadData(payinfo);
        }
    }

    /**
     * Reads the optional "address" object, the "payInfo" array of key/value rows and "totalPrice".
     * It is called once from initData and again from preOrder with the server's "data" object, so
     * each call replaces the address, the rows and the labels.
     */
    private void loadData(String payinfo){
        JSONObject jsonObject = JSONObject.parseObject(payinfo);

        JSONObject addrObject = jsonObject.getJSONObject("address");
        // With an address, the filled block shows and the add-address placeholder hides. Without
        // one, the placeholder shows and addressId keeps its earlier value, which is "" on the
        // first load.
        if(addrObject != null){
            PreOrderAddrBean orderAddrBean = JSON.parseObject(addrObject.toString(), PreOrderAddrBean.class);
            tvName.setText(orderAddrBean.getUserName());
            tvPhone.setText(orderAddrBean.getPhone());
            tvAddr.setText(orderAddrBean.getFullAddress());
            addressId = orderAddrBean.getAddressId();

            rlAddrRoot.setVisibility(View.GONE);
            llAddrRoot.setVisibility(View.VISIBLE);
        }else{
            rlAddrRoot.setVisibility(View.VISIBLE);
            llAddrRoot.setVisibility(View.GONE);
        }

        JSONArray payInfoArray = jsonObject.getJSONArray("payInfo");
        // Each PreOrderBean becomes one row, with its key on the left and its value on the right;
        // for example, three entries give three rows in llRoot.
        List<PreOrderBean> payinfos = JSONArray.parseArray(payInfoArray.toString(),PreOrderBean.class);

        // Removes rows from an earlier call so that a reload does not append a second set.
        if (llRoot.getChildCount() != 0){
            llRoot.removeAllViews();
        }

        for (int i=0; i<payinfos.size(); i++){
            View view = LayoutInflater.from(context).inflate(R.layout.item_order_item,null);
            TextView tvLeft = view.findViewById(R.id.tv_left);
            TextView tvRight = view.findViewById(R.id.tv_price);

            tvLeft.setText(payinfos.get(i).getKey());
            tvRight.setText(payinfos.get(i).getValue());

            llRoot.addView(view);
        }

        // Kept as the raw string so the channel listeners can rebuild the button label. For
        // example, "99.00" shows as "￥99.00" and "微信支付 ￥99.00" for the chosen channel.
        totalPrice = jsonObject.getString("totalPrice");
        tvPriceTrue.setText("￥" + totalPrice);
        // The label follows the current channel, so a reload after Alipay was picked keeps "支付宝支付"
        // rather than switching back to WeChat.
        btnPay.setText((type_pay == 1 ? "支付宝支付 ￥" : "微信支付 ￥") + totalPrice);
    }

    @Override
    protected void initListener() {
        // The placeholder is visible only when there is no address, and it leads to creating one.
        rlAddrRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OtherUtils.openActivity(context,AddrCreateActivity.class, null);
            }
        });

        // Passes the current id under "address_id"; a picked address is applied in onEvent when an
        // AddrSelectEvent arrives.
        llEditAddr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("address_id", addressId);
                OtherUtils.openActivity(context,AddrSelectActivity.class,bundle);
            }
        });

        // Each channel row sets type_pay, relabels the button with the same totalPrice and shows
        // only its own check mark; the Alipay row below does the reverse.
        rlPayWx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                type_pay = 2;
                btnPay.setText("微信支付 ￥" + totalPrice);
                ivPayWx.setVisibility(View.VISIBLE);
                ivPayAli.setVisibility(View.GONE);
            }
        });

        rlPayAli.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                type_pay = 1;
                btnPay.setText("支付宝支付 ￥" + totalPrice);
                ivPayWx.setVisibility(View.GONE);
                ivPayAli.setVisibility(View.VISIBLE);
            }
        });

        btnPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveOrder();
            }
        });
    }

    /**
     * First of two requests: it creates the order for carId at addressId. On code "000000" it
     * posts a sticky AddShopCar event and passes the new orderUniqueId to prePay; any other code
     * shows the server's message and stops the flow.
     */
    private void saveOrder(){
        // An empty id means no address has been loaded or picked, so no request is sent.
        if(addressId.equals("")){
            ToastManager.shortToast(context, "请先添加地址！");
            return;
        }

        String url = ConstantUrl.URL_POST_CREATE_ORDER;
        PostFormBuilder builder = OkHttpUtils.post();
        builder.url(url)
                .headers(OtherUtils.getHeaderParams(context))
                .addParams("cartUniqueIds",carId)
                .addParams("userAddressUniqueId",addressId)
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
                        String code = jsonObject.getString("code");

                        if(code.equals("000000")){
                            AddShopCar addShopCarEvent = new AddShopCar();
                            // Posted as sticky, so a subscriber that registers later still
                            // receives the latest event.
                            EventBus.getDefault().postSticky(addShopCarEvent);

                            JSONObject object = jsonObject.getJSONObject("data");
                            prePay(object.getString("orderUniqueId"));
                        }else{
                            ToastManager.shortToast(context,jsonObject.getString("message"));
                        }
                    }
                });
    }

    /**
     * Second request: it asks for payment parameters for orderId on the channel in type_pay. The
     * id is saved before the request so that the Alipay result handler can look it up later.
     * type_pay is read again when the response arrives to pick the SDK.
     */
    private void prePay(final String orderId) {
        //保存预支付订单号
        SPUtils.put(context, "order_payid", orderId);

        String url = ConstantUrl.URL_POST_PRE_PAY;
        PostFormBuilder builder = OkHttpUtils.post();
        builder.url(url)
                .headers(OtherUtils.getHeaderParams(context))
                .addParams("payChannel",""+type_pay)
                .addParams("orderUniqueId",orderId)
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
                        String code = jsonObject.getString("code");

                        if(code.equals("000000")){
                            PageMeEvent pageMeEvent = new PageMeEvent();
                            EventBus.getDefault().postSticky(pageMeEvent);

                            JSONObject object = jsonObject.getJSONObject("data");

                            // type_pay is only ever 1 or 2, so exactly one branch runs: WeChat
                            // needs the structured weixinPayData object, and Alipay a single
                            // alipayData string.
                            if(type_pay == 2){
                                JSONObject object1 = object.getJSONObject("weixinPayData");
                                WxPayBean bean = JSON.parseObject(object1.toString(), WxPayBean.class);
                                toWxPay(bean);
                            }

                            if(type_pay == 1){
                                String payInfo = object.getString("alipayData");

                                aliPay(payInfo);
                            }
                        }else{
                            ToastManager.shortToast(context,jsonObject.getString("message"));
                        }
                    }
                });
    }

    /**
     * 调起微信
     **/
    private void toWxPay(WxPayBean bean) {
        // Copies the server's prepay fields into a PayReq and sends it through the app-wide WeChat
        // API from MyApp; "Sign=WXPay" is the fixed package value the WeChat SDK takes for app
        // payments. This class has no handler for the WeChat result.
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
     * 调起支付宝
     **/
    private void aliPay(final String payInfo){
        // payV2 blocks until the user finishes in Alipay, so it runs on a new thread; the result
        // map is wrapped in an SDK_PAY_FLAG message and posted to mHandler.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // PayTask needs an Activity, hence the cast of context.
                PayTask alipay = new PayTask((Activity) context);
                Map<String,String> result = alipay.payV2(payInfo,true);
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
     * 查询订单支付状态
     **/
    private void getAuthodState(String orderId){
        // Asks the server whether orderId is paid. Code "000000" posts a sticky OrderRefEvent, and
        // whenever a response arrives the server's message is toasted, whether or not the payment
        // succeeded.
        String url = ConstantUrl.URL_POST_CHECK_PAY;
        PostFormBuilder builder = OkHttpUtils.post();
        builder.url(url)
                .headers(OtherUtils.getHeaderParams(context))
                .addParams("orderUniqueId",orderId)
                .build().execute(new BeanCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
            }

            @Override
            public void onResponse(Response response, int id) {
                if (response != null){
                    JSONObject jsonObject = JSON.parseObject(responseText);
                    String code = jsonObject.getString("code");

                    if(code.equals("000000")){
                        OrderRefEvent event = new OrderRefEvent();
                        EventBus.getDefault().postSticky(event);
                    }

                    ToastManager.shortToast(context, jsonObject.getString("message"));
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView so that the bus stops delivering address events
        // to this activity once it is destroyed.
        EventBus.getDefault().unregister(context);
    }

    /**
     * This method and onEvent2 both receive every AddrSelectEvent at the same priority. This one
     * shows a picked address. The empty event that AddrCreateActivity posts after a save carries
     * no address: onEvent2 reloads the preview, which shows the saved one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 0)
    public void onEvent(AddrSelectEvent event) {
        // Events without an id are handled by onEvent2 instead.
        if (event.getAddrId() == null) {
            return;
        }
        // The next saveOrder sends this picked id.
        addressId = event.getAddrId();
        tvName.setText(event.getName());
        tvPhone.setText(event.getPhone());
        tvAddr.setText(event.getAddr());

        rlAddrRoot.setVisibility(View.GONE);
        llAddrRoot.setVisibility(View.VISIBLE);
    }

    /**
     * Reacts to the opposite case from onEvent, so for any one event only one of the two
     * subscribers does any work.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 0)
    public void onEvent2(AddrSelectEvent event) {
        // Only after a save: the preview's own address would replace a picked one.
        if (event.getAddrId() == null) {
            preOrder();
        }
    }

    /**
     * 编辑收货地址后刷新界面
     **/
    private void preOrder(){
        // Asks again for the preview for carId and, on code "000000", passes its "data" object to
        // loadData, which rebuilds the address, rows and price. Other codes leave the page as it
        // was, with no toast.
        String url = ConstantUrl.URL_GET_PRE_ORDER;
        GetBuilder builder = OkHttpUtils.get();
        builder.url(url)
                .headers(OtherUtils.getHeaderParams(context))
                .addParams("cartUniqueIds", carId)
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
                        String code = jsonObject.getString("code");

                        if(code.equals("000000")){
                            JSONObject object = jsonObject.getJSONObject("data");
                            loadData(object.toString());
                        }
                    }
                });
    }
}
