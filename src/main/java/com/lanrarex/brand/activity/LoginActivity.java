/*
 * Runs the SMS-code login screen, with an optional WeChat authorization request. Tapping the
 * send-code button starts a 59-second countdown thread that drives the button through mHandler,
 * then calls getAuthCode. That request may ask for an image code first; the dialog's answer is
 * stored in imageCode and token, and the request is sent again. Tapping login calls getAuthCode2,
 * which sends the same token and imageCode with the typed code. On success it saves the returned
 * persistKey and sessionid headers, then getGoodsList chooses between ActivateActivity and
 * MainActivity. initView registers this activity with EventBus and onDestroy unregisters it.
 */
package com.lanrarex.brand.activity;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.telephony.TelephonyManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lanrarex.brand.MainActivity;
import com.lanrarex.brand.R;
import com.lanrarex.brand.bean.UserInfoMsg;
import com.lanrarex.brand.event.LoginEvent;
import com.lanrarex.brand.globalfile.ConstantConfig;
import com.lanrarex.brand.globalfile.ConstantUrl;
import com.lanrarex.brand.globalfile.MyApp;
import com.lanrarex.brand.okhttps.BeanCallback;
import com.lanrarex.brand.ui.view.TopTitleBar;
import com.lanrarex.brand.ui.widget.DialogForImgCode;
import com.lanrarex.brand.ui.widget.LoadingDialog;
import com.lanrarex.brand.utils.LogUtils;
import com.lanrarex.brand.utils.LoginUtils;
import com.lanrarex.brand.utils.MD5Util;
import com.lanrarex.brand.utils.OtherUtils;
import com.lanrarex.brand.utils.SPUtils;
import com.lanrarex.brand.utils.ToastManager;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.request.RequestCall;

import io.reactivex.functions.Consumer;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginActivity extends BaseActivity {

    //from view
    private Button bt_send_authod;
    /**
     * Image-code dialog made by getAuthCode whenever the server asks for one; it is kept so a
     * later successful response can dismiss it.
     */
    private DialogForImgCode dialog;
    private Button bt_login;
    private EditText et_phone;
    private EditText et_authod;
    private LinearLayout ll_buttom;
    private LinearLayout ll_wx;
    private ImageView iv_up;

    /**
     * Countdown seconds, written by the timer thread and read by mHandler on the UI thread; 0
     * means the send-code button is enabled again.
     */
    private int time;
    /**
     * Plain lead-in text for tv_deal; agreementLinkText is appended after it as the clickable
     * part.
     */
    private String agreementText = "未注册大牌底价的手机号，登录时将自动注册大牌底价账号，且代表您已同意";
    private String agreementLinkText = "《大牌底价用户协议》";
    /**
     * Endpoints for loadAnimTrans: the float pair is ll_buttom's translationY and the int pair is
     * iv_up's rotation in degrees.
     */
    private float startToy;
    private float endToy;
    private int startToy2;
    private int endToy2;
    /**
     * token and imageCode are shared by getAuthCode and getAuthCode2, so the login post carries
     * whatever the latest code request left in them.
     */
    private String token = "";
    private String j_session = "";
    private String imageCode = "";
    public static final int GOBACK = 1;
    public static final String PAGE_TYPE = "page_type";
    /**
     * Filled from the PAGE_TYPE extra in initData, and stays 0 when the intent has no extras.
     */
    private int pageType;
    /**
     * Built as a field initializer, so it is bound to the main looper and can update the button
     * for the background countdown thread.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // handleMessage reads the time field rather than msg.what, so it shows the latest
            // count when the message is handled.
            if (time == 0) {
                bt_send_authod.setEnabled(true);
                bt_send_authod.setText(R.string.login_code);
                bt_send_authod.setBackgroundResource(R.drawable.selector_login_code);
                bt_send_authod.setTextColor(getResources().getColor(R.color.orange_main));
            } else {
                if (bt_send_authod != null) {
                    bt_send_authod.setEnabled(false);
                    bt_send_authod.setText("重新获取 " + time + "s");
                    bt_send_authod.setBackgroundResource(R.drawable.selector_login_code_false);
                    bt_send_authod.setTextColor(getResources().getColor(R.color.gray_898989));
                }
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView() {
        // Must be paired with the unregister in onDestroy; loginSucce receives events only while
        // registered.
        EventBus.getDefault().register(this);

        TopTitleBar tbBar = (TopTitleBar) findViewById(R.id.view_title);
        tbBar.setTitle("短信快捷登录");
        tbBar.setGoneLine();

        bt_send_authod = (Button) findViewById(R.id.bt_send_authod);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_authod = (EditText) findViewById(R.id.et_authod);
        ll_wx = (LinearLayout) findViewById(R.id.ll_wx);
        iv_up = (ImageView) findViewById(R.id.iv_up);
        ll_buttom = (LinearLayout) findViewById(R.id.ll_buttom);
        bt_login = (Button) findViewById(R.id.bt_login);
        TextView tv_deal = (TextView) findViewById(R.id.tv_deal);
        tv_deal.setText(agreementText);

        // The span covers the whole link text (0 to its length), so a tap anywhere on it opens the
        // agreement page under ConstantUrl.ROOT in H5Activity.
        SpannableString spannableString = new SpannableString(agreementLinkText);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.orange_main));
                ds.setTextSize(getResources().getDimension(R.dimen.DIMEN_26PX));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                Bundle bundle = new Bundle();
                bundle.putString("url", ConstantUrl.ROOT + "/web/agreement.html");
                OtherUtils.openActivity(context, H5Activity.class, bundle);
            }
        };
        spannableString.setSpan(clickableSpan, 0, agreementLinkText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_deal.setHighlightColor(Color.TRANSPARENT);   //去掉点击链接时的高亮背景色
        tv_deal.append(spannableString);
        // Without LinkMovementMethod, taps on the TextView never reach the ClickableSpan's
        // onClick.
        tv_deal.setMovementMethod(LinkMovementMethod.getInstance());

        // Plays the default fade on the WeChat row when the screen opens, before any iv_up toggle.
        loadAlphaDefault();
    }

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            pageType = bundle.getInt(PAGE_TYPE);
        }
        // The returned id is ignored here; the call only makes sure DEVICES_ID is cached for the
        // uuId parameter of getAuthCode.
        getPhoneID();
    }


    @Override
    protected void initListener() {

        bt_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty checks are done inside getAuthCode2, so this passes the raw field text.
                getAuthCode2(et_phone.getText().toString(), et_authod.getText().toString());
            }
        });

        iv_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // loadAlpha and setClickable read isStart before loadAnimTrans flips it. On the
                // first tap (isStart true) the row fades in and becomes clickable; on the second
                // tap it fades out and is made unclickable.
                loadAlpha(ll_wx, isStart);
                ll_wx.setClickable(isStart);
                loadAnimTrans(ll_buttom, iv_up);
            }
        });
        ll_wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks the WeChat SDK for user-info authorization; nothing here reads the reply.
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "wechat_login";
                MyApp.getWXAPIInstance().sendReq(req);
            }
        });
        bt_send_authod.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The countdown starts before getAuthCode runs, so the button is disabled even if
                // the request later fails.
                if (TextUtils.isEmpty(et_phone.getText().toString())){
                    ToastManager.shortToast(context,"请输入手机号");
                    return;
                }
                lastTimer();
                getAuthCode();
            }
        });
    }


    /**
     * 获取验证码，服务端要求时弹出图形验证码
     */
    private void getAuthCode() {
        // Sends the current token and imageCode; both are empty until a response or the image-code
        // dialog sets them.
        RequestCall call = OkHttpUtils
                .get()
                .url(ConstantUrl.URL_GET_AUTH_CODE)
                .headers(OtherUtils.getHeaderParams(context))
                .addParams("accesstoken", MD5Util.string2MD5(System.currentTimeMillis() + ConstantConfig.SECRET_VALUE))
                .addParams("token", token)
                .addParams("imageCode", imageCode)
                .addParams("phone", et_phone.getText().toString())
                .addParams("uuId", (String) SPUtils.get(context, ConstantConfig.DEVICES_ID, ""))
                .build();
        call.execute(new BeanCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
            }

            @Override
            public void onResponse(Response response, int id) {
                super.onResponse(response, id);

                if (response != null) {
                    // responseText is inherited from BeanCallback and is read only after
                    // super.onResponse has run.
                    JSONObject object = JSON.parseObject(responseText);
                    if (object.getString("code").equals("000000")) {
                        JSONObject data = object.getJSONObject("data");
                        // An image_auth of "1" means an image code is needed. Each such reply
                        // builds a new dialog, and okOnclick calls getAuthCode again with the
                        // entered code and that dialog's token.
                        if (data.getString("image_auth").equals("1")) {
                            dialog = new DialogForImgCode(context, R.style.MyDialog_30);
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.setICallBack(new DialogForImgCode.ICallBack() {
                                @Override
                                public void okOnclick(String imgCode, String token1) {
                                    imageCode = imgCode;
                                    token = token1;
                                    getAuthCode();
                                }
                            });

                            dialog.show();
                        } else {
                            // Without an image-code demand, the server's token is kept for the
                            // login post, any open image dialog is closed, and imageCode is
                            // cleared so it isn't resent.
                            token = data.getString("token");
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            imageCode = "";
                        }
                    } else {
                        // Any code other than "000000" shows the server's message and leaves token
                        // and imageCode unchanged.
                        ToastManager.shortToast(context, object.getString("message"));
                    }
                }
            }
        });
    }


    /**
     * 短信快捷登陆/注册
     * <p>
     * 未注册大牌底价的手机号，登录时将注册一个大牌底价账号，且代表已经同意《大牌底价协议》
     */
    private void getAuthCode2(final String phone, String authCode) {
        // Both checks return before any request is made, each with its own toast.
        if (TextUtils.isEmpty(phone)){
            ToastManager.shortToast(context, "请输入手机号");
            return;
        }
        if (TextUtils.isEmpty(authCode)){
            ToastManager.shortToast(context, "请输入验证码");
            return;
        }
        RequestCall myPostCall = OkHttpUtils
                .post()
                .url(ConstantUrl.URL_POST_AUTH_CODE2)
                .headers(OtherUtils.getHeaderParams(context))
                .addHeader("sessionid", j_session)
                .addParams("imageCode", imageCode)
                .addParams("code", authCode)
                .addParams("token", token)
                .build();
        myPostCall.execute(new BeanCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
            }

            @Override
            public void onResponse(Response response, int id) {
                super.onResponse(response, id);
                // persistKey and sessionid are taken from the response headers, not the body, and
                // are stored only when the body code is "000000".
                String persistKey = response.headers().get("persistKey");
                String j_session = response.headers().get("sessionid");
                JSONObject object = JSON.parseObject(responseText);
                if (object.getString("code").equals("000000")) {
                    UserInfoMsg userInfoMsg = new UserInfoMsg();
                    userInfoMsg.setPersist_key(persistKey);
                    userInfoMsg.setJ_session(j_session);
                    userInfoMsg.setUser_mobile(phone);
                    // The user info is saved before getGoodsList, so that request goes out after
                    // the new login is stored.
                    LoginUtils.saveUserinfos(context, userInfoMsg);

                    getGoodsList();

                } else {
                    ToastManager.shortToast(context, object.getString("message"));
                }
            }
        });
    }

    /**
     * 获取设备id
     */

    @SuppressLint("CheckResult")
    private String getPhoneID() {
        // A one-element array lets the anonymous Consumer write a value that the enclosing method
        // can return.
        final String[] uniqueId = new String[1];//获取设备id
        Object sp_deviceId = SPUtils.get(context, ConstantConfig.DEVICES_ID, "");
        // The permission request and lookup run only when no id is cached yet, so a stored id is
        // never replaced here.
        if (sp_deviceId.equals("")) {
            //请求权限
            RxPermissions rxPermissions = new RxPermissions(this);
            rxPermissions.requestEach(
                    Manifest.permission.READ_PHONE_STATE)
                    .subscribe(new Consumer<Permission>() {
                        @Override
                        @SuppressLint("MissingPermission")
                        public void accept(Permission permission) {
                            if (permission.granted) {
                                // 用户已经同意该权限
                                if (permission.name.equals(Manifest.permission.READ_PHONE_STATE)) {
                                    TelephonyManager TelephonyMgr = (TelephonyManager) context.getSystemService(TELEPHONY_SERVICE);
                                    // Reads the telephony device id once READ_PHONE_STATE has been
                                    // granted.
                                    uniqueId[0] = TelephonyMgr.getDeviceId();

                                    if (uniqueId[0] == null) {
                                        LogUtils.e("222", "山寨机deviceId为空");
                                        // A null device id is replaced by the current time in
                                        // milliseconds as a string, so some value is always
                                        // stored.
                                        uniqueId[0] = System.currentTimeMillis() + "";
                                    }
                                    LogUtils.e("222", uniqueId[0] + "==");

                                    SPUtils.put(context, ConstantConfig.DEVICES_ID, uniqueId[0]);

                                }
                            } else {
                                // 用户拒绝了该权限
                                LogUtils.e("222", permission.name + " is denied.");
                                if (permission.name.equals(Manifest.permission.READ_PHONE_STATE)) {
                                    // On denial, asks the user to turn the permission on through
                                    // the system settings.
                                    showDialog("手机状态权限");
                                }
                            }
                        }
                    });
        }

        // This returns whatever the callback has written by now, and null if nothing has been
        // written.
        return uniqueId[0];

    }

    /**
     * 权限开启弹窗
     */
    private void showDialog(String msg) {
        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(context);
        // The message puts msg inside a fixed prompt; the OK button opens the general system
        // Settings screen, not this app's page.
        builder.setTitle(R.string.app_name)
                .setMessage("请开启" + msg + " （不开启可能导致功能异常！）")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //跳转到手机原生设置页面
                        Intent intent = new Intent(Settings.ACTION_SETTINGS);
                        startActivity(intent);
                    }
                }).setCancelable(true)
                .show();
    }

    /**
     * 重新获取验证码倒计时
     */
    private void lastTimer() {
        //重新获取验证码倒计时
        time = 59;
        // Each loop sends a message and only then decrements and sleeps one second. From 59 the
        // button shows 59s down to 1s, then a final message at 0 re-enables it, about 59 seconds
        // later.
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    if (mHandler != null) {
                        // The null check stops sends after onDestroy clears mHandler, though the
                        // loop still runs until time reaches 0.
                        mHandler.sendEmptyMessage(time);
                    }
                    if (time <= 0) {
                        break;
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

    // 默认渐变动画
    private void loadAlphaDefault() {
        // Loaded from a resource, so the fade's timing and fill are set in the anim XML.
        AlphaAnimation alphaAnimation = (AlphaAnimation) AnimationUtils.loadAnimation(context, R.anim.alpha_login_wx_default);
        ll_wx.startAnimation(alphaAnimation);
    }

    // 渐变动画
    private void loadAlpha(View view, boolean isStart) {
        AlphaAnimation alphaAnimation;
        // true picks the fade-in resource and false the fade-out resource.
        if (isStart) {
            alphaAnimation = (AlphaAnimation) AnimationUtils.loadAnimation(context, R.anim.alpha_login_wx_visi);
        } else {
            alphaAnimation = (AlphaAnimation) AnimationUtils.loadAnimation(context, R.anim.alpha_login_wx_gone);
        }
        view.startAnimation(alphaAnimation);
    }

    /**
     * 平移和旋转动画
     */
    private void loadAnimTrans(View view, ImageView imageView) {
        // Toggles between lifting ll_buttom from 0 to -60 while turning iv_up 0→180, and lowering
        // it from -60 to 0 while turning iv_up 180→360. Collapsing also hides ll_wx at once.
        if (isStart) {
            startToy = 0;
            endToy = -60;
            startToy2 = 0;
            endToy2 = 180;
            isStart = false;
        } else {
            ll_wx.setVisibility(View.GONE);
            startToy = -60;
            endToy = 0;
            startToy2 = 180;
            endToy2 = 360;
            isStart = true;
        }

        ObjectAnimator animator1 = new ObjectAnimator();
        // translationX goes from 0 to 0, so the set only moves the view vertically.
        animator1 = ObjectAnimator.ofFloat(view, "translationX", 0, 0);
        ObjectAnimator animator = new ObjectAnimator();
        animator = ObjectAnimator.ofFloat(view, "translationY", startToy, endToy);

        ObjectAnimator animator2 = ObjectAnimator.ofFloat(imageView, "rotation", startToy2, endToy2);

        AnimatorSet set = new AnimatorSet();

        set.playTogether(animator1, animator, animator2);
        // All three animators play together for 300 ms.
        set.setDuration(300);
        set.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in initView.
        EventBus.getDefault().unregister(this);
        if (mHandler != null) {
            //清空mHandler所有消息.
            mHandler.removeCallbacksAndMessages(null);
            // Clearing the reference makes the countdown thread's null check skip further sends.
            mHandler = null;
        }
    }

    /**
     * Starts true, meaning the next iv_up tap expands; loadAnimTrans flips it on every tap.
     */
    private boolean isStart = true;

    /**
     * 获取关注列表
     */
    private void getGoodsList() {
        // The loading dialog is dismissed on both the error path and the response path.
        LoadingDialog.showDialog((Activity) context);
        RequestCall call = OkHttpUtils
                .get()
                .url(ConstantUrl.URL_GET_ATTENTION_LIST)
                .headers(OtherUtils.getHeaderParams(context))
                .addParams("pageNumber", "1")
                .addParams("pageSize", ConstantConfig.PAGE_SIZE)
                .build();
        call.execute(new BeanCallback(context) {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                LoadingDialog.dismiss((Activity) context);
            }

            @Override
            public void onResponse(Response response, int id) {
                super.onResponse(response, id);
                LoadingDialog.dismiss((Activity) context);
                JSONObject object = JSON.parseObject(responseText);
                // "400017" sends the user to ActivateActivity. Any other code marks the account
                // active, but only "000000" opens MainActivity; other codes leave this screen
                // open.
                if (object.getString("code").equals("400017")) {
                    OtherUtils.openActivity(context, ActivateActivity.class, null);
                    finish();
                } else {
                    LoginUtils.setActivite(context, true);
                    if (object.getString("code").equals("000000")) {
                        OtherUtils.openActivity(context, MainActivity.class, null);
                        finish();
                    }
                }
            }
        });


    }

    /**
     * Sticky delivery means a LoginEvent posted before registration in initView still reaches this
     * method, and any such event closes the screen.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void loginSucce(LoginEvent event) {
        finish();
    }

}
