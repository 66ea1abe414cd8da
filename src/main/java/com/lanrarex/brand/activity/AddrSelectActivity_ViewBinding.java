/*
 * Binds the title bar and address list of an AddrSelectActivity to views found by id in a source
 * view, and nulls both fields on unbind. The one-argument form uses the window decor view, and a
 * missing or mistyped view throws at bind time.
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

public class AddrSelectActivity_ViewBinding implements Unbinder {
  private AddrSelectActivity target;

  @UiThread
  public AddrSelectActivity_ViewBinding(AddrSelectActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddrSelectActivity_ViewBinding(AddrSelectActivity target, View source) {
    this.target = target;

    target.viewTitle = Utils.findRequiredViewAsType(source, R.id.view_title, "field 'viewTitle'", TopTitleBar.class);
    target.lvAddrSelect = Utils.findRequiredViewAsType(source, R.id.lv_addr_select, "field 'lvAddrSelect'", PullToRefreshListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddrSelectActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the target first means a second unbind finds it null and throws.
    this.target = null;

    target.viewTitle = null;
    target.lvAddrSelect = null;
  }
}
