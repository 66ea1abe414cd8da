/*
 * Shows an option sheet anchored to the bottom of the screen and stretched to full width, offering
 * price choices. Each of the three fixed options stores its value under "add_price" through
 * SPUtils and reports the tapped view's label through ICallBack.addPrice. "Other" instead calls
 * ICallBack2.loadpop. Every tap, cancel included, dismisses the sheet. DialogDispType reads the
 * same key to fill in its price field.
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
import android.widget.TextView;

import com.lanrarex.brand.R;
import com.lanrarex.brand.utils.SPUtils;

public class DialogForDispSetting extends Dialog implements View.OnClickListener {
    private Context context;
    private TextView tv_no, tv_five, tv_ten, tv_other, tv_cancel;
    private ICallBack iCallBack;
    private ICallBack2 iCallBack2;

    public void setICallBack(ICallBack iCallBack) {
        this.iCallBack = iCallBack;
    }

    public void setICallBack2(ICallBack2 iCallBack2) {
        this.iCallBack2 = iCallBack2;
    }

    public DialogForDispSetting(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_disp_setting, null);
        tv_no = (TextView) view.findViewById(R.id.tv_no);
        tv_five = (TextView) view.findViewById(R.id.tv_five);
        tv_ten = (TextView) view.findViewById(R.id.tv_ten);
        tv_other = (TextView) view.findViewById(R.id.tv_other);
        tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);

        // All five views share this class's onClick, which tells them apart by view id.
        tv_no.setOnClickListener(this);
        tv_five.setOnClickListener(this);
        tv_ten.setOnClickListener(this);
        tv_other.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);

        // setLocation only sets window attributes and adds a show listener, so it can run before
        // the content view is set.
        setLocation();
        setContentView(view);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_no:
                SPUtils.put(context, "add_price", "0");
                // The stored value is the fixed string "0", "5" or "10", but the callback receives
                // the view's displayed text, so the two can differ in form.
                iCallBack.addPrice(tv_no.getText().toString());
                break;
            case R.id.tv_five:
                SPUtils.put(context, "add_price", "5");
                iCallBack.addPrice(tv_five.getText().toString());
                break;
            case R.id.tv_ten:
                SPUtils.put(context, "add_price", "10");
                iCallBack.addPrice(tv_ten.getText().toString());
                break;
            // "Other" stores nothing itself, and tv_cancel has no case at all, so it only reaches
            // the dismiss below.
            case R.id.tv_other:
                iCallBack2.loadpop();
                break;

        }
        // This runs after any case, so the sheet closes even when ICallBack2 opens a follow-up
        // view.
        dismiss();
    }

    private void setLocation() {
        final Window window = this.getWindow();
        final Display d = window.getWindowManager().getDefaultDisplay();
        // Gravity bottom-left combined with x and y offsets of 0 places the sheet flush against
        // the bottom-left corner of the screen.
        window.setGravity(Gravity.BOTTOM|Gravity.LEFT);

        final WindowManager.LayoutParams params = window.getAttributes();
        params.x = 0;
        params.y = 0;
        window.setAttributes(params);
        // Stretch to the full display width once the dialog is shown
        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // The captured params object still holds the gravity offsets set above, so only
                // its width changes when the attributes are applied again.
                params.width = d.getWidth();
                window.setAttributes(params);
            }
        });



    }

    public interface ICallBack {
        void addPrice(String price);
    }

    public interface ICallBack2 {
        void loadpop();
    }


}
