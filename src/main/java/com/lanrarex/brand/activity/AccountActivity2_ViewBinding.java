/*
 * Attaches the thirteen view fields of AccountActivity2 to views found by ID under a root view,
 * casting each one to its declared type, and clears them all on unbind. The one-argument
 * constructor uses the activity window's decor view as that root.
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
import com.lanrarex.brand.ui.view.TopTitleBar;

public class AccountActivity2_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind; unbind uses it to detect a repeated call.
   */
  private AccountActivity2 target;

  @UiThread
  public AccountActivity2_ViewBinding(AccountActivity2 target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AccountActivity2_ViewBinding(AccountActivity2 target, View source) {
    this.target = target;

    // Every lookup is required: a missing ID, or a view of another type, fails here, and the
    // quoted field name identifies the field in that failure.
    target.viewTitle = Utils.findRequiredViewAsType(source, R.id.view_title, "field 'viewTitle'", TopTitleBar.class);
    target.tvTop = Utils.findRequiredViewAsType(source, R.id.tv_top, "field 'tvTop'", TextView.class);
    target.etNum = Utils.findRequiredViewAsType(source, R.id.et_num, "field 'etNum'", EditText.class);
    target.tvDetails = Utils.findRequiredViewAsType(source, R.id.tv_details, "field 'tvDetails'", TextView.class);
    target.tvAll = Utils.findRequiredViewAsType(source, R.id.tv_all, "field 'tvAll'", TextView.class);
    target.tvTip2 = Utils.findRequiredViewAsType(source, R.id.tv_tip2, "field 'tvTip2'", TextView.class);
    target.tvAliAccount = Utils.findRequiredViewAsType(source, R.id.tv_ali_account, "field 'tvAliAccount'", EditText.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", EditText.class);
    target.tvLeft = Utils.findRequiredViewAsType(source, R.id.tv_left, "field 'tvLeft'", TextView.class);
    target.tvGetCode = Utils.findRequiredViewAsType(source, R.id.tv_get_code, "field 'tvGetCode'", TextView.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
    target.btnOk = Utils.findRequiredViewAsType(source, R.id.btn_ok, "field 'btnOk'", Button.class);
    target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AccountActivity2 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is cleared before the fields, so a second unbind throws instead of
    // repeating the work.
    this.target = null;

    // Nulling the fields stops the activity's views from being held through these references once
    // unbinding is done.
    target.viewTitle = null;
    target.tvTop = null;
    target.etNum = null;
    target.tvDetails = null;
    target.tvAll = null;
    target.tvTip2 = null;
    target.tvAliAccount = null;
    target.tvName = null;
    target.tvLeft = null;
    target.tvGetCode = null;
    target.etCode = null;
    target.btnOk = null;
    target.tvTip = null;
  }
}
