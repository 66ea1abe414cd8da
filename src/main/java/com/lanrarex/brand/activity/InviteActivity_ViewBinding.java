/*
 * Butter Knife binding for InviteActivity: it looks up the title bar, image, count label and list
 * by id and assigns them to the activity's fields, and unbind sets them back to null.
 */
package com.lanrarex.brand.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanrarex.brand.R;
import com.lanrarex.brand.ui.view.TopTitleBar;

public class InviteActivity_ViewBinding implements Unbinder {
	private InviteActivity target;

	@UiThread
	public InviteActivity_ViewBinding(InviteActivity target) {
		// Binds against the window's decor view, so the content view must be set first.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public InviteActivity_ViewBinding(InviteActivity target, View source) {
		this.target = target;

		// A view that is missing or of the wrong class throws, and the message names the field.
		target.viewTitle = Utils.findRequiredViewAsType(source, R.id.view_title, "field 'viewTitle'", TopTitleBar.class);
		target.ivBig = Utils.findRequiredViewAsType(source, R.id.iv_big, "field 'ivBig'", ImageView.class);
		target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
		target.lvInvite = Utils.findRequiredViewAsType(source, R.id.lv_invite, "field 'lvInvite'", ListView.class);
	}

	@CallSuper
	@Override
	public void unbind() {
		InviteActivity target = this.target;
		// Unbinding is allowed once; a repeated call throws because target has already been
		// cleared.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.viewTitle = null;
		target.ivBig = null;
		target.tvNum = null;
		target.lvInvite = null;
	}
}
