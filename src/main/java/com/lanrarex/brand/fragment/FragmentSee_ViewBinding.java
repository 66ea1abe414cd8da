/*
 * Sets FragmentSee.lvSee from the lv_side view in the source, requiring it to exist as a
 * PullToRefreshListView, and clears it on unbind. A second unbind throws IllegalStateException
 * because the target is already null.
 */
package com.lanrarex.brand.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanrarex.brand.R;

public class FragmentSee_ViewBinding implements Unbinder {
  private FragmentSee target;

  @UiThread
  public FragmentSee_ViewBinding(FragmentSee target, View source) {
    this.target = target;

    target.lvSee = Utils.findRequiredViewAsType(source, R.id.lv_see, "field 'lvSee'", PullToRefreshListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentSee target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvSee = null;
  }
}
