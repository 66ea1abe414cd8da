/*
 * Binds TraceActivity's nine view fields to their ids and casts each to the field's type; unbind
 * sets them all back to null. The one-argument constructor searches the window's decor view, so
 * the content view must already be set. unbind may run once; a second call throws.
 */
package com.lanrarex.brand.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanrarex.brand.R;
import com.lanrarex.brand.ui.view.TopTitleBar;

public class TraceActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only while bound; unbind uses a null value to reject a repeated call.
   */
  private TraceActivity target;

  @UiThread
  public TraceActivity_ViewBinding(TraceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TraceActivity_ViewBinding(TraceActivity target, View source) {
    this.target = target;

    // Each required lookup throws if its id is missing or the view is of another class, and the
    // quoted field name appears in that error.
    target.viewTitle = Utils.findRequiredViewAsType(source, R.id.view_title, "field 'viewTitle'", TopTitleBar.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.tvAddr = Utils.findRequiredViewAsType(source, R.id.tv_addr, "field 'tvAddr'", TextView.class);
    target.tvTraceInfos = Utils.findRequiredViewAsType(source, R.id.tv_trace_infos, "field 'tvTraceInfos'", TextView.class);
    target.rlTrace = Utils.findRequiredViewAsType(source, R.id.rl_trace, "field 'rlTrace'", RelativeLayout.class);
    target.llRoot = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'llRoot'", LinearLayout.class);
    target.tvOk = Utils.findRequiredViewAsType(source, R.id.tv_ok, "field 'tvOk'", TextView.class);
    target.lvTrace = Utils.findRequiredViewAsType(source, R.id.lv_trace, "field 'lvTrace'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TraceActivity target = this.target;
    // Checked before clearing, so the first unbind passes and any later one throws instead of
    // touching the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewTitle = null;
    target.tvName = null;
    target.tvPhone = null;
    target.tvAddr = null;
    target.tvTraceInfos = null;
    target.rlTrace = null;
    target.llRoot = null;
    target.tvOk = null;
    target.lvTrace = null;
  }
}
