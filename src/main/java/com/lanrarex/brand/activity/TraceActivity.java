/*
 * Shows delivery tracking for one order item and lets the user confirm receipt. initData reads the
 * orderId extra into orderSkuUniqueId and fetches the tracking data. The response fills the
 * recipient fields, the courier line and the list shown by TraceAdapter, and decides whether tvOk
 * is shown. Clicking tvOk posts a confirmation with the same id, and when the response code is
 * "000000" it fetches the tracking data again so the screen shows the new state.
 */
package com.lanrarex.brand.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanrarex.brand.R;
import com.lanrarex.brand.adapter.TraceAdapter;
import com.lanrarex.brand.bean.TraceBean;
import com.lanrarex.brand.globalfile.ConstantUrl;
import com.lanrarex.brand.okhttps.BeanCallback;
import com.lanrarex.brand.ui.view.TopTitleBar;
import com.lanrarex.brand.utils.OtherUtils;
import com.lanrarex.brand.utils.ToastManager;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class TraceActivity extends BaseActivity {

    @BindView(R.id.view_title)
    TopTitleBar viewTitle;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_addr)
    TextView tvAddr;
    @BindView(R.id.tv_trace_infos)
    TextView tvTraceInfos;
    @BindView(R.id.rl_trace)
    RelativeLayout rlTrace;
    @BindView(R.id.ll_root)
    LinearLayout llRoot;
    @BindView(R.id.tv_ok)
    TextView tvOk;
    @BindView(R.id.lv_trace)
    ListView lvTrace;

    private TraceAdapter traceAdapter;
    /**
     * Handed to TraceAdapter in initView. Refills clear and add into this same instance rather
     * than replacing it, so the adapter keeps seeing the current rows.
     */
    private List<TraceBean> list = new ArrayList<>();

    public static final String ORDER_ID = "orderId";
    /**
     * Stays empty if the activity starts without extras. If extras exist without the ORDER_ID key,
     * Bundle.getString sets it to null.
     */
    private String orderSkuUniqueId = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_trace;
    }

    @Override
    protected void initView() {
        viewTitle.setTitle("物流信息");
        viewTitle.showBackBtn(true);

        //物流信息
        traceAdapter = new TraceAdapter(context, list);
        lvTrace.setAdapter(traceAdapter);

    }

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            orderSkuUniqueId = bundle.getString(ORDER_ID);
        }

        getTraceInfos();
    }

    @Override
    protected void initListener() {
        //确认收货
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                affirmOrder(orderSkuUniqueId);
            }
        });
    }

    /**
     * GET with the order id as a query parameter. Nothing on screen changes unless the response
     * code is "000000".
     */
    private void getTraceInfos() {
        OkHttpUtils
                .get()
                .url(ConstantUrl.URL_GET_TRACE)
                .headers(OtherUtils.getHeaderParams(context))
                .addParams("orderSkuUniqueId", orderSkuUniqueId)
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
                            JSONObject object1 = object.getJSONObject("data");

                            //判断是订单状态
                            JSONObject statusObject = object1.getJSONObject("action");
                            // tvOk becomes visible only when the action object's action is "50"
                            // and its text is non-null; that text also becomes the label. With no
                            // action object it is hidden. With another action value, or a null
                            // text, its visibility stays as the layout or an earlier load left it.
                            if (statusObject != null) {
                                if (statusObject.getString("action").equals("50")) {
                                    if (statusObject.getString("text") != null) {
                                        tvOk.setText(statusObject.getString("text"));
                                        tvOk.setVisibility(View.VISIBLE);
                                    }
                                }
                            } else {
                                //否则隐藏确认按钮
                                tvOk.setVisibility(View.GONE);
                            }


                            //详细地址
                            JSONObject object2 = object1.getJSONObject("orderAddress");
                            // getString returns null for an absent key, and a TextView shows null
                            // text as empty.
                            String fullAddr = object2.getString("fullAddress");
                            String phone = object2.getString("phone");
                            String userName = object2.getString("userName");
                            tvAddr.setText(fullAddr);
                            tvPhone.setText(phone);
                            tvName.setText(userName);


                            //物流信息
                            tvTraceInfos.setText(object1.getString("expressName") + ":" + object1.getString("expressNo"));

                            // When expressInfo is absent, the previous rows stay. Otherwise the
                            // array is serialized and parsed into TraceBean objects that replace
                            // the list contents.
                            JSONArray array = object1.getJSONArray("expressInfo");
                            if (array != null) {
                                List<TraceBean> beanList = JSONArray.parseArray(array.toString(), TraceBean.class);
                                list.clear();
                                list.addAll(beanList);
                                traceAdapter.notifyDataSetChanged();
                            }


                        }
                    }
                });
    }

    /**
     * 确认订单
     */
    private void affirmOrder(String orderId) {
        // Posts the id it is given, which the click handler takes from orderSkuUniqueId.
        OkHttpUtils
                .post()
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
                        JSONObject object = JSON.parseObject(responseText);
                        // A successful confirmation reloads the tracking data, so tvOk follows the
                        // server's new action state. The server's message is shown as a toast
                        // whatever the code.
                        if (object.getString("code").equals("000000")) {
                            getTraceInfos();
                        }
                        ToastManager.shortToast(context, object.getString("message"));
                    }
                });
    }

}
