/*
 * Shows each url of a list as a picture cell and hands the loading to the shared ImageLoader
 * instance, which has to be initialised before the first cell binds.
 */
package com.lanrarex.brand.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanrarex.brand.R;

import java.util.List;

/**
 * Picture cells of the forwarding screen, one per image url.
 */
public class GvDispAdapter extends BaseAdapter {
    private Context context;
    /**
     * The list is the caller's own, so urls added or removed there show once the adapter is
     * notified.
     */
    private List<String> list;

    public GvDispAdapter(Context context, List<String> list) {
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
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_gv_disp, null);
        }
        ImageView pic = convertView.findViewById(R.id.iv_pic);
        // Each bind requests this position's url again, because a reused cell may come from
        // another position.
        ImageLoader.getInstance().displayImage(list.get(position), pic);
        return convertView;
    }
}
