/*
 * Wires FragmentHostRight's lvMyAdvance field to the view with id lv_my_advance in the given root
 * view, and nulls it again on unbind.
 */
package com.lanrarex.brand.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanrarex.brand.R;

public class FragmentHostRight_ViewBinding implements Unbinder {
  private FragmentHostRight target;

  @UiThread
  public FragmentHostRight_ViewBinding(FragmentHostRight target, View source) {
    this.target = target;

    target.lvMyAdvance = Utils.findRequiredViewAsType(source, R.id.lv_my_advance, "field 'lvMyAdvance'", PullToRefreshListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentHostRight target = this.target;
    // Only one unbind is allowed, because target is cleared to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvMyAdvance = null;
  }
}
