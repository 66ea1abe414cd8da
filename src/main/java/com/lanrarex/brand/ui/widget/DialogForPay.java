/*
 * A bottom sheet that shows an amount and lets the user pick one of two payment rows from
 * dialog_pay. The amount string given to the constructor goes into tv_num while the view is built.
 * Each row passes a fixed number to ICallBack.getPayType and then closes the dialog. setLocation
 * pins the window to the bottom-left at offset 0,0 and, once shown, stretches it to the full
 * display width.
 */
package com.lanrarex.brand.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrarex.brand.R;

/**
 * @Description:选中支付方式
 */

public class DialogForPay extends Dialog {
    private Context context;//定义上下文

    /**
     * The row listeners read this at tap time, so it must be set before a row is tapped.
     */
    private ICallBack iCallBack;

    //构建回调
    public void setICallBack(ICallBack iCallBack) {
        this.iCallBack = iCallBack;
    }

    private ImageView iv_ali_right;
    private ImageView iv_wx_right;
    private String payNum;

    //添加回调函数
    public interface ICallBack {
        void getPayType(int i);
    }

    public DialogForPay(@NonNull Context context, int themeResId, String payNum) {
        super(context, themeResId);
        this.context = context;
        // Stored before initView runs, because initView writes payNum into tv_num.
        this.payNum = payNum;
        initView();
    }

    private void initView() {

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_pay, null);
        TextView tv_num = view.findViewById(R.id.tv_num);
        tv_num.setText(payNum);
        RelativeLayout rl_wx = view.findViewById(R.id.rl_wx);//微信支付
        RelativeLayout rl_ali = view.findViewById(R.id.rl_ali);//支付宝支付

        rl_wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // rl_wx reports 2 and rl_ali reports 1; callers tell the choice apart only by this
                // number.
                iCallBack.getPayType(2);
                dismiss();
            }
        });

        rl_ali.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iCallBack.getPayType(1);
                dismiss();
            }
        });

        // Only adjusts window attributes and registers a show listener, so it does not depend on
        // the content view being set yet.
        setLocation();
        this.setContentView(view);
    }


    private void setLocation() {
        Window window = getWindow();
        final WindowManager manager = window.getWindowManager();
        final Display display = manager.getDefaultDisplay();
        // 设置对话框具体位置 位于左下角
        window.setGravity(Gravity.BOTTOM | Gravity.LEFT);
        // 获得对话框布局的属性
        final WindowManager.LayoutParams params = window.getAttributes();
        // With BOTTOM | LEFT gravity, offsets of 0 and 0 put the window flush against that corner.
        params.x = 0;
        params.y = 0;
        window.setAttributes(params);
        // 对话框显示后再把宽度设为屏幕宽度
        setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialog) {
                // 对该对话框中的布局的大小进行具体的设置
                int dialogWidth = display.getWidth();
                // Reuses the params captured above, so the gravity offsets already set stay when
                // the width is applied on show.
                params.width = dialogWidth;
                window.setAttributes(params);

            }
        });
    }
}
