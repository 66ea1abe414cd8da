/*
 * Binds live-brand rows of logo and title, caching both views in a holder stored as the row's tag
 * so that reused rows skip the view lookups. SearchPopAdapter inherits all of this unchanged, so a
 * change here alters the rows of both lists.
 */
package com.lanrarex.brand.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanrarex.brand.R;
import com.lanrarex.brand.bean.IndexLiveBean;

import java.util.List;

/**
 * Rows of the home side list of live brands: logo and title. The tap is handled by the list's
 * item listener in MainActivity.
 */
public class HostPopAdapter extends BaseAdapter {
    private Context context;
    private List<IndexLiveBean> list;

    public HostPopAdapter(Context context, List<IndexLiveBean> list) {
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
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_pop_brand, null);
            holder.logo = convertView.findViewById(R.id.iv_logo);
            holder.title = convertView.findViewById(R.id.tv_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The logo url goes through the shared ImageLoader and the title is set directly. Both are
        // rebound on every call, because a reused row still holds the previous brand's values.
        ImageLoader.getInstance().displayImage(list.get(position).getLogoUrl(), holder.logo);
        holder.title.setText(list.get(position).getTitle());
        return convertView;
    }

    /**
     * Static, so a holder keeps no reference to the adapter; it lives only as a row's tag.
     */
    static class ViewHolder {
        ImageView logo;
        TextView title;
    }
}
