/*
 * Screen where the user types an invite code and submits it. The back icon finishes the activity.
 * The OK button passes the text of btnCode to toInvite, which rejects an empty code, posts it to
 * the server and routes by the reply's code: "000000" opens the main screen and records the
 * account as activated, "400016" opens BindWxActivity, and the reply's message is always toasted.
 */
package com.lanrarex.brand.activity;

import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lanrarex.brand.MainActivity;
import com.lanrarex.brand.R;
import com.lanrarex.brand.globalfile.ConstantUrl;
import com.lanrarex.brand.okhttps.BeanCallback;
import com.lanrarex.brand.utils.LoginUtils;
import com.lanrarex.brand.utils.OtherUtils;
import com.lanrarex.brand.utils.ToastManager;
import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.Call;
import okhttp3.Response;

public class ActivateActivity2 extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.btn_code)
    EditText btnCode;
    @BindView(R.id.btn_ok)
    Button btnOk;

    @Override
    protected int getLayoutId() {
        // Same status bar setup as ActivateActivity: translucent on KitKat, then replaced from
        // Lollipop on by a full-screen layout under a transparent status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            window.getDecorView().setSystemUiVisibility(option);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.setStatusBarColor(Color.TRANSPARENT);
            }
        }
        return R.layout.activity_activate2;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toInvite(btnCode.getText().toString());
            }
        });
    }

    private void toInvite(String code){
        // TextUtils.isEmpty treats null and "" alike, so whitespace-only text passes and is sent.
        if(TextUtils.isEmpty(code)){
            ToastManager.shortToast(context,"请输入邀请码！");
            return;
        }
        OkHttpUtils.post()
                .url(ConstantUrl.URL_POST_INVITE_CODE)
                .headers(OtherUtils.getHeaderParams(context))
                .addParams("inviteCode",code)
                .build()
                .execute(new BeanCallback(){
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                    }

                    @Override
                    public void onResponse(Response response, int id) {
                        super.onResponse(response, id);
                        JSONObject jsonObject= JSON.parseObject(responseText);
                        // The two codes are checked in turn. Any other code leaves the screen as
                        // it is, apart from the toast below.
                        if(jsonObject.getString("code").equals("000000")){
                            OtherUtils.openActivity(context, MainActivity.class,null);
                            LoginUtils.setActivite(context,true);
                        }else if(jsonObject.getString("code").equals("400016")){
                            OtherUtils.openActivity(context, BindWxActivity.class,null);
                        }
                        // Runs for every parsed reply, so the server message shows whichever
                        // branch was taken.
                        ToastManager.shortToast(context,jsonObject.getString("message"));
                    }
                });
    }
}
