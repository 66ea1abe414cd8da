/*
 * Binds the order-code text view of OrderDetailsAdapter by its resource id and clears it on
 * unbind. The constructor fails if the view is absent or of the wrong type, and unbind throws on a
 * second call because it nulls the held target first.
 */
package com.lanrarex.brand.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanrarex.brand.R;

public class OrderDetailsAdapter_ViewBinding implements Unbinder {
  private OrderDetailsAdapter target;

  @UiThread
  public OrderDetailsAdapter_ViewBinding(OrderDetailsAdapter target, View source) {
    this.target = target;

    target.tvCode = Utils.findRequiredViewAsType(source, R.id.tv_code, "field 'tvCode'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderDetailsAdapter target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCode = null;
  }
}
