/*
 * Binds the seven view fields of SeeAdapter.ViewHolder to child views of one inflated row and
 * clears them again. ButterKnife.bind in the holder's constructor reaches this class, whose
 * constructor fills every field at once. unbind then empties those fields and forgets the holder,
 * so the pair runs once per binding.
 */
package com.lanrarex.brand.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanrarex.brand.R;
import com.lanrarex.brand.ui.view.NineGridTestLayout;

/**
 * Holds the bound holder until unbind. A null target marks the binding as already cleared.
 */
public class SeeAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SeeAdapter.ViewHolder target;

  @UiThread
  public SeeAdapter$ViewHolder_ViewBinding(SeeAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup searches below source by id and checks the view's type. If the view is missing
    // or has another type, the lookup fails with an exception that names the quoted field.
    target.ivBrand = Utils.findRequiredViewAsType(source, R.id.iv_brand, "field 'ivBrand'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvGoodsMsg = Utils.findRequiredViewAsType(source, R.id.tv_goods_msg, "field 'tvGoodsMsg'", TextView.class);
    target.tvGoodsMsg2 = Utils.findRequiredViewAsType(source, R.id.tv_goods_msg2, "field 'tvGoodsMsg2'", TextView.class);
    target.tvOpenInfos = Utils.findRequiredViewAsType(source, R.id.tv_open_infos, "field 'tvOpenInfos'", TextView.class);
    target.ngView = Utils.findRequiredViewAsType(source, R.id.ng_view, "field 'ngView'", NineGridTestLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SeeAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped first, so the check above catches any later call.
    this.target = null;

    target.ivBrand = null;
    target.tvName = null;
    target.tvTime = null;
    target.tvGoodsMsg = null;
    target.tvGoodsMsg2 = null;
    target.tvOpenInfos = null;
    target.ngView = null;
  }
}
