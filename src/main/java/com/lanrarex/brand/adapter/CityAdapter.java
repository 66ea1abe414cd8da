/*
 * Shows one plain text row per region, with the name as the only field bound, so the same adapter
 * serves any region list handed to it.
 */
package com.lanrarex.brand.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanrarex.brand.R;
import com.lanrarex.brand.bean.ProviceBean;

import java.util.List;

/**
 * One row per region name. CityActivity reuses the list for provinces, cities and districts.
 */
public class CityAdapter extends BaseAdapter {
    private Context context;
    private List<ProviceBean> list;

    public CityAdapter(Context context, List<ProviceBean> list) {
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
        // The id is only the position, so it names no region and shifts whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_city, null);
        }
        // No holder is kept, so the name view is looked up again on every bind, whether the row is
        // new or reused.
        TextView name = convertView.findViewById(R.id.tv_name);
        name.setText(list.get(position).getAddrName());
        return convertView;
    }
}
