/*
 * Looks up the four views FragmentHost uses by id in the given root view and writes them into the
 * fragment's fields: a MagicIndicator tab strip, a ViewPager, a root LinearLayout and a no-data
 * RelativeLayout. unbind nulls the same four fields and can run only once.
 */
package com.lanrarex.brand.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanrarex.brand.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class FragmentHost_ViewBinding implements Unbinder {
  private FragmentHost target;

  @UiThread
  public FragmentHost_ViewBinding(FragmentHost target, View source) {
    this.target = target;

    // Each lookup fails at bind time if the id is missing or the view has another type, rather
    // than later when the field is first used.
    target.tabHost = Utils.findRequiredViewAsType(source, R.id.tab_host, "field 'tabHost'", MagicIndicator.class);
    target.viewpagerInfos = Utils.findRequiredViewAsType(source, R.id.viewpager_infos, "field 'viewpagerInfos'", ViewPager.class);
    target.llRoot = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'llRoot'", LinearLayout.class);
    target.rlNoData = Utils.findRequiredViewAsType(source, R.id.rl_no_data, "field 'rlNoData'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentHost target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabHost = null;
    target.viewpagerInfos = null;
    target.llRoot = null;
    target.rlNoData = null;
  }
}
