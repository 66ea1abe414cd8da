/*
 * Shows a list of strings, which the class comment calls sizes, as item_goods_size rows in an
 * AdapterView. getView reuses rows through a holder kept in each view's tag.
 */
package com.lanrarex.brand.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanrarex.brand.R;

import java.util.List;

/**
 * 尺寸适配器
 */
public class MyGvAdapter extends BaseAdapter {

    private List<String> list_gv;
    private Context context;

    public MyGvAdapter(Context context, List<String> list_gv) {
        this.list_gv = list_gv;
        this.context = context;
    }

    @Override
    public int getCount() {
        // list_gv must be non-null; the count is its size.
        return list_gv.size();
    }

    @Override
    public Object getItem(int position) {
        return list_gv.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow positions rather than the strings
        // themselves.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolderGv holder;
        if (convertView == null) {
            holder = new ViewHolderGv();
            // With a null parent, the layout_* attributes of the row's root are ignored.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_goods_size, null);
            holder.sizeView = (TextView) convertView.findViewById(R.id.tv_size);
            // The holder goes into the tag so that reused rows (the else branch) skip
            // findViewById.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolderGv) convertView.getTag();
        }
        holder.sizeView.setText(list_gv.get(position));

        return convertView;
    }

    static class ViewHolderGv {
        TextView sizeView;
    }

}
