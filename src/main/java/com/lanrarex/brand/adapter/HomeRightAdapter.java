/*
 * Shows the same IndexLiveBean rows in the item_goods_list layout as a simpler, view-only list. On
 * every bind it hides the shop button and reloads the logo and picture grid without checking
 * whether they changed. Distribute only shows a toast, and the text toggle works the same way as
 * in the left list. Rows are recycled through a ViewHolder stored in the row's tag, and the list
 * is held by reference, so changes to it need notifyDataSetChanged.
 */
package com.lanrarex.brand.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanrarex.brand.R;
import com.lanrarex.brand.bean.IndexLiveBean;
import com.lanrarex.brand.ui.view.NineGridTestLayout;
import com.lanrarex.brand.utils.TimeUtils;
import com.lanrarex.brand.utils.ToastManager;

import java.util.List;

public class HomeRightAdapter extends BaseAdapter {
    private Context context;
    private List<IndexLiveBean> list;

    public HomeRightAdapter(Context context, List<IndexLiveBean> list) {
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
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;
        // Views are looked up only for a newly inflated row; recycled rows reuse the holder from
        // the tag.
        if(convertView==null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_goods_list, null);
            holder = new ViewHolder();
            holder. nineGrid=convertView.findViewById(R.id.ng_view);
            holder. brandImage=convertView.findViewById(R.id.iv_brand);
            holder. name=convertView.findViewById(R.id.tv_name);
            holder. timeActivity=convertView.findViewById(R.id.tv_time_activity);
            holder. topGrayView=convertView.findViewById(R.id.view_top_gray);
            holder. lineView=convertView.findViewById(R.id.view_line);
            holder. openInfos=convertView.findViewById(R.id.tv_open_infos);
            holder. goodsMsg=convertView.findViewById(R.id.tv_goods_msg);
            holder. goodsMsg2=convertView.findViewById(R.id.tv_goods_msg2);
            holder. dispButton=convertView.findViewById(R.id.btn_disp);
            holder. shopButton=convertView.findViewById(R.id.btn_shop);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The layout is shared with the list that has a shop button, so the button is hidden again
        // on every bind.
        holder.shopButton.setVisibility(View.GONE);

        // There is no cache check, so every bind, including each recycled row while scrolling,
        // asks ImageLoader for the logo.
        ImageLoader.getInstance().displayImage(list.get(position).getLogoUrl(),holder.brandImage);

        holder.name.setText(list.get(position).getTitle());

        holder.goodsMsg.setText(list.get(position).getContent());

        holder.goodsMsg2.setText(list.get(position).getContent());

        // The grid is reset to its collapsed state and given the item's full URL list on every
        // bind.
        holder.nineGrid.setIsShowAll(false);
        holder.nineGrid.setUrlList(list.get(position).getPicUrlList());

        // The gray spacer appears only above the first row.
        if(position==0){
            holder.topGrayView.setVisibility(View.VISIBLE);
        }else {
            holder.topGrayView.setVisibility(View.GONE);
        }

        // There are only two states here: not started, or the time remaining until the end. Once
        // the end has passed, leftTime is negative; for example, an end time one minute ago passes
        // -60000 to TimeUtils.getHours.
        if(list.get(position).getStartDateTimeMillis()>System.currentTimeMillis()) {
            holder.timeActivity.setText("活动未开始");
        }else {
            long leftTime =  list.get(position).getEndDateTimeMillis() - System.currentTimeMillis();
            String min = TimeUtils.getHours(leftTime);
            holder.timeActivity.setText(min);
        }

        // Distribute only shows a short toast and has no callback.
        holder.dispButton.setOnClickListener(new View.OnClickListener() {//分发
            @Override
            public void onClick(View v) {
                ToastManager.shortToast(context,"转发");
            }
        });

        // A recycled row may still be expanded, so each bind starts collapsed.
        holder.goodsMsg.setVisibility(View.VISIBLE);
        // The row starts in the short state: goodsMsg is shown, goodsMsg2 is hidden, and the
        // divider is visible.
        holder.goodsMsg2.setVisibility(View.GONE);
        holder.openInfos.setText("展开全文");
        holder.lineView.setVisibility(View.VISIBLE);
        holder.openInfos.setOnClickListener(new View.OnClickListener() {//展开全文
            @Override
            public void onClick(View v) {
                // The current state is read from the label text, so this string must match the one
                // set when binding.
                if(holder.openInfos.getText().equals("展开全文")){
                    holder.goodsMsg.setVisibility(View.GONE);
                    holder.goodsMsg2.setVisibility(View.VISIBLE);
                    holder.openInfos.setText("收起");
                    holder.lineView.setVisibility(View.GONE);
                }else {
                    holder.goodsMsg.setVisibility(View.VISIBLE);
                    holder.goodsMsg2.setVisibility(View.GONE);
                    holder.openInfos.setText("展开全文");
                    holder.lineView.setVisibility(View.VISIBLE);
                }
            }
        });
        return convertView;


    }

    /**
     * Caches the row's views; there is no "new" icon, and shopButton is only ever hidden.
     */
    static class ViewHolder{
        NineGridTestLayout nineGrid;//九宫格
        ImageView brandImage;   //品牌LOGO
        TextView name;  //品牌名称
        TextView timeActivity;//活动过期时间
        View topGrayView;
        View lineView;
        TextView openInfos;//展开收起
        TextView goodsMsg;
        TextView goodsMsg2;
        Button dispButton;
        Button shopButton;
    }

}
