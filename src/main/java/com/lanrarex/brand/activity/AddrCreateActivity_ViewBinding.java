/*
 * Binds the six view fields of an AddrCreateActivity to views looked up by id in a source view,
 * and clears them again on unbind. The one-argument constructor uses the activity's window decor
 * view as that source, and the two-argument one does the lookups, each of which throws if the id
 * is absent or the view has another type. unbind works once: it drops its own target reference
 * first, so a second call throws.
 */
package com.lanrarex.brand.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanrarex.brand.R;
import com.lanrarex.brand.ui.view.TopTitleBar;

public class AddrCreateActivity_ViewBinding implements Unbinder {
  private AddrCreateActivity target;

  @UiThread
  public AddrCreateActivity_ViewBinding(AddrCreateActivity target) {
    // The decor view only holds the bound views once the content view is set, so this must run
    // after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddrCreateActivity_ViewBinding(AddrCreateActivity target, View source) {
    this.target = target;

    target.viewTitle = Utils.findRequiredViewAsType(source, R.id.view_title, "field 'viewTitle'", TopTitleBar.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.tvDialog = Utils.findRequiredViewAsType(source, R.id.tv_dialog, "field 'tvDialog'", TextView.class);
    target.etAddr = Utils.findRequiredViewAsType(source, R.id.et_addr, "field 'etAddr'", EditText.class);
    target.btnSave = Utils.findRequiredViewAsType(source, R.id.btn_save, "field 'btnSave'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddrCreateActivity target = this.target;
    // Clearing this.target before nulling the fields is what makes a repeated unbind fail instead
    // of silently running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewTitle = null;
    target.etName = null;
    target.etPhone = null;
    target.tvDialog = null;
    target.etAddr = null;
    target.btnSave = null;
  }
}
