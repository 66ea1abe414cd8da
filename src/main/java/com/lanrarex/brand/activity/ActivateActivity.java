/*
 * Screen with links to the about page, the VIP page and the invite-code entry screen, plus a
 * logout control. getLayoutId also sets up a see-through status bar before returning the layout.
 * initListener wires each control: three open other activities with no extras, and the logout
 * control calls logout. logout asks the server to end the session and only then clears local login
 * data and opens the login screen.
 */
package com.lanrarex.brand.activity;

import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lanrarex.brand.R;
import com.lanrarex.brand.globalfile.ConstantUrl;
import com.lanrarex.brand.okhttps.BeanCallback;
import com.lanrarex.brand.utils.LoginUtils;
import com.lanrarex.brand.utils.OtherUtils;
import com.lanrarex.brand.utils.SPUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.Call;
import okhttp3.Response;

public class ActivateActivity extends BaseActivity {
    @BindView(R.id.ll_logout)
    LinearLayout llLogout;
    @BindView(R.id.btn_code)
    Button btnCode;
    @BindView(R.id.btn_about)
    Button btnAbout;
    @BindView(R.id.btn_vip)
    Button btnVip;

    @Override
    protected int getLayoutId() {
        // On KitKat and later the status bar is made translucent so content can extend under it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // From Lollipop on, the translucent flag is swapped for a layout that spans under the
            // status bar with a transparent status bar colour. setStatusBarColor only takes effect
            // with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set and the translucent flag cleared.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            // LAYOUT_STABLE keeps the insets steady, and LAYOUT_FULLSCREEN lets content start at
            // the top edge, behind the status bar.
            int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            window.getDecorView().setSystemUiVisibility(option);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.setStatusBarColor(Color.TRANSPARENT);
            }
        }
        return R.layout.activity_activate;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        btnAbout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OtherUtils.openActivity(context,AboutMeActivity.class,null);
            }
        });

        btnVip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OtherUtils.openActivity(context,VipActivity.class,null);
            }
        });

        llLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logout();
            }
        });

        btnCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OtherUtils.openActivity(context,ActivateActivity2.class,null);
            }
        });
    }

    /**
     * Nothing local changes unless the reply carries code "000000". On a network error or any
     * other code, the user stays logged in on the device.
     */
    private void logout(){
        OkHttpUtils.get()
                .url(ConstantUrl.URL_GET_UNLOGIN)
                .headers(OtherUtils.getHeaderParams(context))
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
                        if(jsonObject.getString("code").equals("000000")){
                            // Login info is cleared through LoginUtils first, then all SPUtils
                            // preferences, and only after that does the login screen open.
                            LoginUtils.logoutUserinfos(context);
                            SPUtils.clear(context);
                            OtherUtils.openActivity(context,LoginActivity.class,null);
                        }
                    }
                });
    }
}
