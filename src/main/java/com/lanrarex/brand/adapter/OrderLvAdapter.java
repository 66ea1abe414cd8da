/*
 * Binds one row per brand of an order and, inside it, builds a line for each SKU by inflating a
 * sub-layout into a LinearLayout container. The brand part, logo and title, is cheap to rebind.
 * The SKU lines, however, are inflated anew on every bind and never reused, so the cost of a bind
 * grows with the number of SKUs.
 */
package com.lanrarex.brand.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanrarex.brand.R;
import com.lanrarex.brand.bean.OrderDetailsButtomBean;
import com.lanrarex.brand.bean.OrderListInfosBean;

import java.util.List;

/**
 * The nested list inside one order row: one row per brand, its logo and title, then one line per
 * SKU with cover, name, item code, price, size and remark (as OrderDetailsActivity shows them).
 */
public class OrderLvAdapter extends BaseAdapter {
    private Context context;
    private List<OrderListInfosBean.OrderListBean.BrandListBean> list;

    public OrderLvAdapter(Context context, List<OrderListInfosBean.OrderListBean.BrandListBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_order_lv, null);
        }
        // With no holder, all three views are looked up again on each bind.
        ImageView ivBrand = convertView.findViewById(R.id.iv_brand);
        TextView tvTitle = convertView.findViewById(R.id.tv_title);
        LinearLayout llGoods = convertView.findViewById(R.id.ll_goods);
        ImageLoader.getInstance().displayImage(list.get(position).getLogoUrl(), ivBrand);
        tvTitle.setText(list.get(position).getTitle());
        // A recycled row still holds the lines of the brand it showed before.
        llGoods.removeAllViews();
        List<OrderDetailsButtomBean> skus = list.get(position).getOrderSkuViewList();
        // Suppose a row last showed a brand with five lines and now binds a brand with two. It
        // ends with exactly two children, because the container was emptied just above.
        for (int j = 0; j < skus.size(); j++) {
            View inflate = LayoutInflater.from(context).inflate(R.layout.item_order_lv_goods, null);
            ImageView ivPic = inflate.findViewById(R.id.iv_pic);
            TextView tvInfos = inflate.findViewById(R.id.tv_infos);
            TextView tvType = inflate.findViewById(R.id.tv_type);
            TextView tvPrice = inflate.findViewById(R.id.tv_price);
            TextView tvSize = inflate.findViewById(R.id.tv_size);
            TextView tvRemark = inflate.findViewById(R.id.tv_remark);
            ImageLoader.getInstance().displayImage(skus.get(j).getItemCover(), ivPic);
            tvInfos.setText(skus.get(j).getSkuFullName());
            // The item code, price and remark get fixed label or currency prefixes, while the full
            // name and size are shown as the server sent them.
            tvType.setText("款号：" + skus.get(j).getSupplierItemCode());
            tvPrice.setText("￥" + skus.get(j).getSalePrice());
            tvSize.setText(skus.get(j).getSaleProp());
            tvRemark.setText("备注：" + skus.get(j).getRemark());
            // Lines are added in list order, so they appear top to bottom in the same order as the
            // SKU list.
            llGoods.addView(inflate);
        }
        return convertView;
    }
}
