/*
 * Binds each of the eight view fields of OrderDetailsAdapter2.ViewHolder to a child view found
 * under a source view, and clears them again later. The constructor does all the lookups at once,
 * so it must run before any field is used. unbind drops the references, and it can run only once.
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

public class OrderDetailsAdapter2$ViewHolder_ViewBinding implements Unbinder {
  /**
   * This is kept so that unbind can null the same holder's fields. Setting it to null afterwards
   * is what marks the bindings as cleared.
   */
  private OrderDetailsAdapter2.ViewHolder target;

  @UiThread
  public OrderDetailsAdapter2$ViewHolder_ViewBinding(OrderDetailsAdapter2.ViewHolder target, View source) {
    this.target = target;

    // Each lookup finds the id under source and casts the view to the given class. If the view is
    // missing or has another type, Butterknife throws, and the quoted field name appears in the
    // exception message.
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
    OrderDetailsAdapter2.ViewHolder target = this.target;
    // A second call to unbind finds the target already null and throws, so each binding is cleared
    // at most once.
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
