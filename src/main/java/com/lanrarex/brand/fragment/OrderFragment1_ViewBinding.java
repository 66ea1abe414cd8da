/*
 * Binds OrderFragment1's order list view by id when constructed and sets it back to null on
 * unbind, which may be called only once before it throws.
 */
package com.lanrarex.brand.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanrarex.brand.R;

public class OrderFragment1_ViewBinding implements Unbinder {
  private OrderFragment1 target;

  @UiThread
  public OrderFragment1_ViewBinding(OrderFragment1 target, View source) {
    this.target = target;

    // Throws if lv_order is missing or is not a PullToRefreshListView.
    target.lvOrder = Utils.findRequiredViewAsType(source, R.id.lv_order, "field 'lvOrder'", PullToRefreshListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderFragment1 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvOrder = null;
  }
}
