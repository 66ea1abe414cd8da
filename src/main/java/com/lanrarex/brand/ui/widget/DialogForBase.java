/*
 * Builds a confirm dialog from dialog_base with a message line and OK and Cancel buttons. OK calls
 * ICallBack.okOnclick and then dismisses, while Cancel only dismisses. Setters let the caller
 * change the message, the button labels and their colours, or hide either button. The themed
 * constructor also sizes the window to 80% of the display width.
 */
package com.lanrarex.brand.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.lanrarex.brand.R;

public class DialogForBase extends Dialog {
    private Button btn_ok, btn_cancle;
    private ICallBack iCallBack;
    private TextView msg_dialog;
    private View view_vertical;
    private Context context;

    public void setICallBack(ICallBack iCallBack) {
        this.iCallBack = iCallBack;
    }
    /**
     * This constructor leaves context unset and does not call loadDialogWidth, so the window keeps
     * its theme's default width.
     */
    public DialogForBase(@NonNull Context context) {
        super(context);
        initView();
    }

    public DialogForBase(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        // The width is set after initView, once the content view is in place.
        initView();
        loadDialogWidth();
    }

    private void initView() {
        // The content must be set first, because the findViewById calls below search the dialog's
        // own view tree.
        setContentView(R.layout.dialog_base);
        msg_dialog = (TextView) findViewById(R.id.tv_msg);
        btn_ok = (Button) findViewById(R.id.btn_ok);
        btn_cancle = (Button) findViewById(R.id.btn_cancle);
        view_vertical = findViewById(R.id.view_vertical);

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The callback runs before dismiss, and setICallBack must have been called before
                // OK can be pressed.
                iCallBack.okOnclick();
                dismiss();
            }
        });
        btn_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

    }

    private void loadDialogWidth() {
        WindowManager windowManager = ((Activity) context).getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // At 80% of the width, a 720-pixel display gives a dialog 576 pixels wide.
        lp.width = (int) (display.getWidth() * 0.8);
        getWindow().setAttributes(lp);
    }

    /**
     * Hiding either button also hides the vertical divider between the two buttons, so no
     * separator line is left beside the remaining one.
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

    /**
     * color is a packed ARGB int as setTextColor expects, not a colour resource id; the text is
     * set first through the one-argument overload.
     */
    public void setMsg(String msg,int color) {
        this.setMsg(msg);
        msg_dialog.setTextColor(color);
    }

    public void setCancleText(String cancle){
        this.btn_cancle.setText(cancle);
    }

    /**
     * The same pattern as setMsg: the label is set through the one-argument overload, then the
     * colour is applied.
     */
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

    public interface ICallBack{
        void okOnclick();
    }
}
