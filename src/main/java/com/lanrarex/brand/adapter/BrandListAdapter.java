/*
 * Lists brand titles for the forwarding screen and colours each row by its flag. The adapter holds
 * the caller's own list, so a flag change made on that list shows once the adapter is notified.
 */
package com.lanrarex.brand.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanrarex.brand.R;
import com.lanrarex.brand.bean.IndexLiveBean;

import java.util.List;

/**
 * Brand names of the forwarding screen. The brand whose flag is 1 is the current one and is
 * highlighted; DispMainActivity moves the flag and notifies.
 */
public class BrandListAdapter extends BaseAdapter {
    private Context context;
    private List<IndexLiveBean> list;

    public BrandListAdapter(Context context, List<IndexLiveBean> list) {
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
        TextView title;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_brand_list, null);
            title = convertView.findViewById(R.id.tv_title);
            // The TextView itself is the tag, with no holder class, so the cast applied when a row
            // is reused must stay a TextView cast.
            convertView.setTag(title);
        } else {
            title = (TextView) convertView.getTag();
        }
        title.setText(list.get(position).getTitle());
        // Both states are set on every bind, because rows are recycled.
        if (list.get(position).getFlag() == 1) {
            convertView.setBackgroundColor(context.getResources().getColor(R.color.white));
            title.setTextColor(context.getResources().getColor(R.color.orange_main));
        } else {
            // Any flag other than 1 lands here, including the 0 every bean starts with. For
            // example, flag 1 gives a white row with orange text, and flag 0 gives a gray row with
            // dark text.
            convertView.setBackgroundColor(context.getResources().getColor(R.color.gray_c9c9c9));
            title.setTextColor(context.getResources().getColor(R.color.black_494949));
        }
        return convertView;
    }
}
