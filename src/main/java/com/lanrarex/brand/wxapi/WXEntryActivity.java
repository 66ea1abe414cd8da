package com.lanrarex.brand.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lanrarex.brand.MainActivity;
import com.lanrarex.brand.activity.ActivateActivity;
import com.lanrarex.brand.activity.BindWxActivity;
import com.lanrarex.brand.bean.UserInfoMsg;
import com.lanrarex.brand.event.LoginEvent;
import com.lanrarex.brand.globalfile.ConstantUrl;
import com.lanrarex.brand.globalfile.MyApp;
import com.lanrarex.brand.okhttps.BeanCallback;
import com.lanrarex.brand.utils.LoginUtils;
import com.lanrarex.brand.utils.OtherUtils;
import com.lanrarex.brand.utils.ToastManager;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * WeChat's answer to LoginActivity's SendAuth.Req. An authorised answer logs in with its code:
 * the session comes back in the response headers, as on the SMS login, and the reply says where
 * to go next. Any other answer just closes this screen, which has no layout of its own.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!MyApp.getWXAPIInstance().handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (!MyApp.getWXAPIInstance().handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Cancelled (-2), denied (-4) or not a login answer: nothing to do.
        if (baseResp instanceof SendAuth.Resp && baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
            wxLogin(((SendAuth.Resp) baseResp).code);
        } else {
            finish();
        }
    }

    private void wxLogin(String code) {
        OkHttpUtils.post()
                .url(ConstantUrl.URL_POST_WX_LOGIN)
                .headers(OtherUtils.getHeaderParams(this))
                .addParams("code", code)
                .build()
                .execute(new BeanCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        finish();
                    }

                    @Override
                    public void onResponse(Response response, int id) {
                        super.onResponse(response, id);
                        Activity context = WXEntryActivity.this;
                        JSONObject object = JSON.parseObject(responseText);
                        if (object.getString("code").equals("000000")) {
                            // Stored as the SMS login stores it, so every later request carries
                            // this session. saveUserinfos also marks the user logged in.
                            UserInfoMsg userInfoMsg = new UserInfoMsg();
                            userInfoMsg.setPersist_key(response.headers().get("persistKey"));
                            userInfoMsg.setJ_session(response.headers().get("sessionid"));
                            LoginUtils.saveUserinfos(context, userInfoMsg);
                            JSONObject data = object.getJSONObject("data");
                            // BindWxActivity shows these.
                            LoginUtils.setWxPic(context, data.getString("avatarUrl"));
                            LoginUtils.setWxName(context, data.getString("nickName"));
                            // Closes LoginActivity, which is still registered below this screen.
                            // A plain post: a sticky one would also close every later login
                            // screen at once (its subscriber never removes it).
                            EventBus.getDefault().post(new LoginEvent());
                            if ("false".equals(data.getString("hasPhone"))) {
                                OtherUtils.openActivity(context, BindWxActivity.class, null);
                            } else if ("new".equals(data.getString("status"))) {
                                OtherUtils.openActivity(context, ActivateActivity.class, null);
                            } else if ("normal".equals(data.getString("status"))) {
                                LoginUtils.setActivite(context, true);
                                OtherUtils.openActivity(context, MainActivity.class, null);
                            }
                        } else {
                            ToastManager.shortToast(context, object.getString("message"));
                        }
                        finish();
                    }
                });
    }
}
