/*
 * Binds a phone number to the account whose avatar and name LoginUtils has stored: the screen
 * shows that avatar and name and asks for a phone number and an SMS code. Tapping the send button
 * starts a 59-second countdown thread, which reports each tick through countdownHandler to repaint
 * the button, and then requests a code. If the server asks for an image check, a DialogForImgCode
 * collects an image code and token, and the request is sent again with them. The token and
 * imageCode fields carry state from the code request to the bind request, so binding depends on an
 * earlier code request having stored a token.
 */
package com.lanrarex.brand.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanrarex.brand.MainActivity;
import com.lanrarex.brand.R;
import com.lanrarex.brand.globalfile.ConstantConfig;
import com.lanrarex.brand.globalfile.ConstantUrl;
import com.lanrarex.brand.okhttps.BeanCallback;
import com.lanrarex.brand.ui.view.CircleImageView;
import com.lanrarex.brand.ui.view.TopTitleBar;
import com.lanrarex.brand.ui.widget.DialogForImgCode;
import com.lanrarex.brand.utils.LoginUtils;
import com.lanrarex.brand.utils.MD5Util;
import com.lanrarex.brand.utils.OtherUtils;
import com.lanrarex.brand.utils.SPUtils;
import com.lanrarex.brand.utils.ToastManager;
import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.Call;
import okhttp3.Response;

public class BindWxActivity extends BaseActivity {
    @BindView(R.id.iv_pic_wx)
    CircleImageView ivPicWx;
    @BindView(R.id.tv_tip)
    TextView tvTip;
    @BindView(R.id.view_title)
    TopTitleBar viewTitle;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.bt_send_authod)
    Button btSendAuthod;
    @BindView(R.id.et_authod)
    EditText etAuthod;
    @BindView(R.id.btn_bind)
    Button btnBind;
    private String agreementText = "未注册优选商城的手机号，登录时将自动注册优选商城账号，且代表您已同意";
    private String agreementLinkText = "《优选商城用户协议》";
    /**
     * Seconds left in the countdown. The countdown thread writes it and countdownHandler reads it
     * on the main thread.
     */
    private int time;
    /**
     * Starts empty. Set from the code response or from the image-code dialog, and sent with both
     * the code request and the bind request.
     */
    private String token = "";
    /**
     * Filled from the dialog. Reset to empty once a response no longer asks for an image check, so
     * later requests send it empty.
     */
    private String imageCode = "";
    /**
     * Kept as a field so a later successful response can dismiss the dialog that an earlier one
     * opened.
     */
    private DialogForImgCode dialog;

    @Override
    protected void initView() {
        viewTitle.setTitle("绑定手机号");
        ImageLoader.getInstance().displayImage(LoginUtils.getWxPic(context), ivPicWx);
        tvTip.setText(LoginUtils.getWxName(context) + ", 为了您的账户安全请绑定手机号！");
        TextView textView = (TextView) findViewById(R.id.tv_deal);
        // The plain prefix is set first and the link is appended after it, so only the appended
        // part carries the clickable span.
        textView.setText(agreementText);
        SpannableString spannableString = new SpannableString(agreementLinkText);
        // The span covers all of agreementLinkText. Exclusive bounds keep text appended next to it
        // from joining the link.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // These colour and size settings apply to the link text only, not to the prefix.
                ds.setColor(getResources().getColor(R.color.orange_main));
                ds.setTextSize(getResources().getDimension(R.dimen.DIMEN_24PX));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                Bundle bundle = new Bundle();
                // The agreement page is opened in H5Activity, with a URL built on
                // ConstantUrl.ROOT.
                bundle.putString("url", ConstantUrl.ROOT + "/web/agreement.html");
                OtherUtils.openActivity(context, H5Activity.class, bundle);
            }

        }, 0, agreementLinkText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // A transparent highlight stops a coloured background flashing over the link when it is
        // tapped.
        textView.setHighlightColor(Color.TRANSPARENT);
        textView.append(spannableString);
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpan.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        btSendAuthod.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(etPhone.getText().toString())) {
                    ToastManager.shortToast(context, "请输入手机号");
                    return;
                }
                // The countdown starts before the request and runs whatever the response is; the
                // button stays off until it ends, so a second tap starts no second countdown.
                btSendAuthod.setEnabled(false);
                lastTimer();
                getAuthCode();
            }
        });
        btnBind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getAuthCode2(etPhone.getText().toString(), etAuthod.getText().toString());
            }
        });
    }

    /**
     * Requests an SMS code for the typed number. accesstoken is the MD5 of the current time in
     * milliseconds joined with ConstantConfig.SECRET_VALUE, so it differs on each call. token and
     * imageCode are whatever the previous round left, empty on the first call.
     */
    private void getAuthCode() {
        OkHttpUtils.get()
                .url(ConstantUrl.URL_GET_WX_BIND)
                .headers(OtherUtils.getHeaderParams(context))
                .addParams("accesstoken", MD5Util.string2MD5(System.currentTimeMillis() + ConstantConfig.SECRET_VALUE))
                .addParams("token", token)
                .addParams("imageCode", imageCode)
                .addParams("phone", etPhone.getText().toString())
                .addParams("uuId", (String) SPUtils.get(context, ConstantConfig.DEVICES_ID, ""))
                .build()
                .execute(new BeanCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                    }

                    @Override
                    public void onResponse(Response response, int id) {
                        super.onResponse(response, id);
                        if (response != null) {
                            // The body is read from the responseText field inherited from
                            // BeanCallback, after super.onResponse has run.
                            JSONObject jsonObject = JSON.parseObject(responseText);
                            if (jsonObject.getString("code").equals("000000")) {
                                JSONObject jo = jsonObject.getJSONObject("data");
                                // An image_auth of "1" opens the dialog instead of storing a
                                // token. Any other value takes the else branch.
                                if (jo.getString("image_auth").equals("1")) {//需要验证
                                    dialog = new DialogForImgCode(context, R.style.MyDialog_30);
                                    dialog.setCanceledOnTouchOutside(false);
                                    dialog.setICallBack(new DialogForImgCode.ICallBack() {
                                        @Override
                                        public void okOnclick(String imageCodeValue, String tokens) {
                                            imageCode = imageCodeValue;
                                            token = tokens;
                                            // Retries with the dialog's values. If the server
                                            // answers "1" again, the retry opens another dialog.
                                            getAuthCode();
                                        }
                                    });
                                    dialog.show();
                                } else {
                                    // The token stored here is what getAuthCode2 later sends.
                                    token = jo.getString("token");
                                    if (dialog != null) {
                                        dialog.dismiss();
                                    }
                                    imageCode = "";
                                }
                            } else {
                                // On any code other than "000000" the server message is shown. The
                                // countdown already started keeps running.
                                ToastManager.shortToast(context, jsonObject.getString("message"));
                            }

                        }
                    }
                });
    }

    /**
     * Checks that both fields are non-empty. phone is used only for that check; the post carries
     * code plus the imageCode and token stored by getAuthCode.
     */
    private void getAuthCode2(String phone, String code) {
        if (TextUtils.isEmpty(phone)) {
            ToastManager.shortToast(context, "请输入手机号");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            ToastManager.shortToast(context, "请输入验证码");
            return;
        }
        OkHttpUtils.post()
                .url(ConstantUrl.URL_POST_WX_BIND2)
                .headers(OtherUtils.getHeaderParams(context))
                .addParams("imageCode", imageCode)
                .addParams("code", code)
                .addParams("token", token)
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
                            // Marks the user logged in on any "000000" response, before the status
                            // is examined.
                            LoginUtils.setLogin(context, true);
                            JSONObject jo = jsonObject.getJSONObject("data");
                            String s = jo.getString("status");
                            // A status of "new" opens ActivateActivity. A status of "normal" also
                            // marks the account activated and opens MainActivity. Any other status
                            // opens nothing.
                            if (s.equals("new")) {//去激活
                                OtherUtils.openActivity(context, ActivateActivity.class, null);
                            }
                            if (s.equals("normal")) {//首页
                                LoginUtils.setActivite(context, true);
                                OtherUtils.openActivity(context, MainActivity.class, null);
                            }
                        }
                        // The message is shown for every parsed response, after success as well as
                        // after failure.
                        ToastManager.shortToast(context, jsonObject.getString("message"));
                    }
                });
    }

    /**
     * 倒计时
     */
    private void lastTimer() {
        // Sends 59, 58, … 0, that is 60 messages about one second apart. The thread ends right
        // after sending 0.
        time = 59;
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    // The field is copied to a local because onDestroy can set it to null. After
                    // that, ticks are dropped, but the loop still counts down to 0.
                    Handler handler = countdownHandler;
                    if (handler != null) {
                        handler.sendEmptyMessage(time);
                    }
                    if (time <= 0) {
                        return;
                    }
                    time--;
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {

                    }
                }
            }
        }).start();
    }

    /**
     * Created as a field initializer while the activity is constructed on the main thread, so
     * handleMessage runs on the main thread and can touch views.
     */
    Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The handler reads the time field rather than msg.what, so it shows the current
            // count. At 0 it re-enables the button and restores its normal look.
            if (time == 0) {
                btSendAuthod.setEnabled(true);
                btSendAuthod.setText(R.string.login_code);
                btSendAuthod.setBackgroundResource(R.drawable.selector_login_code);
                btSendAuthod.setTextColor(getResources().getColor(R.color.orange_main));
            } else if (btSendAuthod != null) {
                btSendAuthod.setEnabled(false);
                btSendAuthod.setText("重新获取 " + time + "s");
                btSendAuthod.setBackgroundResource(R.drawable.selector_login_code_false);
                btSendAuthod.setTextColor(getResources().getColor(R.color.gray_898989));
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing pending messages and nulling the field stops further countdown ticks from
        // reaching the destroyed views.
        if (countdownHandler != null) {
            countdownHandler.removeCallbacksAndMessages(null);
            countdownHandler = null;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_wx;
    }
}
