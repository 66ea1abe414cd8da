/*
 * Looks up the eight views of one order-list row inside a layout and stores them in the fields of
 * an OrderDetailsAdapter4.ViewHolder. The constructor does every lookup at once, so the holder is
 * complete when it exists. unbind may be called only once, and afterwards the holder's fields are
 * null.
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

public class OrderDetailsAdapter4$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the bindings as cleared.
   */
  private OrderDetailsAdapter4.ViewHolder target;

  @UiThread
  public OrderDetailsAdapter4$ViewHolder_ViewBinding(OrderDetailsAdapter4.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is absent from source or the view is not of the given class,
    // and the quoted field name goes into that error.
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
    OrderDetailsAdapter4.ViewHolder target = this.target;
    // A second unbind call fails here rather than clearing the holder again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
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
