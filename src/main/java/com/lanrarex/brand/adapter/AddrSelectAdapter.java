/*
 * Lists addresses to pick from. Each row shows name, phone and address with a check image, and the
 * whole row is the click target. A tap copies four fields of the bean into a new event, posts it
 * on the default EventBus and finishes the hosting activity. The caller therefore receives the
 * choice through its subscriber rather than a result intent.
 */
package com.lanrarex.brand.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrarex.brand.R;
import com.lanrarex.brand.bean.AddrListBean;
import com.lanrarex.brand.event.AddrSelectEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Rows of the address picker. The address with isCheck 1 is marked. Tapping a row hands that
 * address back as an AddrSelectEvent and closes the picker, so context must be the Activity.
 */
public class AddrSelectAdapter extends BaseAdapter {
    private Context context;
    private List<AddrListBean> list;

    public AddrSelectAdapter(Context context, List<AddrListBean> list) {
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
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_addr_select, null);
            holder.name = convertView.findViewById(R.id.tv_name);
            holder.phone = convertView.findViewById(R.id.tv_phone);
            holder.addr = convertView.findViewById(R.id.tv_addr);
            holder.check = convertView.findViewById(R.id.iv_check);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final AddrListBean bean = list.get(position);
        holder.name.setText(bean.getUserName());
        holder.phone.setText(bean.getPhone());
        holder.addr.setText(bean.getFullAddress());
        // isCheck is compared with 1, so any other value, 0 included, shows the unchecked image.
        // Both branches set an image, so a recycled row never keeps the previous address's mark.
        if (bean.getIsCheck() == 1) {
            holder.check.setImageResource(R.mipmap.iv_check_true);
        } else {
            holder.check.setImageResource(R.mipmap.iv_check_false);
        }
        // A fresh listener is set on the row on every bind, replacing the one left from the
        // address the recycled view showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event carries the id, name, phone and full address; isCheck is not sent, so
                // the receiver gets no mark state from the picker.
                AddrSelectEvent event = new AddrSelectEvent();
                event.setAddrId(bean.getAddressId());
                event.setName(bean.getUserName());
                event.setPhone(bean.getPhone());
                event.setAddr(bean.getFullAddress());
                // Not sticky: the screen that opened the picker is registered and gets it at once,
                // and no later screen receives a stale pick.
                EventBus.getDefault().post(event);
                ((Activity) context).finish();
            }
        });
        return convertView;
    }

    static class ViewHolder {
        TextView name;
        TextView phone;
        TextView addr;
        ImageView check;
    }
}
