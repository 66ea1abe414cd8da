/*
 * Shows a dialog where the user picks one of three rows and edits a price, then hands both back
 * through ICallBack.btnOk. initView inflates the layout, fills the price field from SPUtils key
 * "add_price" (default "0"), wires the row and button listeners, then sets the content view. The
 * themed constructor also sizes the window to 80% of the display width. The chosen row is kept in
 * flag, and OK passes it along with the price text before dismissing.
 */
package com.lanrarex.brand.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lanrarex.brand.R;
import com.lanrarex.brand.utils.SPUtils;

public class DialogDispType extends Dialog {
    private ImageView iv_check1,iv_check2,iv_check3;
    private EditText et_price;
    /**
     * Number of the selected row, 1 to 3; it stays 1 if OK is pressed before any row is tapped.
     */
    private int flag=1;
    private ICallBack iCallBack;
    private ICallBack1 iCallBack1;
    private Context context;

    public DialogDispType(@NonNull Context context) {
        super(context);
        this.context=context;
        initView();
    }

    public DialogDispType(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context=context;
        // initView runs first so the window exists with content before its width is changed; the
        // one-argument constructor skips loadDialogWidth and keeps the theme's width.
        initView();
        loadDialogWidth();
    }

    public void setICallBack(ICallBack iCallBack){
        this.iCallBack=iCallBack;
    }

    public void setICallBack1(ICallBack1 iCallBack1){
        this.iCallBack1=iCallBack1;
    }

    private void initView() {
        View view= LayoutInflater.from(context).inflate(R.layout.dialog_disp,null);
        Button btn_ok=(Button) view.findViewById(R.id.btn_ok);
        Button btn_cancle=(Button) view.findViewById(R.id.btn_cancle);
        et_price=(EditText) view.findViewById(R.id.et_price);
        // SPUtils.get returns an Object, hence the cast; DialogForDispSetting writes "0", "5" or
        // "10" under this same key.
        String price=(String) SPUtils.get(context,"add_price","0");
        et_price.setText(price);
        LinearLayout ll_root1=(LinearLayout)view.findViewById(R.id.ll_root1);
        LinearLayout ll_root2=(LinearLayout)view.findViewById(R.id.ll_root2);
        LinearLayout ll_root3=(LinearLayout)view.findViewById(R.id.ll_root3);
        iv_check1=(ImageView) view.findViewById(R.id.iv_check1);
        iv_check2=(ImageView) view.findViewById(R.id.iv_check2);
        iv_check3=(ImageView) view.findViewById(R.id.iv_check3);
        // Each row handler follows the same pattern: record its number in flag, clear all three
        // icons, then mark only its own icon, so exactly one row shows as checked after any tap.
        ll_root1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                flag=1;
                // The reset must come before setting the checked image, or it would overwrite it.
                loadCheckStutas();
                iv_check1.setImageResource(R.mipmap.iv_check_true);
            }
        });
        ll_root2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                flag=2;
                loadCheckStutas();
                iv_check2.setImageResource(R.mipmap.iv_check_true);
            }
        });
        ll_root3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                flag=3;
                loadCheckStutas();
                iv_check3.setImageResource(R.mipmap.iv_check_true);
            }
        });
        //取消
        btn_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The price is passed as typed, so it may be empty or not numeric; setICallBack
                // must have been called before the user can press OK, because iCallBack is called
                // directly here.
                iCallBack.btnOk(et_price.getText().toString(),flag);
                dismiss();
            }
        });

        // The listeners are attached to the inflated view first, and the view is installed as the
        // dialog's content only after that.
        setContentView(view);
    }

    private void loadDialogWidth() {
        // The context is cast to Activity, so the themed constructor needs an Activity context.
        WindowManager windowManager=((Activity)context).getWindowManager();
        Display display=windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp=getWindow().getAttributes();
        // For example, a 1080-pixel-wide display gives (int)(1080 * 0.8) = 864 pixels.
        lp.width=(int)(display.getWidth()*0.8);
        getWindow().setAttributes(lp);
    }

    /**
     * Sets all three row icons to unchecked; each row handler calls it before marking its own
     * icon.
     */
    private void loadCheckStutas(){
        iv_check1.setImageResource(R.mipmap.iv_check_false);
        iv_check2.setImageResource(R.mipmap.iv_check_false);
        iv_check3.setImageResource(R.mipmap.iv_check_false);
    }

    public interface ICallBack{
        void btnOk(String price,int flag);
    }

    public interface ICallBack1{
        void llOnClick(int i);
    }

}
