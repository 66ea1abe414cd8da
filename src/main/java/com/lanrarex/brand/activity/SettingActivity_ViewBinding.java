/*
 * Connects each @BindView field of SettingActivity to its view: the constructors look up every id
 * under a root view and cast it to the field's type, and unbind sets all twenty fields back to
 * null. The one-argument constructor searches the window's decor view, so it only finds views once
 * the activity's content view has been set. The target reference doubles as the bound flag, which
 * makes unbind usable once; a second call throws.
 */
package com.lanrarex.brand.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ch.ielse.view.SwitchView;

import com.lanrarex.brand.R;
import com.lanrarex.brand.ui.view.CircleImageView;
import com.lanrarex.brand.ui.view.TopTitleBar;

public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind and is null afterwards, which is how a repeated unbind is
   * detected.
   */
  private SettingActivity target;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not of the given class. The
    // quoted field name is used in that error message, so it names which field failed.
    target.viewTitle = Utils.findRequiredViewAsType(source, R.id.view_title, "field 'viewTitle'", TopTitleBar.class);
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
    target.circleView = Utils.findRequiredViewAsType(source, R.id.circle_view, "field 'circleView'", CircleImageView.class);
    target.rlCir = Utils.findRequiredViewAsType(source, R.id.rl_cir, "field 'rlCir'", RelativeLayout.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.rlPhone = Utils.findRequiredViewAsType(source, R.id.rl_phone, "field 'rlPhone'", RelativeLayout.class);
    target.ivRight2 = Utils.findRequiredViewAsType(source, R.id.iv_right2, "field 'ivRight2'", ImageView.class);
    target.tvVipLeavel = Utils.findRequiredViewAsType(source, R.id.tv_vip_leavel, "field 'tvVipLeavel'", TextView.class);
    target.rlVipLeavel = Utils.findRequiredViewAsType(source, R.id.rl_vip_leavel, "field 'rlVipLeavel'", RelativeLayout.class);
    target.ivRight3 = Utils.findRequiredViewAsType(source, R.id.iv_right3, "field 'ivRight3'", ImageView.class);
    target.rlWxSetting = Utils.findRequiredViewAsType(source, R.id.rl_wx_setting, "field 'rlWxSetting'", RelativeLayout.class);
    target.ivRight4 = Utils.findRequiredViewAsType(source, R.id.iv_right4, "field 'ivRight4'", ImageView.class);
    target.rlAddr = Utils.findRequiredViewAsType(source, R.id.rl_addr, "field 'rlAddr'", RelativeLayout.class);
    target.ivRight5 = Utils.findRequiredViewAsType(source, R.id.iv_right5, "field 'ivRight5'", ImageView.class);
    target.rlDisSetting = Utils.findRequiredViewAsType(source, R.id.rl_dis_setting, "field 'rlDisSetting'", RelativeLayout.class);
    target.switchView = Utils.findRequiredViewAsType(source, R.id.switchView, "field 'switchView'", SwitchView.class);
    target.rlOrderSetting = Utils.findRequiredViewAsType(source, R.id.rl_order_setting, "field 'rlOrderSetting'", RelativeLayout.class);
    target.ivRight6 = Utils.findRequiredViewAsType(source, R.id.iv_right6, "field 'ivRight6'", ImageView.class);
    target.rlSetting = Utils.findRequiredViewAsType(source, R.id.rl_setting, "field 'rlSetting'", RelativeLayout.class);
    target.btnUnlogin = Utils.findRequiredViewAsType(source, R.id.btn_unlogin, "field 'btnUnlogin'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingActivity target = this.target;
    // The check comes before clearing the target, so the first call passes and any later call
    // fails here instead of touching the activity again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field listed in the constructor is reset here. Any code that reaches these fields after
    // unbind sees null.
    target.viewTitle = null;
    target.ivRight = null;
    target.circleView = null;
    target.rlCir = null;
    target.tvPhone = null;
    target.rlPhone = null;
    target.ivRight2 = null;
    target.tvVipLeavel = null;
    target.rlVipLeavel = null;
    target.ivRight3 = null;
    target.rlWxSetting = null;
    target.ivRight4 = null;
    target.rlAddr = null;
    target.ivRight5 = null;
    target.rlDisSetting = null;
    target.switchView = null;
    target.rlOrderSetting = null;
    target.ivRight6 = null;
    target.rlSetting = null;
    target.btnUnlogin = null;
  }
}
