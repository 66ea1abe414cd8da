/*
 * Fills OrderActivity's three view fields by id lookup and clears them again on unbind. The
 * one-argument constructor looks the views up in the activity's decor view. unbind can run only
 * once; a second call throws because target has already been set to null.
 */
package com.lanrarex.brand.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanrarex.brand.R;
import com.lanrarex.brand.ui.view.SimpleViewPagerIndicator;
import com.lanrarex.brand.ui.view.TopTitleBar;

public class OrderActivity_ViewBinding implements Unbinder {
  private OrderActivity target;

  @UiThread
  public OrderActivity_ViewBinding(OrderActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderActivity_ViewBinding(OrderActivity target, View source) {
    this.target = target;

    // Each lookup is required, and the field-name text is what ButterKnife puts in its error when
    // a view is missing or has the wrong type.
    target.viewTitle = Utils.findRequiredViewAsType(source, R.id.view_title, "field 'viewTitle'", TopTitleBar.class);
    target.tabOrder = Utils.findRequiredViewAsType(source, R.id.view_indicator, "field 'tabOrder'", SimpleViewPagerIndicator.class);
    target.viewpagerOrder = Utils.findRequiredViewAsType(source, R.id.viewpager_order, "field 'viewpagerOrder'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderActivity target = this.target;
    // target being null means unbind already ran, so a repeat call fails here instead of writing
    // into nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewTitle = null;
    target.tabOrder = null;
    target.viewpagerOrder = null;
  }
}
