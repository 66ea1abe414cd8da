/*
 * Shows the account balance. initData requests the balance over GET with the shared header
 * parameters, and when the JSON code is "000000" it writes the data string into tvNum after a "￥"
 * sign. The withdraw button opens AccountActivity2 and finishes this screen. The details link
 * opens AccountDetailsActivity and keeps this screen in the back stack.
 */
package com.lanrarex.brand.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lanrarex.brand.R;
import com.lanrarex.brand.globalfile.ConstantUrl;
import com.lanrarex.brand.okhttps.BeanCallback;
import com.lanrarex.brand.ui.view.TopTitleBar;
import com.lanrarex.brand.utils.OtherUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.Call;
import okhttp3.Response;

/**
 * @describe 账户余额Activity
 */
public class AccountActivity extends BaseActivity {
    public static final String ACCOUNT_NUM = "account_num";

    @BindView(R.id.view_title)
    TopTitleBar viewTitle;
    @BindView(R.id.tv_top)
    TextView tvTop;
    @BindView(R.id.tv_num)
    TextView tvNum;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.tv_details)
    TextView tvDetails;
    @BindView(R.id.btn_out)
    Button btnOut;
    @BindView(R.id.tv_tip)
    TextView tvTip;

    @Override
    protected void initView() {
        viewTitle.setTitle("账户余额");
        viewTitle.showBackBtn(true);
    }

    @Override
    protected void initData() {
        getData();
    }

    @Override
    protected void initListener() {
        btnOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OtherUtils.openActivity(context, AccountActivity2.class, null);
                // Closing this screen after opening the withdrawal screen takes it off the back
                // stack, so going back from the withdrawal screen does not return here.
                finish();
            }
        });
        tvDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                OtherUtils.openActivity(context, AccountDetailsActivity.class, null);

            }
        });
    }

    /**
     * 获取账户余额
     */
    private void getData() {
        OkHttpUtils
                .get()
                .url(ConstantUrl.URL_ACCOUNT_NUM_OUT)
                .headers(OtherUtils.getHeaderParams(context))
                .build()
                .execute(new BeanCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Errors are passed only to the base callback, and tvNum keeps its layout
                        // text.
                        super.onError(call, e, id);
                    }

                    @Override
                    public void onResponse(Response response, int id) {
                        super.onResponse(response, id);

                        // responseText is the inherited BeanCallback field, read after
                        // super.onResponse and parsed as a JSON object whose code is compared as a
                        // string. Any other code leaves the label untouched. For example,
                        // {"code":"000000","data":"12.50"} shows "￥12.50".
                        JSONObject json = JSON.parseObject(responseText);
                        if (json.getString("code").equals("000000")) {
                            String amount = json.getString("data");
                            tvNum.setText("￥" + amount);
                        }
                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_account;
    }
}
