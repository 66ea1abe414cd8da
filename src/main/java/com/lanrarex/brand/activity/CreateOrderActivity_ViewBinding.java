/*
 * Connects each @BindView field of CreateOrderActivity to the view with the matching id, and
 * clears those fields again on unbind. The constructor looks up every view under a root view, by
 * default the window's decor view, and assigns it directly to the activity's field, so the layout
 * must already be set. unbind drops the target first, then nulls each field, and refuses a second
 * call.
 */
package com.lanrarex.brand.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanrarex.brand.R;
import com.lanrarex.brand.ui.view.TopTitleBar;

public class CreateOrderActivity_ViewBinding implements Unbinder {
  /**
   * Kept until unbind; null marks the bindings as already cleared.
   */
  private CreateOrderActivity target;

  @UiThread
  public CreateOrderActivity_ViewBinding(CreateOrderActivity target) {
    // The decor view contains the whole window content, so ids anywhere in the activity's layout
    // are found once the layout is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CreateOrderActivity_ViewBinding(CreateOrderActivity target, View source) {
    this.target = target;

    // Each lookup throws an exception that names the field if no view has the id, and the class
    // argument is the type the view is cast to.
    target.viewTitle = Utils.findRequiredViewAsType(source, R.id.view_title, "field 'viewTitle'", TopTitleBar.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.tvAddr = Utils.findRequiredViewAsType(source, R.id.tv_addr, "field 'tvAddr'", TextView.class);
    target.llEditAddr = Utils.findRequiredViewAsType(source, R.id.ll_edit_addr, "field 'llEditAddr'", LinearLayout.class);
    target.llAddrRoot = Utils.findRequiredViewAsType(source, R.id.ll_addr_root, "field 'llAddrRoot'", LinearLayout.class);
    target.tvPriceTrue = Utils.findRequiredViewAsType(source, R.id.tv_price_true, "field 'tvPriceTrue'", TextView.class);
    target.ivLeftWx = Utils.findRequiredViewAsType(source, R.id.iv_left_wx, "field 'ivLeftWx'", ImageView.class);
    target.ivPayWx = Utils.findRequiredViewAsType(source, R.id.iv_pay_wx, "field 'ivPayWx'", ImageView.class);
    target.rlPayWx = Utils.findRequiredViewAsType(source, R.id.rl_pay_wx, "field 'rlPayWx'", RelativeLayout.class);
    target.ivLeftAli = Utils.findRequiredViewAsType(source, R.id.iv_left_ali, "field 'ivLeftAli'", ImageView.class);
    target.ivPayAli = Utils.findRequiredViewAsType(source, R.id.iv_pay_ali, "field 'ivPayAli'", ImageView.class);
    target.rlPayAli = Utils.findRequiredViewAsType(source, R.id.rl_pay_ali, "field 'rlPayAli'", RelativeLayout.class);
    target.btnPay = Utils.findRequiredViewAsType(source, R.id.btn_pay, "field 'btnPay'", Button.class);
    target.llRoot = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'llRoot'", LinearLayout.class);
    target.rlAddrRoot = Utils.findRequiredViewAsType(source, R.id.rl_addr_root, "field 'rlAddrRoot'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CreateOrderActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that a repeated call fails on the check above.
    this.target = null;

    // Nulling every field stops the activity from keeping references to its views after unbinding.
    target.viewTitle = null;
    target.tvName = null;
    target.tvPhone = null;
    target.tvAddr = null;
    target.llEditAddr = null;
    target.llAddrRoot = null;
    target.tvPriceTrue = null;
    target.ivLeftWx = null;
    target.ivPayWx = null;
    target.rlPayWx = null;
    target.ivLeftAli = null;
    target.ivPayAli = null;
    target.rlPayAli = null;
    target.btnPay = null;
    target.llRoot = null;
    target.rlAddrRoot = null;
  }
}
