/*
 * Looks up each @BindView view of BindWxActivity inside a source view, assigns it to the matching
 * field, and clears all of them again on unbind. The one-argument constructor uses the activity
 * window's decor view as the source. findRequiredViewAsType fails when an id is absent or of
 * another type, and its error message includes the quoted field name.
 */
package com.lanrarex.brand.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanrarex.brand.R;
import com.lanrarex.brand.ui.view.CircleImageView;
import com.lanrarex.brand.ui.view.TopTitleBar;

public class BindWxActivity_ViewBinding implements Unbinder {
  private BindWxActivity target;

  @UiThread
  public BindWxActivity_ViewBinding(BindWxActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindWxActivity_ViewBinding(BindWxActivity target, View source) {
    this.target = target;

    target.ivPicWx = Utils.findRequiredViewAsType(source, R.id.iv_pic_wx, "field 'ivPicWx'", CircleImageView.class);
    target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
    target.viewTitle = Utils.findRequiredViewAsType(source, R.id.view_title, "field 'viewTitle'", TopTitleBar.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.btSendAuthod = Utils.findRequiredViewAsType(source, R.id.bt_send_authod, "field 'btSendAuthod'", Button.class);
    target.etAuthod = Utils.findRequiredViewAsType(source, R.id.et_authod, "field 'etAuthod'", EditText.class);
    target.btnBind = Utils.findRequiredViewAsType(source, R.id.btn_bind, "field 'btnBind'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BindWxActivity target = this.target;
    // unbind is allowed once. target is nulled first, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivPicWx = null;
    target.tvTip = null;
    target.viewTitle = null;
    target.etPhone = null;
    target.btSendAuthod = null;
    target.etAuthod = null;
    target.btnBind = null;
  }
}
