/*
 * Writes the back icon, search box, search icon, result list and no-data view of
 * SearchOrderActivity into its fields from a view tree. unbind writes null back to all five, so
 * the activity holds none of these views after teardown.
 */
package com.lanrarex.brand.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanrarex.brand.R;

/**
 * Binds the search bar, result list and no-data view of SearchOrderActivity. Each id must exist
 * with the stated type, or binding throws.
 */
public class SearchOrderActivity_ViewBinding implements Unbinder {
  private SearchOrderActivity target;

  @UiThread
  public SearchOrderActivity_ViewBinding(SearchOrderActivity target) {
    // Binds against the window's decor view, so it must follow setContentView for the ids to be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchOrderActivity_ViewBinding(SearchOrderActivity target, View source) {
    // Kept only so that unbind can reach the same activity; unbind clears it.
    this.target = target;

    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    target.ivSearch = Utils.findRequiredViewAsType(source, R.id.iv_search, "field 'ivSearch'", ImageView.class);
    target.lvSearchOrder = Utils.findRequiredViewAsType(source, R.id.lv_search_order, "field 'lvSearchOrder'", PullToRefreshListView.class);
    target.rlNoData = Utils.findRequiredViewAsType(source, R.id.rl_no_data, "field 'rlNoData'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchOrderActivity target = this.target;
    // Makes unbind usable once: the first call nulls target, and a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.etSearch = null;
    target.ivSearch = null;
    target.lvSearchOrder = null;
    target.rlNoData = null;
  }
}
