/*
 * Shows logistics steps as rows of time and description, caching both text views in a holder kept
 * as each row's tag.
 */
package com.lanrarex.brand.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanrarex.brand.R;
import com.lanrarex.brand.bean.TraceBean;

import java.util.List;

/**
 * Logistics steps in the order the server sends them: time and what happened.
 */
public class TraceAdapter extends BaseAdapter {
    private Context context;
    private List<TraceBean> list;

    public TraceAdapter(Context context, List<TraceBean> list) {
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
        // The id is only the position, so it names no step and shifts if the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_trace, null);
            holder.time = convertView.findViewById(R.id.tv_time);
            // The holder's field named context is a TextView for the step text, not the adapter's
            // Context field of the same name.
            holder.context = convertView.findViewById(R.id.tv_context);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Both texts are set on every bind, because a reused row still holds an earlier step's
        // values.
        holder.time.setText(list.get(position).getTime());
        holder.context.setText(list.get(position).getContext());
        return convertView;
    }

    static class ViewHolder {
        TextView time;
        TextView context;
    }
}
