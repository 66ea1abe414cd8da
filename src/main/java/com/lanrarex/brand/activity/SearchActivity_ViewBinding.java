/*
 * Looks up ten views of SearchActivity and writes each into the field of the same name; unbind
 * writes null to the same fields in the same order.
 */
package com.lanrarex.brand.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.lanrarex.brand.R;

/**
 * Binds the ten views of SearchActivity by id and class.
 */
public class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target) {
    // Searches from the decor view, so every view in the window is reachable.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target, View source) {
    // Kept only so that unbind can reach the same activity later.
    this.target = target;

    // Each lookup throws at once if the id is missing or the view is not of the given class,
    // naming the field in the message, so a layout change shows up when the screen opens rather
    // than at first use.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.ivSearch = Utils.findRequiredViewAsType(source, R.id.iv_search, "field 'ivSearch'", ImageView.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    target.tvHot1 = Utils.findRequiredViewAsType(source, R.id.tv_hot1, "field 'tvHot1'", TextView.class);
    target.tvHot2 = Utils.findRequiredViewAsType(source, R.id.tv_hot2, "field 'tvHot2'", TextView.class);
    target.llHot = Utils.findRequiredViewAsType(source, R.id.ll_hot, "field 'llHot'", LinearLayout.class);
    // The field holds the pull-to-refresh wrapper, not an inner RecyclerView, so code using it
    // talks to the wrapper.
    target.rvSearch = Utils.findRequiredViewAsType(source, R.id.rv_search, "field 'rvSearch'", PullToRefreshRecyclerView.class);
    target.tvAll = Utils.findRequiredViewAsType(source, R.id.tv_all, "field 'tvAll'", TextView.class);
    target.rlAll = Utils.findRequiredViewAsType(source, R.id.rl_all, "field 'rlAll'", RelativeLayout.class);
    target.rlNoData = Utils.findRequiredViewAsType(source, R.id.rl_no_data, "field 'rlNoData'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchActivity target = this.target;
    // A second unbind fails here because the target was already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is cleared here; a field added above must be added here
    // too, or it keeps its view after unbind.
    target.ivBack = null;
    target.ivSearch = null;
    target.etSearch = null;
    target.tvHot1 = null;
    target.tvHot2 = null;
    target.llHot = null;
    target.rvSearch = null;
    target.tvAll = null;
    target.rlAll = null;
    target.rlNoData = null;
  }
}
