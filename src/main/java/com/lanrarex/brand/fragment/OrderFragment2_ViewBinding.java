/*
 * Binds OrderFragment2's lvOrder to the view lv_order2 in the inflated layout and nulls it again
 * on unbind.
 */
package com.lanrarex.brand.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanrarex.brand.R;

public class OrderFragment2_ViewBinding implements Unbinder {
    private OrderFragment2 target;

    @UiThread
    public OrderFragment2_ViewBinding(OrderFragment2 target, View source) {
        this.target = target;

        // Throws if lv_order2 is absent or not a PullToRefreshListView.
        target.lvOrder = Utils.findRequiredViewAsType(source, R.id.lv_order2, "field 'lvOrder'", PullToRefreshListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        OrderFragment2 target = this.target;
        // A second unbind throws here, because target was nulled by the first one.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.lvOrder = null;
    }
}
