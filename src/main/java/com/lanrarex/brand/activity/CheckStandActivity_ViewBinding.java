/*
 * Connects CheckStandActivity's view fields to the views in its layout, and later releases them.
 * The one-argument constructor searches the window's decor view. The two-argument constructor
 * looks up each id under the given source view and writes the typed view into the matching field.
 * unbind clears the back-reference first and then nulls every field, so it can succeed only once
 * per binding; a second call throws.
 */
package com.lanrarex.brand.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ch.ielse.view.SwitchView;

import com.lanrarex.brand.R;
import com.lanrarex.brand.ui.view.CircleImageView;
import com.lanrarex.brand.ui.view.TopTitleBar;

public class CheckStandActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled. unbind sets this to null, and that null is how a
   * repeated unbind is detected.
   */
  private CheckStandActivity target;

  @UiThread
  public CheckStandActivity_ViewBinding(CheckStandActivity target) {
    // Uses the activity's decor view as the search root, so the layout must already be set on the
    // window when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CheckStandActivity_ViewBinding(CheckStandActivity target, View source) {
    this.target = target;

    // Each lookup throws an exception if the id is absent under source or the view is not of the
    // given class, and the quoted field name appears in that message. All nineteen lookups are
    // required, so the layout must contain every one of these ids.
    target.viewTitle = Utils.findRequiredViewAsType(source, R.id.view_title, "field 'viewTitle'", TopTitleBar.class);
    target.cirHeader = Utils.findRequiredViewAsType(source, R.id.cir_header, "field 'cirHeader'", CircleImageView.class);
    target.tvNikename = Utils.findRequiredViewAsType(source, R.id.tv_nikename, "field 'tvNikename'", TextView.class);
    target.tvLeft = Utils.findRequiredViewAsType(source, R.id.tv_left, "field 'tvLeft'", TextView.class);
    target.switchView = Utils.findRequiredViewAsType(source, R.id.switchView, "field 'switchView'", SwitchView.class);
    target.rlSettingPay = Utils.findRequiredViewAsType(source, R.id.rl_setting_pay, "field 'rlSettingPay'", RelativeLayout.class);
    target.tvLeft1 = Utils.findRequiredViewAsType(source, R.id.tv_left1, "field 'tvLeft1'", TextView.class);
    target.switchView1 = Utils.findRequiredViewAsType(source, R.id.switchView1, "field 'switchView1'", SwitchView.class);
    target.rlSettingPay1 = Utils.findRequiredViewAsType(source, R.id.rl_setting_pay1, "field 'rlSettingPay1'", RelativeLayout.class);
    target.tvLeft2 = Utils.findRequiredViewAsType(source, R.id.tv_left2, "field 'tvLeft2'", TextView.class);
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
    target.tvAddrSelect = Utils.findRequiredViewAsType(source, R.id.tv_addr_select, "field 'tvAddrSelect'", TextView.class);
    target.rlAddrTitle = Utils.findRequiredViewAsType(source, R.id.rl_addr_title, "field 'rlAddrTitle'", RelativeLayout.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.tvAddr = Utils.findRequiredViewAsType(source, R.id.tv_addr, "field 'tvAddr'", TextView.class);
    target.btnSave = Utils.findRequiredViewAsType(source, R.id.btn_save, "field 'btnSave'", Button.class);
    target.llAddr = Utils.findRequiredViewAsType(source, R.id.ll_addr, "field 'llAddr'", LinearLayout.class);
    // The field llAddrB is filled from the id ll_addr_buttom, so the field name and the id name
    // differ here. Renaming either one means updating this line too.
    target.llAddrB = Utils.findRequiredViewAsType(source, R.id.ll_addr_buttom, "field 'llAddrB'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CheckStandActivity target = this.target;
    // A second unbind finds the reference already cleared and throws, instead of nulling fields on
    // an activity it no longer tracks.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references lets the views be collected even while the activity object is
    // still reachable. Any use of these fields after this point gets null.
    target.viewTitle = null;
    target.cirHeader = null;
    target.tvNikename = null;
    target.tvLeft = null;
    target.switchView = null;
    target.rlSettingPay = null;
    target.tvLeft1 = null;
    target.switchView1 = null;
    target.rlSettingPay1 = null;
    target.tvLeft2 = null;
    target.ivRight = null;
    target.tvAddrSelect = null;
    target.rlAddrTitle = null;
    target.tvName = null;
    target.tvPhone = null;
    target.tvAddr = null;
    target.btnSave = null;
    target.llAddr = null;
    target.llAddrB = null;
  }
}
