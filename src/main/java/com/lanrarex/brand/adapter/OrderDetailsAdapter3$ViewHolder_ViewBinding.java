/*
 * Binds each widget field of an OrderDetailsAdapter3 row holder to the view with the matching id
 * under a row layout, and clears those fields again on unbind. The constructor must run before the
 * fields are read, and unbind() may run only once for each binding.
 */
package com.lanrarex.brand.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanrarex.brand.R;

public class OrderDetailsAdapter3$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being bound; it is set to null on unbind so that a second unbind can be detected.
   */
  private OrderDetailsAdapter3.ViewHolder target;

  @UiThread
  public OrderDetailsAdapter3$ViewHolder_ViewBinding(OrderDetailsAdapter3.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup searches source for the id and casts the view to the given class; if the view is
    // missing, ButterKnife throws, using the quoted field name in its message.
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    target.tvSub = Utils.findRequiredViewAsType(source, R.id.tv_sub, "field 'tvSub'", TextView.class);
    target.tvTiemS = Utils.findRequiredViewAsType(source, R.id.tv_tiem_s, "field 'tvTiemS'", TextView.class);
    target.btnToPay = Utils.findRequiredViewAsType(source, R.id.btn_to_pay, "field 'btnToPay'", Button.class);
    target.tvCode = Utils.findRequiredViewAsType(source, R.id.tv_code, "field 'tvCode'", TextView.class);
    target.lvItem = Utils.findRequiredViewAsType(source, R.id.lv_item, "field 'lvItem'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderDetailsAdapter3.ViewHolder target = this.target;
    // A second call finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields are reset, so the instance stops pointing at the
    // holder even though the holder itself is kept by the local variable.
    this.target = null;

    target.tvTime = null;
    target.tvStatus = null;
    target.tvSub = null;
    target.tvTiemS = null;
    target.btnToPay = null;
    target.tvCode = null;
    target.lvItem = null;
  }
}
