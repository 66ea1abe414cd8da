/*
 * Fills the title bar and list fields of RecycleOrderActivity from a view tree, and unbind writes
 * null back to both so the activity no longer holds those views.
 */
package com.lanrarex.brand.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanrarex.brand.R;
import com.lanrarex.brand.ui.view.TopTitleBar;

/**
 * Binds the title bar and the list of RecycleOrderActivity. Each id must exist with the stated
 * type, or binding throws.
 */
public class RecycleOrderActivity_ViewBinding implements Unbinder {
  private RecycleOrderActivity target;

  @UiThread
  public RecycleOrderActivity_ViewBinding(RecycleOrderActivity target) {
    // Uses the window's decor view as the root, so every id in the content view can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RecycleOrderActivity_ViewBinding(RecycleOrderActivity target, View source) {
    this.target = target;

    target.viewTitle = Utils.findRequiredViewAsType(source, R.id.view_title, "field 'viewTitle'", TopTitleBar.class);
    target.lvRecycle = Utils.findRequiredViewAsType(source, R.id.lv_recycle, "field 'lvRecycle'", PullToRefreshListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecycleOrderActivity target = this.target;
    // Reading target once and then nulling this.target makes a repeated unbind throw instead of
    // clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewTitle = null;
    target.lvRecycle = null;
  }
}
