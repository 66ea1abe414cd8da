/*
 * Butter Knife binding for DispSettingActivity: the constructor finds each view by id under a root
 * view and assigns it to the matching field, and unbind clears those fields again.
 */
package com.lanrarex.brand.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanrarex.brand.R;
import com.lanrarex.brand.ui.view.TopTitleBar;

public class DispSettingActivity_ViewBinding implements Unbinder {
	private DispSettingActivity target;

	@UiThread
	public DispSettingActivity_ViewBinding(DispSettingActivity target) {
		// Uses the window's decor view as the root, so the content view must already be set, or
		// the lookups fail.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public DispSettingActivity_ViewBinding(DispSettingActivity target, View source) {
		this.target = target;

		// Each lookup is required and typed: a missing id or a view of another class throws,
		// naming the field in the message.
		target.viewTitle = Utils.findRequiredViewAsType(source, R.id.view_title, "field 'viewTitle'", TopTitleBar.class);
		target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
		target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
		target.tvTypePay = Utils.findRequiredViewAsType(source, R.id.tv_type_pay, "field 'tvTypePay'", TextView.class);
		target.rlPrice = Utils.findRequiredViewAsType(source, R.id.rl_price, "field 'rlPrice'", RelativeLayout.class);
		target.rlPay = Utils.findRequiredViewAsType(source, R.id.rl_pay, "field 'rlPay'", RelativeLayout.class);
	}

	@CallSuper
	@Override
	public void unbind() {
		DispSettingActivity target = this.target;
		// Unbinding works once; a second call finds target null and throws.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		// Target is cleared before the fields so that a later unbind call fails fast.
		this.target = null;

		target.viewTitle = null;
		target.ivRight = null;
		target.tvType = null;
		target.tvTypePay = null;
		target.rlPrice = null;
		target.rlPay = null;
	}
}
