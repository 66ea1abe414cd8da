/*
 * Finds the back icon, the invite-code input and the OK button of an ActivateActivity2 by id,
 * checks each view's type, and assigns them to its fields. unbind sets them to null and detaches
 * from the activity, and a second unbind throws.
 */
package com.lanrarex.brand.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanrarex.brand.R;

public class ActivateActivity2_ViewBinding implements Unbinder {
  private ActivateActivity2 target;

  @UiThread
  public ActivateActivity2_ViewBinding(ActivateActivity2 target) {
    // The decor view is used as the search root, covering the whole window content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivateActivity2_ViewBinding(ActivateActivity2 target, View source) {
    this.target = target;

    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.btnCode = Utils.findRequiredViewAsType(source, R.id.btn_code, "field 'btnCode'", EditText.class);
    target.btnOk = Utils.findRequiredViewAsType(source, R.id.btn_ok, "field 'btnOk'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivateActivity2 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.btnCode = null;
    target.btnOk = null;
  }
}
