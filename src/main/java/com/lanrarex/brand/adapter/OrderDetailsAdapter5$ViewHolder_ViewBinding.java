/*
 * Binds the eight views of an order row's holder by resource id and later clears them. The
 * constructor looks up each view in the inflated row, casts it to its field's type and stores it
 * on the holder. unbind nulls those same fields so the holder stops referencing the views, and it
 * can run only once per binding.
 */
package com.lanrarex.brand.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanrarex.brand.R;

public class OrderDetailsAdapter5$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled. unbind sets it to null, which is how a repeated unbind is
   * detected.
   */
  private OrderDetailsAdapter5.ViewHolder target;

  @UiThread
  public OrderDetailsAdapter5$ViewHolder_ViewBinding(OrderDetailsAdapter5.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view is not of the given class,
    // and the quoted field name appears in that error.
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    target.tvSub = Utils.findRequiredViewAsType(source, R.id.tv_sub, "field 'tvSub'", TextView.class);
    target.tvTiemS = Utils.findRequiredViewAsType(source, R.id.tv_tiem_s, "field 'tvTiemS'", TextView.class);
    target.btnToPay = Utils.findRequiredViewAsType(source, R.id.btn_to_pay, "field 'btnToPay'", Button.class);
    target.tvCode = Utils.findRequiredViewAsType(source, R.id.tv_code, "field 'tvCode'", TextView.class);
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
    target.lvItem = Utils.findRequiredViewAsType(source, R.id.lv_item, "field 'lvItem'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderDetailsAdapter5.ViewHolder target = this.target;
    // A second unbind finds target already null and throws instead of clearing nothing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so this binding keeps no reference to the holder afterwards.
    this.target = null;

    target.tvTime = null;
    target.tvStatus = null;
    target.tvSub = null;
    target.tvTiemS = null;
    target.btnToPay = null;
    target.tvCode = null;
    target.rlTitle = null;
    target.lvItem = null;
  }
}
