/*
 * Binds SettingDetailsActivity's four view fields to their ids when constructed and clears them in
 * unbind, which may be called once.
 */
package com.lanrarex.brand.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanrarex.brand.R;
import com.lanrarex.brand.ui.view.TopTitleBar;

public class SettingDetailsActivity_ViewBinding implements Unbinder {
  private SettingDetailsActivity target;

  @UiThread
  public SettingDetailsActivity_ViewBinding(SettingDetailsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingDetailsActivity_ViewBinding(SettingDetailsActivity target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or the view is of another class. The one-argument
    // constructor searches the window's decor view.
    target.viewTitle = Utils.findRequiredViewAsType(source, R.id.view_title, "field 'viewTitle'", TopTitleBar.class);
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
    target.rlClear = Utils.findRequiredViewAsType(source, R.id.rl_clear, "field 'rlClear'", RelativeLayout.class);
    target.rlAbout = Utils.findRequiredViewAsType(source, R.id.rl_about, "field 'rlAbout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingDetailsActivity target = this.target;
    // A null target means unbind already ran, so a repeated call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewTitle = null;
    target.tvNum = null;
    target.rlClear = null;
    target.rlAbout = null;
  }
}
