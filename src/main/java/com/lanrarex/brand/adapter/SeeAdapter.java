/*
 * Feeds a ListView with SeeBean entries, one row each with logo, title, date, text and a picture
 * grid. Rows are recycled through a ViewHolder kept in the row's tag. Each row has a label that
 * switches between two text views holding the same content, one collapsed and one expanded. That
 * expanded state lives only in the views, not in the beans, so every bind resets it.
 */
package com.lanrarex.brand.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanrarex.brand.R;
import com.lanrarex.brand.bean.SeeBean;
import com.lanrarex.brand.ui.view.NineGridTestLayout;

import java.util.List;

public class SeeAdapter extends BaseAdapter{
    /**
     * The caller's list is kept as given, so later changes to it show after notifyDataSetChanged.
     */
    private List<SeeBean> list;
    private Context context;
    public SeeAdapter(Context context, List<SeeBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids are not stable across list changes.
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        SeeAdapter.ViewHolder holder = null;
        if (view == null) {
            // Inflating with a null parent drops the layout params of the item's root view.
            view = LayoutInflater.from(context).inflate(R.layout.item_see_list,null);
            holder = new SeeAdapter.ViewHolder(view);
            view.setTag(holder);
        }else {
            // A recycled row already carries its holder in the tag, so no lookups repeat.
            holder = (SeeAdapter.ViewHolder) view.getTag();
        }

        ImageLoader.getInstance().displayImage(list.get(position).getLogoUrl(),holder.ivBrand);

        holder.tvName.setText(list.get(position).getTitle());
        holder.tvTime.setText(list.get(position).getPublishDate());
        // Both text views get the same content. Only their visibility differs between the
        // collapsed and expanded states.
        holder.tvGoodsMsg.setText(list.get(position).getContent());
        holder.tvGoodsMsg2.setText(list.get(position).getContent());
        holder.ngView.setIsShowAll(false);
        holder.ngView.setUrlList(list.get(position).getPicUrlList());

        // A top padding of 20 goes with the collapsed label. The expanded state uses 10. A recycled
        // row may still be expanded, so each bind starts collapsed.
        holder.tvOpenInfos.setPadding(0,20,0,0);
        holder.tvOpenInfos.setText("展开全文");
        holder.tvGoodsMsg.setVisibility(View.VISIBLE);
        holder.tvGoodsMsg2.setVisibility(View.GONE);

        // holder is assigned in two branches and so is not effectively final. This final copy lets
        // the listener capture it.
        SeeAdapter.ViewHolder finalHolder = holder;
        // A new listener replaces the recycled row's old one, so a click always acts on this row's
        // views.
        holder.tvOpenInfos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The current state is read back from the label text. The label strings here, in
                // the else branch and at bind time must stay identical, or the toggle sticks in
                // one state.
                if (finalHolder.tvOpenInfos.getText().equals("展开全文")){
                    finalHolder.tvGoodsMsg.setVisibility(View.GONE);
                    finalHolder.tvGoodsMsg2.setVisibility(View.VISIBLE);
                    finalHolder.tvOpenInfos.setText("收起");
                    finalHolder.tvOpenInfos.setPadding(0,10,0,0);
                }else {
                    finalHolder.tvGoodsMsg.setVisibility(View.VISIBLE);
                    finalHolder.tvGoodsMsg2.setVisibility(View.GONE);
                    finalHolder.tvOpenInfos.setText("展开全文");
                    finalHolder.tvOpenInfos.setPadding(0,20,0,0);
                }
            }
        });

        return view;
    }

    /**
     * Its fields are filled by ButterKnife.bind through the generated binding class and must keep
     * matching ids in item_see_list.
     */
    static class ViewHolder {
        @BindView(R.id.iv_brand)
        ImageView ivBrand;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.tv_goods_msg)
        TextView tvGoodsMsg;
        @BindView(R.id.tv_goods_msg2)
        TextView tvGoodsMsg2;
        @BindView(R.id.tv_open_infos)
        TextView tvOpenInfos;
        @BindView(R.id.ng_view)
        NineGridTestLayout ngView;
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    };
}
