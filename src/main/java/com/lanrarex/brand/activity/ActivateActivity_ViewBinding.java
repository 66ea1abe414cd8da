/*
 * Binds the logout row and the code, about and VIP buttons of an ActivateActivity to its fields by
 * resource id, checking that each view has the expected type. unbind nulls all four fields and the
 * target reference, so it can succeed only once per binding.
 */
package com.lanrarex.brand.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanrarex.brand.R;

public class ActivateActivity_ViewBinding implements Unbinder {
  private ActivateActivity target;

  @UiThread
  public ActivateActivity_ViewBinding(ActivateActivity target) {
    // Searching from the decor view covers everything placed in the window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivateActivity_ViewBinding(ActivateActivity target, View source) {
    this.target = target;

    target.llLogout = Utils.findRequiredViewAsType(source, R.id.ll_logout, "field 'llLogout'", LinearLayout.class);
    target.btnCode = Utils.findRequiredViewAsType(source, R.id.btn_code, "field 'btnCode'", Button.class);
    target.btnAbout = Utils.findRequiredViewAsType(source, R.id.btn_about, "field 'btnAbout'", Button.class);
    target.btnVip = Utils.findRequiredViewAsType(source, R.id.btn_vip, "field 'btnVip'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivateActivity target = this.target;
    // Checking before clearing makes a repeated unbind fail loudly instead of silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llLogout = null;
    target.btnCode = null;
    target.btnAbout = null;
    target.btnVip = null;
  }
}
