/*
 * Fills the three view fields of an InviteAdapter.ViewHolder from a row view by id and clears them
 * again on unbind. Utils.findRequiredViewAsType throws if a view is missing or has the wrong type,
 * and the string argument names the field in that error. unbind works once: it nulls the target
 * first, so a second call throws IllegalStateException.
 */
package com.lanrarex.brand.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanrarex.brand.R;
import com.lanrarex.brand.ui.view.CircleImageView;

public class InviteAdapter$ViewHolder_ViewBinding implements Unbinder {
  private InviteAdapter.ViewHolder target;

  @UiThread
  public InviteAdapter$ViewHolder_ViewBinding(InviteAdapter.ViewHolder target, View source) {
    this.target = target;

    target.circleView = Utils.findRequiredViewAsType(source, R.id.circle_view, "field 'circleView'", CircleImageView.class);
    target.tvInviteCode = Utils.findRequiredViewAsType(source, R.id.tv_invite_code, "field 'tvInviteCode'", TextView.class);
    target.btnInvite = Utils.findRequiredViewAsType(source, R.id.btn_invite, "field 'btnInvite'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InviteAdapter.ViewHolder target = this.target;
    // The target being null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.circleView = null;
    target.tvInviteCode = null;
    target.btnInvite = null;
  }
}
