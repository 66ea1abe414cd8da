/*
 * Binds OrderFragment5's lvOrder to the view lv_order5 and nulls the field again on unbind.
 */
package com.lanrarex.brand.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanrarex.brand.R;

public class OrderFragment5_ViewBinding implements Unbinder {
  private OrderFragment5 target;

  @UiThread
  public OrderFragment5_ViewBinding(OrderFragment5 target, View source) {
    this.target = target;

    // Throws if lv_order5 is absent from the layout or is not a PullToRefreshListView.
    target.lvOrder = Utils.findRequiredViewAsType(source, R.id.lv_order5, "field 'lvOrder'", PullToRefreshListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderFragment5 target = this.target;
    // Because target is cleared on the first unbind, a repeated call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvOrder = null;
  }
}
