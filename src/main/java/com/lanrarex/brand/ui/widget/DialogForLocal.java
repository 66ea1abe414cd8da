/*
 * A confirm dialog built from dialog_local_num with a message, one input field and OK and cancel
 * buttons. OK reads the field, passes its text to the ICallBack set through setICallBack and
 * closes the dialog; cancel only closes it. Both constructors fill the view fields in initView, so
 * the setters can restyle texts, hint and visibility right after construction. The themed
 * constructor also sizes the window to 80% of the screen width.
 */
package com.lanrarex.brand.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lanrarex.brand.R;

/**
 * @Description:表示dialog弹出框
 * 默认包含一个输入框和双按钮，如需隐藏，调用相应setGone****方法
 */

public class DialogForLocal extends Dialog {
    /**
     * Only the themed constructor stores this; the one-argument constructor leaves it null and
     * also skips loadDialogWidth, which needs it.
     */
    private Context context;//定义上下文
    private EditText et_remark;
    /**
     * Read when OK is tapped, so it must be set before then.
     */
    private ICallBack iCallBack;
    private Button btn_ok, btn_cancle;
    private TextView msg_dialog;
    /**
     * Both setGone methods hide this view as well, so it goes as soon as either button is removed.
     */
    private View view_vertical;


    //构建回调
    public void setICallBack(ICallBack iCallBack) {
        this.iCallBack = iCallBack;
    }

    //添加确定按钮回调函数
    public interface ICallBack {
        void okOnclick(String str);
    }

    public DialogForLocal(@NonNull Context context) {
        super(context);
        initView();
    }

    public DialogForLocal(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        initView();
        // Runs after context is stored, because loadDialogWidth casts it to Activity.
        loadDialogWidth();
    }

    private void initView() {
        setContentView(R.layout.dialog_local_num);
        et_remark = findViewById(R.id.et_remark);
        msg_dialog = findViewById(R.id.tv_msg);
        btn_ok = findViewById(R.id.btn_ok);
        btn_cancle = findViewById(R.id.btn_cancle);
        view_vertical = findViewById(R.id.view_vertical);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String str = et_remark.getText().toString();
                // An empty field reaches the callback as "", and any other text is passed as
                // typed.
                if (TextUtils.isEmpty(str)) {
                    iCallBack.okOnclick("");
                } else {
                    iCallBack.okOnclick(str);
                }
                // Closes after the callback returns, whatever the field held.
                dismiss();
            }
        });
        btn_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    private void loadDialogWidth() {
        //按屏幕宽度的80%设置对话框宽度
        Display d = ((Activity) context).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.width = (int) (d.getWidth() * 0.8);
        // On a 720-pixel-wide display this sets the width to (int)(720 * 0.8) = 576.
        getWindow().setAttributes(p);
    }


    /**
     * 设置输入框hint
     */
    public void setEditText(String str) {
        // Sets the hint, the same as setEditTextHint; text already typed stays.
        et_remark.setHint(str);
    }

    /**
     * 设置输入框hint
     */
    public void setEditTextHint(String str) {
        et_remark.setHint(str);
    }

    /**
     * 去掉确认按钮
     */
    public void setGoneOkBtn() {
        // The divider goes too, even if the cancel button is still visible.
        btn_ok.setVisibility(View.GONE);
        view_vertical.setVisibility(View.GONE);
    }

    /**
     * 去掉取消按钮
     */
    public void setGoneCancleBtn() {
        btn_cancle.setVisibility(View.GONE);
        view_vertical.setVisibility(View.GONE);
    }

    /**
     * 设置消息内容
     */
    public void setMsg(String str) {
        msg_dialog.setText(str);
    }

    /**
     * 设置消息内容和消息颜色
     */
    public void setMsg(String str, int color) {
        setMsg(str);
        // The color is a packed ARGB int, not a resource id; the text goes through setMsg(String).
        msg_dialog.setTextColor(color);
    }

    /**
     * 设置取消按钮文字
     */
    public void setCancleText(String str) {
        btn_cancle.setText(str);
    }

    /**
     * 设置取消按钮文字和文字颜色
     */
    public void setCancleText(String str, int color) {
        setCancleText(str);
        // Text is set through the one-argument overload first, then the color int is applied.
        btn_cancle.setTextColor(color);
    }

    /**
     * 设置确认按钮文字
     */
    public void setOkText(String str) {
        btn_ok.setText(str);
    }

    /**
     * 设置确认按钮文字和文字颜色
     */
    public void setOkText(String str, int color) {
        setOkText(str);
        // Same order as the other overloads: text first, then color.
        btn_ok.setTextColor(color);
    }

}
