/*
 * Runs a balance withdrawal form. initData loads the available amount and the stored payee account
 * and name, and the "all" link copies that amount into the amount field. getAuthCode requests an
 * SMS code. When the reply has image_auth "1", it first shows an image-code dialog whose callback
 * stores the entered code and token and calls getAuthCode again. takeOut posts the amount, payee,
 * name, SMS code and the token from the last code reply, and on code "000000" it posts a sticky
 * PageMeEvent and closes the screen. The token and imageCode fields carry state between these
 * calls, so the code request has to come before the withdrawal.
 */
package com.lanrarex.brand.activity;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lanrarex.brand.R;
import com.lanrarex.brand.event.PageMeEvent;
import com.lanrarex.brand.globalfile.ConstantConfig;
import com.lanrarex.brand.globalfile.ConstantUrl;
import com.lanrarex.brand.okhttps.BeanCallback;
import com.lanrarex.brand.ui.view.TopTitleBar;
import com.lanrarex.brand.ui.widget.DialogForImgCode;
import com.lanrarex.brand.ui.widget.LoadingDialog;
import com.lanrarex.brand.utils.MD5Util;
import com.lanrarex.brand.utils.OtherUtils;
import com.lanrarex.brand.utils.SPUtils;
import com.lanrarex.brand.utils.ToastManager;
import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * @describe 余额提现Activity
 */
public class AccountActivity2 extends BaseActivity {

    @BindView(R.id.view_title)
    TopTitleBar viewTitle;
    @BindView(R.id.tv_top)
    TextView tvTop;
    @BindView(R.id.et_num)
    EditText etNum;
    @BindView(R.id.tv_details)
    TextView tvDetails;
    @BindView(R.id.tv_all)
    TextView tvAll;
    @BindView(R.id.tv_tip2)
    TextView tvTip2;
    @BindView(R.id.tv_ali_account)
    EditText tvAliAccount;
    @BindView(R.id.tv_name)
    EditText tvName;
    @BindView(R.id.tv_left)
    TextView tvLeft;
    @BindView(R.id.tv_get_code)
    TextView tvGetCode;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.btn_ok)
    Button btnOk;
    @BindView(R.id.tv_tip)
    TextView tvTip;

    /**
     * Empty until getData succeeds, so tapping "all" before then clears the amount field.
     */
    private String availableAmount = "";
    /**
     * Starts empty. It is set either from an image-code dialog or from data.token of a code reply,
     * and it is sent with both the next code request and the withdrawal.
     */
    private String token = "";
    /**
     * Holds the code typed into the image dialog only until the next code reply without image_auth
     * "1" resets it to empty.
     */
    private String imageCode = "";
    /**
     * Kept as a field so that a later code reply can dismiss the dialog that triggered it.
     */
    private DialogForImgCode dialog;

    @Override
    protected void initView() {
        viewTitle.setTitle("余额提现");
        viewTitle.showBackBtn(true);
    }

    @Override
    protected void initData() {
        getData();
    }

    @Override
    protected void initListener() {
        tvAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etNum.setText(availableAmount);
            }
        });
        tvGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getAuthCode();
            }
        });
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takeOut();
            }
        });
    }

    private void getData() {
        OkHttpUtils
                .get()
                .url(ConstantUrl.URL_ACCOUNT_NUM_OUT_GO_DETAILS)
                .headers(OtherUtils.getHeaderParams(context))
                .build()
                .execute(new BeanCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                    }

                    @Override
                    public void onResponse(Response response, int id) {
                        super.onResponse(response, id);

                        JSONObject json = JSON.parseObject(responseText);
                        // The payee account and name are prefilled from the server but stay
                        // editable, and whatever the fields hold at send time is what gets
                        // submitted.
                        if (json.getString("code").equals("000000")) {
                            JSONObject jsonObject = json.getJSONObject("data");
                            // Stored as the raw string from data and later copied into etNum
                            // unchanged; for example, "88.00" fills the field with 88.00.
                            availableAmount = jsonObject.getString("availableAmount");
                            String payeeAccount = jsonObject.getString("payeeAccount");
                            String payeeRealName = jsonObject.getString("payeeRealName");
                            tvAliAccount.setText(payeeAccount);
                            tvName.setText(payeeRealName);
                        }
                    }
                });
    }

    private void getAuthCode() {
        // Amount and account are checked only for emptiness; no format or range check is made
        // here.
        if (TextUtils.isEmpty(etNum.getText().toString())) {
            ToastManager.shortToast(context, "请填写提现金额！");
            return;
        }
        if (TextUtils.isEmpty(tvAliAccount.getText().toString())) {
            ToastManager.shortToast(context, "支付宝账号不能为空！");
            return;
        }
        // The loading dialog is dismissed in both onError and onResponse, so every reply path
        // closes it.
        LoadingDialog.showDialog((Activity) context);
        // accesstoken is the MD5 of the current time in milliseconds concatenated with
        // ConstantConfig.SECRET_VALUE, so it changes with the request time.
        OkHttpUtils
                .get()
                .url(ConstantUrl.URL_ACCOUNT_NUM_OUT_CODE)
                .headers(OtherUtils.getHeaderParams(context))
                .addParams("accesstoken", MD5Util.string2MD5(System.currentTimeMillis() + ConstantConfig.SECRET_VALUE))
                .addParams("token", token)
                .addParams("imageCode", imageCode)
                .addParams("payeeAccount", tvAliAccount.getText().toString())
                .addParams("takeOutAmount", etNum.getText().toString())
                .addParams("uuId", (String) SPUtils.get(context, ConstantConfig.DEVICES_ID, ""))
                .build()
                .execute(new BeanCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        LoadingDialog.dismiss((Activity) context);
                    }

                    @Override
                    public void onResponse(Response response, int id) {
                        super.onResponse(response, id);
                        LoadingDialog.dismiss((Activity) context);

                        if (response != null) {
                            JSONObject json = JSON.parseObject(responseText);
                            if (json.getString("code").equals("000000")) {
                                JSONObject jsonObject = json.getJSONObject("data");
                                // When image_auth is "1", no token is stored. Instead, the
                                // dialog's OK callback saves the entered code and its token and
                                // calls getAuthCode again, which repeats the same request with
                                // those values. Each such reply builds a new dialog and overwrites
                                // the field.
                                if (jsonObject.getString("image_auth").equals("1")) {
                                    dialog = new DialogForImgCode(context, R.style.MyDialog_30);
                                    dialog.setCanceledOnTouchOutside(false);
                                    dialog.setICallBack(new DialogForImgCode.ICallBack() {
                                        @Override
                                        public void okOnclick(String imgCode, String imgToken) {
                                            imageCode = imgCode;
                                            token = imgToken;
                                            getAuthCode();
                                        }
                                    });
                                    dialog.show();
                                } else {
                                    ToastManager.shortToast(context, json.getString("message"));
                                    token = jsonObject.getString("token");
                                    if (dialog != null)
                                        dialog.dismiss();
                                    imageCode = "";
                                }
                            } else {
                                ToastManager.shortToast(context, json.getString("message"));
                            }
                        }
                    }
                });
    }

    private void takeOut() {
        // Only name and code are checked here; the amount and account are sent as they currently
        // stand.
        if (TextUtils.isEmpty(tvName.getText().toString())) {
            ToastManager.shortToast(context, "请输入姓名！");
            return;
        }
        if (TextUtils.isEmpty(etCode.getText().toString())) {
            ToastManager.shortToast(context, "请输入短信验证码！");
            return;
        }
        LoadingDialog.showDialog((Activity) context);
        // The token sent is the one stored from the last code reply, or empty if no code was ever
        // requested.
        OkHttpUtils
                .post()
                .url(ConstantUrl.URL_ACCOUNT_NUM_OUT_GO)
                .headers(OtherUtils.getHeaderParams(context))
                .addParams("payeeAccount", tvAliAccount.getText().toString())
                .addParams("takeOutAmount", etNum.getText().toString())
                .addParams("code", etCode.getText().toString())
                .addParams("token", token)
                .addParams("payeeRealName", tvName.getText().toString())
                .build()
                .execute(new BeanCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        LoadingDialog.dismiss((Activity) context);
                    }

                    @Override
                    public void onResponse(Response response, int id) {
                        super.onResponse(response, id);
                        LoadingDialog.dismiss((Activity) context);

                        JSONObject json = JSON.parseObject(responseText);
                        if (json.getString("code").equals("000000")) {
                            ToastManager.shortToast(context, "提现成功！");
                            // A sticky event stays posted after this screen finishes, so a
                            // subscriber that registers later still receives it.
                            PageMeEvent event = new PageMeEvent();
                            EventBus.getDefault().postSticky(event);
                            finish();
                        } else {
                            ToastManager.shortToast(context, json.getString("message"));
                        }
                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_account2;
    }
}
