/*
 * Wires FragmentHostLeft's pull-to-refresh list field to the view with id lv_my_live inside a
 * given root view, and clears that field again when unbound.
 */
package com.lanrarex.brand.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanrarex.brand.R;

public class FragmentHostLeft_ViewBinding implements Unbinder {
  private FragmentHostLeft target;

  @UiThread
  public FragmentHostLeft_ViewBinding(FragmentHostLeft target, View source) {
    this.target = target;

    target.lvMyLive = Utils.findRequiredViewAsType(source, R.id.lv_my_live, "field 'lvMyLive'", PullToRefreshListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentHostLeft target = this.target;
    // A second unbind call throws here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvMyLive = null;
  }
}
