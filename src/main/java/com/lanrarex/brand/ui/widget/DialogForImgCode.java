/*
 * Shows an image-captcha dialog. At construction it requests a token from URL_GET_TOKEN. When the
 * reply's code is "000000", it stores the token and requests the captcha image with it. The image
 * bytes are decoded in the network callback and shown on the UI thread through handler. OK passes
 * the entered code and the token to ICallBack.okOnclick without dismissing, and tapping the image
 * requests a new image with the current token. The text and visibility setters behave as in
 * DialogForBase.
 */
package com.lanrarex.brand.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lanrarex.brand.R;
import com.lanrarex.brand.globalfile.ConstantUrl;
import com.lanrarex.brand.okhttps.BeanCallback;
import com.lanrarex.brand.utils.OtherUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Response;

public class DialogForImgCode extends Dialog {
    private Button btn_ok, btn_cancle;
    private EditText et_code;
    private Bitmap bitmap;
    private ImageView iv_code;
    /**
     * Holds the token from the last successful token request; it is sent with every image request
     * and passed to okOnclick.
     */
    public String token = "";
    private ICallBack iCallBack;
    private TextView msg_dialog;
    private View view_vertical;
    private Context context;

    /**
     * Created with no Looper argument, so it binds to the thread that builds the dialog, and that
     * thread needs a Looper; what 1 means a decoded bitmap is ready.
     */
    private Handler handler = new Handler() {
        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // bitmap was written on the network thread just before message 1 was sent, and
                    // is read here on the handler's thread.
                    iv_code.setImageBitmap(bitmap);
                    break;
                default:
                    break;
            }

        }

    };

    public void setICallBack(ICallBack iCallBack) {
        this.iCallBack = iCallBack;
    }

    public DialogForImgCode(@NonNull Context context) {
        super(context);
        this.context = context;
        initView();
        // The views must exist before the token request starts, because its success path ends in
        // handler updating iv_code.
        getToken();
    }

    public DialogForImgCode(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        initView();
        getToken();
        loadDialogWidth();
    }

    private void initView() {
        setContentView(R.layout.dialog_img_code);
        et_code = (EditText) findViewById(R.id.et_code);
        iv_code = (ImageView) findViewById(R.id.iv_code);
        msg_dialog = (TextView) findViewById(R.id.tv_msg);
        btn_ok = (Button) findViewById(R.id.btn_ok);
        btn_cancle = (Button) findViewById(R.id.btn_cancle);
        view_vertical = findViewById(R.id.view_vertical);

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String code = et_code.getText().toString();
                // OK never dismisses, so the dialog stays open after okOnclick; only Cancel closes
                // it from inside this class.
                if (TextUtils.isEmpty(code)) {
                    iCallBack.okOnclick("", token);
                } else {
                    iCallBack.okOnclick(code, token);
                }
            }
        });
        btn_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        iv_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the image is requested again; the token stays the same.
                getImgCode();
            }
        });

    }

    private void getToken() {
        OkHttpUtils.get()
                .url(ConstantUrl.URL_GET_TOKEN)
                .headers(OtherUtils.getHeaderParams(context))
                .build()
                .execute(new BeanCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On a failed token request only BeanCallback's own handling runs, and no
                        // image is requested.
                        super.onError(call, e, id);
                    }

                    @Override
                    public void onResponse(Response response, int id) {
                        super.onResponse(response, id);
                        // responseText is inherited from BeanCallback and is read only after
                        // super.onResponse has run.
                        JSONObject obj = JSON.parseObject(responseText);
                        String code = obj.getString("code");
                        // Any other code leaves token unchanged and requests no image.
                        if (code.equals("000000")) {
                            JSONObject data = obj.getJSONObject("data");
                            token = data.getString("token");
                            // The image request is chained here so that it carries the token just
                            // received.
                            getImgCode();
                        }
                    }
                });

    }

    private void getImgCode() {
        OkHttpUtils.get()
                .url(ConstantUrl.URL_GET_IMG_CODE)
                .headers(OtherUtils.getHeaderParams(context))
                .addParams("token", token)
                .build()
                .execute(new Callback() {
                    @Override
                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                        // The body is read here on the network thread, and the image view is
                        // updated only through handler.
                        byte[] b = response.body().bytes();
                        // decodeByteArray returns null for bytes it cannot decode, in which case
                        // the handler clears the image view.
                        bitmap = BitmapFactory.decodeByteArray(b, 0, b.length);
                        handler.sendEmptyMessage(1);
                        return response;
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(Object response, int id) {

                    }
                });
    }

    private void loadDialogWidth() {
        WindowManager windowManager = ((Activity) context).getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = (int) (display.getWidth() * 0.8);
        // The window becomes 80% of the display width, for example 864 pixels on a 1080-pixel
        // display.
        getWindow().setAttributes(lp);
    }

    /**
     * As in DialogForBase, hiding either button also hides the divider between the two buttons.
     */
    public void setGoneOkBtn(){
        btn_ok.setVisibility(View.GONE);
        view_vertical.setVisibility(View.GONE);
    }

    public void setGoneCancleBtn(){
        btn_cancle.setVisibility(View.GONE);
        view_vertical.setVisibility(View.GONE);
    }

    public void setMsg(String msg) {
        this.msg_dialog.setText(msg);
    }

    public void setMsg(String msg,int color) {
        this.setMsg(msg);
        msg_dialog.setTextColor(color);
    }

    public void setCancleText(String cancle){
        this.btn_cancle.setText(cancle);
    }

    public void setCancleText(String cancle,int color){
        this.setCancleText(cancle);
        this.btn_cancle.setTextColor(color);
    }

    public void setOkText(String ok){
        this.btn_ok.setText(ok);
    }

    public void setOkText(String ok,int color){
        this.setOkText(ok);
        this.btn_ok.setTextColor(color);
    }

    public interface ICallBack {
        void okOnclick(String code, String token);
    }
}
