/*
 * Shows SKU entries as tappable size labels in a RecyclerView and keeps the selection in each
 * bean's flag. Binding paints a label gray when its flag is 0 and orange otherwise. Tapping an
 * unselected label sets every flag to 0, sets its own to 1 and redraws the list, so after a tap
 * exactly one entry is selected. The beans are changed in place, so whoever owns the list sees the
 * same flags.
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

public class SizeAttentionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<GoodsDetailsBean.SkuListBean> list;
    private Context context;


    public SizeAttentionAdapter(Context context, List<GoodsDetailsBean.SkuListBean> list) {
        this.context=context;
        this.list=list;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyHolder(View.inflate(context, R.layout.item_goods_size, null));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        TextView view = ((MyHolder) holder).text;

        // Only 0 counts as unselected; any other flag value is drawn as selected.
        if(list.get(position).getFlag()==0){
            view.setBackgroundResource(R.drawable.rectangle_gray_gray_size);
            view.setTextColor(context.getResources().getColor(R.color.gray_cacaca));
        }else{
            view.setBackgroundResource(R.drawable.rectangle_orange_orange_size);
            view.setTextColor(context.getResources().getColor(R.color.white));
        }

        view.setText(list.get(position).getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Tapping the label that is already selected does nothing and skips the redraw.
                if(list.get(position).getFlag()!=1) {
                    for (int i = 0; i < list.size(); i++) {
                        list.get(i).setFlag(0);
                    }
                    list.get(position).setFlag(1);
                    // A full refresh is needed because the label that was selected before may be
                    // at any position and must be repainted gray.
                    notifyDataSetChanged();
                }
            }
        });


    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class MyHolder extends RecyclerView.ViewHolder{
        private TextView text;

        public MyHolder(View view) {
            super(view);
            text = (TextView) view.findViewById(R.id.tv_size);


        }

    }

}
