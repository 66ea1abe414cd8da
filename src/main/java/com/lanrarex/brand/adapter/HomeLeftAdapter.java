/*
 * Turns a list of IndexLiveBean records into rows of the item_goods_list layout, reusing recycled
 * rows through a ViewHolder kept in each row's tag. getView fills in the logo, title, text,
 * picture grid, "new" icon and a countdown label. It then sets three click actions: switching
 * between the short and full text views, passing the row position to the ICallBack set through
 * setOnDis, and posting a sticky GoodsDetailsEvent to the default EventBus. The list is held by
 * reference, so anyone who changes it must call notifyDataSetChanged. setOnDis must be called
 * before any distribute button is tapped, because that click calls the callback directly.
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
import com.lanrarex.brand.event.GoodsDetailsEvent;
import com.lanrarex.brand.ui.view.NineGridTestLayout;
import com.lanrarex.brand.utils.TimeUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class HomeLeftAdapter extends BaseAdapter {
    private Context context;
    private List<IndexLiveBean> list;
    /**
     * Receives distribute taps; it stays null until setOnDis is called.
     */
    private ICallBack iCallBack;

    public HomeLeftAdapter(Context context, List<IndexLiveBean> list) {
        this.context = context;
        this.list = list;
    }


    public void setOnDis(ICallBack iCallBack){
        this.iCallBack = iCallBack;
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
        // The id is just the position, so ids do not follow an item when the list is reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;
        // Views are looked up only when a new row is inflated; recycled rows get their holder back
        // from the tag.
        if(convertView==null) {
            holder = new ViewHolder();
            // Because the root is null, the layout_* attributes on the item layout's root view are
            // not applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_goods_list, null);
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
            holder. newIcon=convertView.findViewById(R.id.iv_new);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The icon is hidden only when getTag() is exactly "false"; any other string shows it, and
        // a null tag would throw here.
        if(list.get(position).getTag().equals("false")){
            holder.newIcon.setVisibility(View.GONE);
        }else {
            holder.newIcon.setVisibility(View.VISIBLE);
        }

        // The ImageView's tag holds the URL it last loaded, so a recycled row that already shows
        // this logo skips a second displayImage call.
        if(!list.get(position).getLogoUrl().equals(holder.brandImage.getTag())) {
            ImageLoader.getInstance().displayImage(list.get(position).getLogoUrl(), holder.brandImage);
            holder.brandImage.setTag(list.get(position).getLogoUrl());
        }
        holder.name.setText(list.get(position).getTitle());

        holder.goodsMsg.setText(list.get(position).getContent());
        holder.goodsMsg2.setText(list.get(position).getContent());

        // The grid is keyed on its first picture URL the same way, so every item needs at least
        // one picture URL or get(0) throws.
        if(!list.get(position).getPicUrlList().get(0).equals(holder.nineGrid.getTag())) {
            holder.nineGrid.setIsShowAll(false);
            holder.nineGrid.setUrlList(list.get(position).getPicUrlList());
            holder.nineGrid.setTag(list.get(position).getPicUrlList().get(0));
        }

        // The gray spacer appears only above the first row.
        if(position==0){
            holder.topGrayView.setVisibility(View.VISIBLE);
        }else {
            holder.topGrayView.setVisibility(View.GONE);
        }

        // There are three states: start still in the future gives "not started", end already past
        // gives "ended", and otherwise the remaining milliseconds go to TimeUtils.getHours. For
        // example, an end time 5,400,000 ms from now passes 5,400,000. Each branch reads the clock
        // again, so the values can differ by a few milliseconds.
        if(list.get(position).getStartDateTimeMillis()>System.currentTimeMillis()) {
            holder.timeActivity.setText("活动未开始");
        }else if(list.get(position).getEndDateTimeMillis()<System.currentTimeMillis()){
            holder.timeActivity.setText("活动已结束");
        }else {
            long leftTime =  list.get(position).getEndDateTimeMillis() - System.currentTimeMillis();
            String min = TimeUtils.getHours(leftTime);
            holder.timeActivity.setText(min);
        }

        // A recycled row may still be expanded, so each bind starts collapsed.
        holder.goodsMsg.setVisibility(View.VISIBLE);
        // goodsMsg (short) and goodsMsg2 (full) both hold the same content; only one is visible at
        // a time, and the divider shows only in the short state.
        holder.goodsMsg2.setVisibility(View.GONE);
        holder.openInfos.setText("展开全文");
        holder.lineView.setVisibility(View.VISIBLE);
        holder.openInfos.setTag(position);
        // The toggle reads its state from the label text, not from a flag, so the label strings
        // used here and when binding must stay identical.
        holder.openInfos.setOnClickListener(new View.OnClickListener() {//展开全文
            @Override
            public void onClick(View v) {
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
        // The listener is replaced on every bind, so the captured position always matches the item
        // now shown in the row.
        holder.dispButton.setOnClickListener(new View.OnClickListener() {//分发
            @Override
            public void onClick(View v) {
                iCallBack.onDisp(position);
            }
        });
        // A sticky post keeps the latest event, so a subscriber that registers after the tap still
        // receives this goods id and title.
        holder.shopButton.setOnClickListener(new View.OnClickListener() {//上架
            @Override
            public void onClick(View v) {
                GoodsDetailsEvent goodsDetailsEvent = new GoodsDetailsEvent();
                goodsDetailsEvent.setFlag(1);
                goodsDetailsEvent.setGoodsId(list.get(position).getUniqueId());
                goodsDetailsEvent.setGoodsName(list.get(position).getTitle());
                EventBus.getDefault().postSticky(goodsDetailsEvent);
            }
        });
        return convertView;


    }

    /**
     * Holds the row's child views so each bind can skip findViewById.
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
        ImageView newIcon;


    }

    /**
     * Called with the position of the row whose distribute button was tapped.
     */
    public interface ICallBack{
        void onDisp(int postion);
    }
}
