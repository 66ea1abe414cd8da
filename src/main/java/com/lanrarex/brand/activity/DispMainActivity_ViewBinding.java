/*
 * Connects 21 @BindView fields of DispMainActivity to the views with matching ids, and clears them
 * again on unbind. The one-argument constructor searches the window's decor view; the two-argument
 * one searches any given root view. Each view is assigned directly to the activity's field, so
 * both the fields and the layout must exist before the binding is built. unbind nulls the target
 * reference first, then each field, so a second call throws instead of running again.
 */
package com.lanrarex.brand.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanrarex.brand.R;
import com.lanrarex.brand.ui.view.TopTitleBar;

public class DispMainActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null afterwards means the bindings are already gone.
   */
  private DispMainActivity target;

  @UiThread
  public DispMainActivity_ViewBinding(DispMainActivity target) {
    // Uses the decor view as the root, so the activity's content must be set before this runs or
    // the lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DispMainActivity_ViewBinding(DispMainActivity target, View source) {
    this.target = target;

    // Each lookup needs a view with the given id, cast to the given class; the quoted field name
    // appears in the exception if the view is missing.
    target.viewTitle = Utils.findRequiredViewAsType(source, R.id.view_title, "field 'viewTitle'", TopTitleBar.class);
    target.btnDisp = Utils.findRequiredViewAsType(source, R.id.btn_disp, "field 'btnDisp'", Button.class);
    target.gvPic = Utils.findRequiredViewAsType(source, R.id.gv_pic, "field 'gvPic'", GridView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvCode = Utils.findRequiredViewAsType(source, R.id.tv_code, "field 'tvCode'", TextView.class);
    target.ivCheck1 = Utils.findRequiredViewAsType(source, R.id.iv_check1, "field 'ivCheck1'", ImageView.class);
    target.ivCheck2 = Utils.findRequiredViewAsType(source, R.id.iv_check2, "field 'ivCheck2'", ImageView.class);
    target.ivCheck3 = Utils.findRequiredViewAsType(source, R.id.iv_check3, "field 'ivCheck3'", ImageView.class);
    target.rlLeft = Utils.findRequiredViewAsType(source, R.id.rl_left, "field 'rlLeft'", RelativeLayout.class);
    target.rlInput = Utils.findRequiredViewAsType(source, R.id.rl_input, "field 'rlInput'", RelativeLayout.class);
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
    target.rlRight = Utils.findRequiredViewAsType(source, R.id.rl_right, "field 'rlRight'", RelativeLayout.class);
    target.tvSubinfos = Utils.findRequiredViewAsType(source, R.id.tv_subinfos, "field 'tvSubinfos'", TextView.class);
    target.tvCheck1 = Utils.findRequiredViewAsType(source, R.id.tv_check1, "field 'tvCheck1'", TextView.class);
    target.tvCheck2 = Utils.findRequiredViewAsType(source, R.id.tv_check2, "field 'tvCheck2'", TextView.class);
    target.tvCheck3 = Utils.findRequiredViewAsType(source, R.id.tv_check3, "field 'tvCheck3'", TextView.class);
    target.llButtomRoot = Utils.findRequiredViewAsType(source, R.id.ll_buttom_root, "field 'llButtomRoot'", LinearLayout.class);
    target.llRoot1 = Utils.findRequiredViewAsType(source, R.id.ll_root1, "field 'llRoot1'", LinearLayout.class);
    target.llRoot2 = Utils.findRequiredViewAsType(source, R.id.ll_root2, "field 'llRoot2'", LinearLayout.class);
    target.llRoot3 = Utils.findRequiredViewAsType(source, R.id.ll_root3, "field 'llRoot3'", LinearLayout.class);
    target.lvBrand = Utils.findRequiredViewAsType(source, R.id.lv_brand, "field 'lvBrand'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DispMainActivity target = this.target;
    // Guards against a second unbind, after which the fields would already be null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropped before the fields are cleared so that any later call hits the check above.
    this.target = null;

    // Clears every field set in the constructor, so the activity keeps no view references after
    // unbinding.
    target.viewTitle = null;
    target.btnDisp = null;
    target.gvPic = null;
    target.tvName = null;
    target.tvCode = null;
    target.ivCheck1 = null;
    target.ivCheck2 = null;
    target.ivCheck3 = null;
    target.rlLeft = null;
    target.rlInput = null;
    target.tvNum = null;
    target.rlRight = null;
    target.tvSubinfos = null;
    target.tvCheck1 = null;
    target.tvCheck2 = null;
    target.tvCheck3 = null;
    target.llButtomRoot = null;
    target.llRoot1 = null;
    target.llRoot2 = null;
    target.llRoot3 = null;
    target.lvBrand = null;
  }
}
