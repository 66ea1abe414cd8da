/*
 * Backs a ListView with a list handed in by reference, so the screen changes rows by editing that
 * list and notifying the adapter. Row views are recycled through a ViewHolder kept in each view's
 * tag, and each row's position doubles as its id.
 */
package com.lanrarex.brand.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanrarex.brand.R;
import com.lanrarex.brand.bean.AccountHistoryBean;

import java.util.List;

/**
 * Rows of the account statement: what happened, the signed amount and when.
 */
public class AccountHistoryAdapter extends BaseAdapter {
    private Context context;
    private List<AccountHistoryBean> list;

    public AccountHistoryAdapter(Context context, List<AccountHistoryBean> list) {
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
            // The three text views are looked up only when a row is first inflated, then cached in
            // the holder.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_account_history, null);
            holder.title = convertView.findViewById(R.id.tv_title);
            holder.amount = convertView.findViewById(R.id.tv_amount);
            holder.time = convertView.findViewById(R.id.tv_time);
            convertView.setTag(holder);
        } else {
            // A recycled row carries its holder in the tag, so no lookup is repeated; every text
            // is overwritten below, so nothing from the old row stays.
            holder = (ViewHolder) convertView.getTag();
        }
        holder.title.setText(list.get(position).getTitle());
        // The amount keeps the server's sign, e.g. "+10.00" or "-50.00".
        holder.amount.setText(list.get(position).getAmount());
        holder.time.setText(list.get(position).getCreateTime());
        return convertView;
    }

    static class ViewHolder {
        TextView title;
        TextView amount;
        TextView time;
    }
}
