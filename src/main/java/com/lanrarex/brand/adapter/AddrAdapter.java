/*
 * Fills one row per address from a list held by reference and recycles rows through a ViewHolder
 * in the view tag. Each row's edit label opens AddrCreateActivity with page type 1 and the address
 * id, so the editing itself happens on that screen.
 */
package com.lanrarex.brand.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanrarex.brand.R;
import com.lanrarex.brand.activity.AddrCreateActivity;
import com.lanrarex.brand.bean.AddrListBean;
import com.lanrarex.brand.utils.OtherUtils;

import java.util.List;

/**
 * Rows of the address manager: name, phone and full address, with an action to edit it.
 */
public class AddrAdapter extends BaseAdapter {
    private Context context;
    private List<AddrListBean> list;

    public AddrAdapter(Context context, List<AddrListBean> list) {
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
        // Ids are plain positions; nothing in this adapter relies on stable ids.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_addr, null);
            holder.name = convertView.findViewById(R.id.tv_name);
            holder.phone = convertView.findViewById(R.id.tv_phone);
            holder.addr = convertView.findViewById(R.id.tv_addr);
            // Only the edit label gets a click listener here; a tap elsewhere on the row is left
            // to the list view.
            holder.edit = convertView.findViewById(R.id.tv_edit);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The listener captures the bean itself, not the position, so a click opens the address
        // that was bound when the listener was set.
        final AddrListBean bean = list.get(position);
        holder.name.setText(bean.getUserName());
        holder.phone.setText(bean.getPhone());
        holder.addr.setText(bean.getFullAddress());
        // The listener is set on every bind, so it acts on the address shown now.
        holder.edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // Page type 1 and the address id are the two extras sent; the keys are
                // AddrCreateActivity's own constants, so sender and receiver use the same names.
                bundle.putInt(AddrCreateActivity.PAGE_TYPE, 1);
                bundle.putString(AddrCreateActivity.ADDR_ID, bean.getAddressId());
                OtherUtils.openActivity(context, AddrCreateActivity.class, bundle);
            }
        });
        return convertView;
    }

    static class ViewHolder {
        TextView name;
        TextView phone;
        TextView addr;
        TextView edit;
    }
}
