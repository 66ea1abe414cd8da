/*
 * Fills each annotated view field of OrderDetailsActivity by id and clears the fields again on
 * unbind. The one-argument constructor passes the window's decor view as the search root to the
 * two-argument one. That constructor looks up each id under the given view and fails if a view is
 * missing or has another type. unbind nulls every field, and a second call throws.
 */
package com.lanrarex.brand.activity;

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
import com.lanrarex.brand.ui.view.TopTitleBar;

public class OrderDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are bound. It is set to null in unbind, which is how a repeated unbind
   * is detected.
   */
  private OrderDetailsActivity target;

  @UiThread
  public OrderDetailsActivity_ViewBinding(OrderDetailsActivity target) {
    // The decor view holds the activity's whole content layout, so every bound id is found once
    // the layout has been set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderDetailsActivity_ViewBinding(OrderDetailsActivity target, View source) {
    this.target = target;

    target.llButtom = Utils.findRequiredViewAsType(source, R.id.ll_buttom, "field 'llButtom'", LinearLayout.class);
    target.ivLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'ivLeft'", ImageView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.tvAddr = Utils.findRequiredViewAsType(source, R.id.tv_addr, "field 'tvAddr'", TextView.class);
    target.llAddrRoot = Utils.findRequiredViewAsType(source, R.id.ll_addr_root, "field 'llAddrRoot'", RelativeLayout.class);
    target.llRoot = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'llRoot'", LinearLayout.class);
    target.tvPriceTrue = Utils.findRequiredViewAsType(source, R.id.tv_price_true, "field 'tvPriceTrue'", TextView.class);
    target.llRoot2 = Utils.findRequiredViewAsType(source, R.id.ll_root2, "field 'llRoot2'", LinearLayout.class);
    target.viewTitle = Utils.findRequiredViewAsType(source, R.id.view_title, "field 'viewTitle'", TopTitleBar.class);
    target.llRoot3 = Utils.findRequiredViewAsType(source, R.id.ll_root3, "field 'llRoot3'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderDetailsActivity target = this.target;
    // A second unbind fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to its views once the bindings are
    // released.
    target.llButtom = null;
    target.ivLeft = null;
    target.tvStatus = null;
    target.tvName = null;
    target.tvPhone = null;
    target.tvAddr = null;
    target.llAddrRoot = null;
    target.llRoot = null;
    target.tvPriceTrue = null;
    target.llRoot2 = null;
    target.viewTitle = null;
    target.llRoot3 = null;
  }
}
