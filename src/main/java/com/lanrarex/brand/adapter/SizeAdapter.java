/*
 * Shows a goods item's sizes as a RecyclerView list in which the line with flag 1 is the selected
 * one. Binding styles each cell from its flag and stock. A tap on an in-stock size clears all
 * flags, marks the tapped one and redraws. The flags live in the caller's list, so the caller
 * reads the chosen size from those beans.
 */
package com.lanrarex.brand.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanrarex.brand.R;
import com.lanrarex.brand.bean.GoodsDetailsBean;

import java.util.List;

public class SizeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<GoodsDetailsBean.SkuListBean> list;
    private Context context;

    public SizeAdapter(Context context, List<GoodsDetailsBean.SkuListBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Only MyHolder is ever created, which makes the cast in onBindViewHolder hold.
        return new MyHolder(View.inflate(context, R.layout.item_goods_size, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        TextView view = ((MyHolder) holder).text;

        // Any flag other than 0 gets the selected style.
        if (list.get(position).getFlag() == 0) {
            view.setBackgroundResource(R.drawable.rectangle_gray_gray_size);
            view.setTextColor(context.getResources().getColor(R.color.gray_cacaca));
        } else {
            view.setBackgroundResource(R.drawable.rectangle_orange_orange_size);
            view.setTextColor(context.getResources().getColor(R.color.white));
        }
        // This runs after the flag styling, so an out-of-stock size loses its background but keeps
        // the text color chosen above. Stock is compared as the string "false".
        if (list.get(position).getHasStock().equals("false")){
            view.setBackgroundResource(0);
        }
        view.setText(list.get(position).getName());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Out-of-stock sizes ignore taps, so they can never become selected.
                if (list.get(position).getHasStock().equals("false")){
                    return;
                }
                // Tapping the selected size does nothing, so a selection cannot be cleared by
                // tapping. Clearing every flag before marking the tapped one keeps at most one
                // size selected.
                if (list.get(position).getFlag() != 1){
                    for (int i = 0; i < list.size(); i++) {
                        list.get(i).setFlag(0);
                    }
                    list.get(position).setFlag(1);
                    notifyDataSetChanged();
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Caches the size TextView so that binding does no lookup.
     */
    class MyHolder extends RecyclerView.ViewHolder {
        private TextView text;
        public MyHolder(View view) {
            super(view);

            text = (TextView) view.findViewById(R.id.tv_size);
        }
    }
}
