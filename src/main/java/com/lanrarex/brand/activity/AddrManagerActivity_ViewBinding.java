/*
 * Binds the title bar, address list, close icon and tip banner of an AddrManagerActivity to views
 * found by id, and sets those four fields back to null on unbind. The single-argument constructor
 * searches the activity's decor view; a missing id or wrong view type throws during the lookup.
 */
package com.lanrarex.brand.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanrarex.brand.R;
import com.lanrarex.brand.ui.view.TopTitleBar;

public class AddrManagerActivity_ViewBinding implements Unbinder {
  private AddrManagerActivity target;

  @UiThread
  public AddrManagerActivity_ViewBinding(AddrManagerActivity target) {
    // Needs the content view already set so the decor view contains the bound ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddrManagerActivity_ViewBinding(AddrManagerActivity target, View source) {
    this.target = target;

    target.viewTitle = Utils.findRequiredViewAsType(source, R.id.view_title, "field 'viewTitle'", TopTitleBar.class);
    target.lvAddr = Utils.findRequiredViewAsType(source, R.id.lv_addr, "field 'lvAddr'", PullToRefreshListView.class);
    target.tvAddrDel = Utils.findRequiredViewAsType(source, R.id.tv_addr_del, "field 'tvAddrDel'", ImageView.class);
    target.rlTip = Utils.findRequiredViewAsType(source, R.id.rl_tip, "field 'rlTip'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddrManagerActivity target = this.target;
    // The target is dropped before the fields are cleared, so only the first unbind succeeds and
    // later ones throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewTitle = null;
    target.lvAddr = null;
    target.tvAddrDel = null;
    target.rlTip = null;
  }
}
