/*
 * Binds the two views FragmentAttention uses to its fields, looking each one up by id in the given
 * root view; unbind clears them again.
 */
package com.lanrarex.brand.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.lanrarex.brand.R;

public class FragmentAttention_ViewBinding implements Unbinder {
  private FragmentAttention target;

  @UiThread
  public FragmentAttention_ViewBinding(FragmentAttention target, View source) {
    this.target = target;

    target.rv_attention = Utils.findRequiredViewAsType(source, R.id.rv_attention, "field 'rv_attention'", PullToRefreshRecyclerView.class);
    target.rlNoData = Utils.findRequiredViewAsType(source, R.id.rl_no_data, "field 'rlNoData'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentAttention target = this.target;
    // A second unbind throws, because the target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_attention = null;
    target.rlNoData = null;
  }
}
