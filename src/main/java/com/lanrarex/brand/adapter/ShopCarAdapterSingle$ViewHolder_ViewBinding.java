/*
 * Binds the fourteen view fields of ShopCarAdapterSingle.ViewHolder to the child views of one cart
 * row and nulls them again. ButterKnife.bind in the holder's constructor reaches this class. The
 * constructor fills every field at once, and unbind clears them and forgets the holder.
 */
package com.lanrarex.brand.adapter;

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

import com.lanrarex.brand.R;

public class ShopCarAdapterSingle$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind. Null means the binding is gone.
   */
  private ShopCarAdapterSingle.ViewHolder target;

  @UiThread
  public ShopCarAdapterSingle$ViewHolder_ViewBinding(ShopCarAdapterSingle.ViewHolder target,
      View source) {
    this.target = target;

    // Every lookup below searches source by id and checks the view type. A missing view or a wrong
    // type stops binding with an exception naming the quoted field, so every id here must exist in
    // the row layout.
    target.ivCheckTitle = Utils.findRequiredViewAsType(source, R.id.iv_check_title, "field 'ivCheckTitle'", ImageView.class);
    target.rlCheckTitle = Utils.findRequiredViewAsType(source, R.id.rl_check_title, "field 'rlCheckTitle'", RelativeLayout.class);
    target.tvBrandName = Utils.findRequiredViewAsType(source, R.id.tv_brand_name, "field 'tvBrandName'", TextView.class);
    target.ivCheckItem = Utils.findRequiredViewAsType(source, R.id.iv_check_item, "field 'ivCheckItem'", ImageView.class);
    target.rlCheckItem = Utils.findRequiredViewAsType(source, R.id.rl_check_item, "field 'rlCheckItem'", RelativeLayout.class);
    target.ivPic = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'ivPic'", ImageView.class);
    target.tvInfos = Utils.findRequiredViewAsType(source, R.id.tv_infos, "field 'tvInfos'", TextView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvSize = Utils.findRequiredViewAsType(source, R.id.tv_size, "field 'tvSize'", TextView.class);
    target.ivDel = Utils.findRequiredViewAsType(source, R.id.iv_del, "field 'ivDel'", ImageView.class);
    target.tvRemark = Utils.findRequiredViewAsType(source, R.id.tv_remark, "field 'tvRemark'", TextView.class);
    // The remark button is bound as a Button, so the view with this id must be one.
    target.btnRemark = Utils.findRequiredViewAsType(source, R.id.btn_remark, "field 'btnRemark'", Button.class);
    target.llTitle = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'llTitle'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopCarAdapterSingle.ViewHolder target = this.target;
    // A repeated unbind throws here, which makes double release visible at once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so any later call fails at the check
    // above.
    this.target = null;

    // Nulling every field lets the row's views be collected even while the holder object lives on.
    target.ivCheckTitle = null;
    target.rlCheckTitle = null;
    target.tvBrandName = null;
    target.ivCheckItem = null;
    target.rlCheckItem = null;
    target.ivPic = null;
    target.tvInfos = null;
    target.tvType = null;
    target.tvPrice = null;
    target.tvSize = null;
    target.ivDel = null;
    target.tvRemark = null;
    target.btnRemark = null;
    target.llTitle = null;
  }
}
