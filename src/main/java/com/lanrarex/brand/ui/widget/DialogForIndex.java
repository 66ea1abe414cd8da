/*
 * Shows a dialog whose only content is an image from dialog_index_activite. The caller loads a
 * picture into it by URL through setImageBack and registers an ICallBack. Tapping the image runs
 * that callback and then closes the dialog.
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
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lanrarex.brand.R;

/**
 * @Description:首页弹出框
 */

public class DialogForIndex extends Dialog {
    /**
     * Set by both constructors before the view is built; setImageBack loads with it.
     */
    private Context context;//定义上下文
    /**
     * Read only when the image is tapped, so setiCallBack has to be called before the dialog can
     * be tapped.
     */
    private ICallBack iCallBack;
    private ImageView iv_activite;


    //构建回调
    public void setiCallBack(DialogForIndex.ICallBack iCallBack) {
        this.iCallBack = iCallBack;
    }

    //添加回调函数
    public interface ICallBack {
        void onClick();
    }

    public DialogForIndex(@NonNull Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public DialogForIndex(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        initView();
    }

    private void initView() {
        // Inflating with a null parent ignores layout params on the layout's root; setContentView
        // below hands the view to the dialog window.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_index_activite, null);
        iv_activite = view.findViewById(R.id.iv_activite);

        iv_activite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iCallBack.onClick();
                // dismiss comes after the callback, so the callback runs while the dialog is still
                // showing.
                dismiss();
            }
        });
        this.setContentView(view);
    }

    public void setImageBack(String url){
        // Works right after construction, because both constructors build iv_activite before
        // returning.
        Glide.with(context).load(url).into(iv_activite);
    }

    private void loadDialogWidth() {
        //按屏幕宽度的80%设置对话框宽度
        Display d = ((Activity) context).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        // The context is cast to Activity here; on a 1080-pixel-wide display the width becomes
        // (int)(1080 * 0.8) = 864.
        p.width = (int) (d.getWidth() * 0.8);
        getWindow().setAttributes(p);
    }

}
