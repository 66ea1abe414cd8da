/*
 * Binds FragmentMe's eighteen view fields by looking each id up in the given root view: the
 * avatar, level and price texts, the order header, the four order shortcuts with their four count
 * badges, the settings icon and the menu container. unbind clears the same eighteen fields and the
 * stored target, so a second call throws. FragmentMe.onEvent checks ivSetting for null, so events
 * arriving after unbind no longer start a request.
 */
package com.lanrarex.brand.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanrarex.brand.R;
import com.lanrarex.brand.ui.view.CircleImageView;

public class FragmentMe_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind; null is what marks the bindings as cleared.
   */
  private FragmentMe target;

  @UiThread
  public FragmentMe_ViewBinding(FragmentMe target, View source) {
    this.target = target;

    // The lookups run in sequence and fail fast, so a layout missing any of these ids, or holding
    // a view of another type, fails the whole bind with a message naming the field.
    target.circleView = Utils.findRequiredViewAsType(source, R.id.circle_view, "field 'circleView'", CircleImageView.class);
    target.tvVipNum = Utils.findRequiredViewAsType(source, R.id.tv_vip_num, "field 'tvVipNum'", TextView.class);
    target.tvVipRule = Utils.findRequiredViewAsType(source, R.id.tv_vip_rule, "field 'tvVipRule'", TextView.class);
    target.tvPriceLeft = Utils.findRequiredViewAsType(source, R.id.tv_price_left, "field 'tvPriceLeft'", TextView.class);
    target.tvLeavelUp = Utils.findRequiredViewAsType(source, R.id.tv_leavel_up, "field 'tvLeavelUp'", TextView.class);
    target.tvPriceRight = Utils.findRequiredViewAsType(source, R.id.tv_price_right, "field 'tvPriceRight'", TextView.class);
    target.tvLeavelUp2 = Utils.findRequiredViewAsType(source, R.id.tv_leavel_up2, "field 'tvLeavelUp2'", TextView.class);
    target.rlOrder = Utils.findRequiredViewAsType(source, R.id.rl_order, "field 'rlOrder'", RelativeLayout.class);
    target.llOrder1 = Utils.findRequiredViewAsType(source, R.id.ll_order1, "field 'llOrder1'", LinearLayout.class);
    target.llOrder2 = Utils.findRequiredViewAsType(source, R.id.ll_order2, "field 'llOrder2'", LinearLayout.class);
    target.llOrder3 = Utils.findRequiredViewAsType(source, R.id.ll_order3, "field 'llOrder3'", LinearLayout.class);
    target.llOrder4 = Utils.findRequiredViewAsType(source, R.id.ll_order4, "field 'llOrder4'", LinearLayout.class);
    target.tvNum1 = Utils.findRequiredViewAsType(source, R.id.tv_num1, "field 'tvNum1'", TextView.class);
    target.tvNum2 = Utils.findRequiredViewAsType(source, R.id.tv_num2, "field 'tvNum2'", TextView.class);
    target.tvNum3 = Utils.findRequiredViewAsType(source, R.id.tv_num3, "field 'tvNum3'", TextView.class);
    target.tvNum4 = Utils.findRequiredViewAsType(source, R.id.tv_num4, "field 'tvNum4'", TextView.class);
    target.ivSetting = Utils.findRequiredViewAsType(source, R.id.iv_setting, "field 'ivSetting'", ImageView.class);
    target.llRoot = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'llRoot'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentMe target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any later unbind hits the check above instead of clearing
    // again.
    this.target = null;

    // Dropping these references stops the fragment from holding on to the old view tree.
    target.circleView = null;
    target.tvVipNum = null;
    target.tvVipRule = null;
    target.tvPriceLeft = null;
    target.tvLeavelUp = null;
    target.tvPriceRight = null;
    target.tvLeavelUp2 = null;
    target.rlOrder = null;
    target.llOrder1 = null;
    target.llOrder2 = null;
    target.llOrder3 = null;
    target.llOrder4 = null;
    target.tvNum1 = null;
    target.tvNum2 = null;
    target.tvNum3 = null;
    target.tvNum4 = null;
    target.ivSetting = null;
    target.llRoot = null;
  }
}
