/*
 * Shows search results in a ListView where each row's data is only a list of image URLs, fed to a
 * nine-image grid. getView inflates item_attention_list once per recycled row and caches its child
 * views in a ViewHolder stored as the view's tag. The follow toggle and the shop button act only
 * on screen: the toggle flips the text, color and icon locally and the button shows a toast, with
 * no request sent. Each row also gets a size grid of fixed choices. Its selection highlight is
 * tracked by one adapter-wide selectedPosition shared by every row.
 */
package com.lanrarex.brand.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrarex.brand.R;
import com.lanrarex.brand.ui.view.GridViewExtent;
import com.lanrarex.brand.ui.view.NineGridTestLayout;
import com.lanrarex.brand.utils.ToastManager;

import java.util.ArrayList;
import java.util.List;

public class SearchAdapter extends BaseAdapter {
    private Context context;
    private List<ArrayList<String>> list;
    /**
     * Index of the highlighted size in a grid; it starts at 0 and is shared by all rows, so a
     * click in one row's grid resets the child at the index last picked in any row.
     */
    int selectedPosition;

    public SearchAdapter(Context context, List<ArrayList<String>> list) {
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
        ViewHolder viewHolder = null;
        // All findViewById lookups happen only when a new row is inflated; recycled rows reuse the
        // cached references.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_attention_list, null);
            viewHolder.attenLayout = (RelativeLayout) convertView.findViewById(R.id.rl_atten);
            viewHolder.attenIcon = (ImageView) convertView.findViewById(R.id.iv_atten);
            viewHolder.attenText = (TextView) convertView.findViewById(R.id.tv_atten);
            viewHolder.boldView = convertView.findViewById(R.id.view_bold);
            viewHolder.shopButton = (Button) convertView.findViewById(R.id.btn_shop);
            viewHolder.nineGridView = (NineGridTestLayout) convertView.findViewById(R.id.ng_view);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.typeView = (TextView) convertView.findViewById(R.id.tv_type);
            viewHolder.sizeView = (TextView) convertView.findViewById(R.id.tv_size);
            viewHolder.priceView = (TextView) convertView.findViewById(R.id.tv_price);
            viewHolder.marketPriceView = (TextView) convertView.findViewById(R.id.tv_price_s);
            viewHolder.otherPriceView = (TextView) convertView.findViewById(R.id.tv_other_price);
            viewHolder.gridView = (GridViewExtent) convertView.findViewById(R.id.gv_size);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Both branches are needed because a recycled view keeps whatever visibility its previous
        // position set; only row 0 shows boldView.
        if (position == 0) {
            viewHolder.boldView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.boldView.setVisibility(View.GONE);
        }

        // Set before setUrlList on every bind so a recycled grid never keeps an earlier setting.
        viewHolder.nineGridView.setIsShowAll(false);
        viewHolder.nineGridView.setUrlList(list.get(position));

        viewHolder.shopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ToastManager.shortToast(context, "加入购物车");
            }
        });

        // The anonymous listener below needs a final reference to this row's holder.
        final ViewHolder finalViewHolder = viewHolder;
        viewHolder.attenLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The follow state lives only in attenText's text; nothing in list records it, so
                // it travels with the view when the view is recycled.
                if (finalViewHolder.attenText.getText().equals("关注")) {
                    finalViewHolder.attenText.setText("已关注");
                    finalViewHolder.attenText.setTextColor(context.getResources().getColor(R.color.orange_main));
                    finalViewHolder.attenIcon.setImageResource(R.mipmap.iv_atten_true);
                } else {
                    finalViewHolder.attenText.setText("关注");
                    finalViewHolder.attenText.setTextColor(context.getResources().getColor(R.color.black_494949));
                    finalViewHolder.attenIcon.setImageResource(R.mipmap.iv_atten_false);
                }
            }
        });



        // Every row gets the same two size choices, S and M.
        List<String> lists = new ArrayList<>();
        lists.add("S");
        lists.add("M");

        // A new MyGvAdapter is built on each bind, replacing the one a recycled row held.
        viewHolder.gridAdapter = new MyGvAdapter(context, lists);
        viewHolder.gridView.setAdapter(viewHolder.gridAdapter);
        viewHolder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Example: with selectedPosition 0, tapping index 1 turns child 0 gray and child 1
                // orange, and selectedPosition becomes 1. Tapping index 1 again skips the reset
                // and just colors it orange again.
                if (selectedPosition != position) {
                    //先将之前选中的条目颜色还原为灰色
                    parent.getChildAt(selectedPosition)
                            .setBackgroundColor(context.getResources().getColor(R.color.gray_c9c9c9));
                }
                view.setBackgroundColor(context.getResources().getColor(R.color.orange_main));//点击后的条目颜色变为橙色
                selectedPosition = position;
            }
        });

        return convertView;
    }

    static class ViewHolder {
        RelativeLayout attenLayout;
        ImageView attenIcon;
        TextView attenText;
        View boldView;
        Button shopButton;
        NineGridTestLayout nineGridView;
        TextView nameView;
        TextView typeView;
        TextView sizeView;
        TextView priceView;
        TextView marketPriceView;
        TextView otherPriceView;

        GridViewExtent gridView;
        MyGvAdapter gridAdapter;
    }
}
