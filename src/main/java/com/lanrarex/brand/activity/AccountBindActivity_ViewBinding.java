/*
 * Looks up the title bar and pull-to-refresh list of an AccountBindActivity by resource id and
 * stores them in its fields. unbind later clears those fields and this object's link to the
 * activity, and it may run only once.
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

public class AccountBindActivity_ViewBinding implements Unbinder {
  private AccountBindActivity target;

  @UiThread
  public AccountBindActivity_ViewBinding(AccountBindActivity target) {
    // With no explicit root, views are searched from the window's decor view, so the activity's
    // content must already be set or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AccountBindActivity_ViewBinding(AccountBindActivity target, View source) {
    this.target = target;

    target.viewTitle = Utils.findRequiredViewAsType(source, R.id.view_title, "field 'viewTitle'", TopTitleBar.class);
    target.lvBind = Utils.findRequiredViewAsType(source, R.id.lv_bind, "field 'lvBind'", PullToRefreshListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AccountBindActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewTitle = null;
    target.lvBind = null;
  }
}
