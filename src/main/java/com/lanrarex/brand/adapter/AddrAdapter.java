package com.lanrarex.brand.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lanrarex.brand.R;
import com.lanrarex.brand.activity.AddrCreateActivity;
import com.lanrarex.brand.bean.AddrListBean;
import com.lanrarex.brand.event.AddressNewOne;
import com.lanrarex.brand.globalfile.ConstantUrl;
import com.lanrarex.brand.okhttps.BeanCallback;
import com.lanrarex.brand.utils.OtherUtils;
import com.lanrarex.brand.utils.ToastManager;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * Rows of the address manager: name, phone, full address and the default mark, with actions to
 * set it as default, edit it and delete it. A successful change posts AddressNewOne, which makes
 * AddrManagerActivity reload the list.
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
            holder.defaultRoot = convertView.findViewById(R.id.ll_default);
            holder.defaultIcon = convertView.findViewById(R.id.iv_default);
            holder.defaultText = convertView.findViewById(R.id.tv_default);
            holder.edit = convertView.findViewById(R.id.tv_edit);
            holder.del = convertView.findViewById(R.id.tv_del);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final AddrListBean bean = list.get(position);
        holder.name.setText(bean.getUserName());
        holder.phone.setText(bean.getPhone());
        holder.addr.setText(bean.getFullAddress());
        // isDefault is "true" or "false".
        if ("true".equals(bean.getIsDefault())) {
            holder.defaultIcon.setImageResource(R.mipmap.iv_check_true);
            holder.defaultText.setText("默认地址");
        } else {
            holder.defaultIcon.setImageResource(R.mipmap.iv_check_false);
            holder.defaultText.setText("设为默认");
        }
        // Listeners are set on every bind, so they act on the address shown now.
        holder.defaultRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postAddr(ConstantUrl.URL_POST_DEFAULT_ADDR, bean.getAddressId());
            }
        });
        holder.edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt(AddrCreateActivity.PAGE_TYPE, 1);
                bundle.putString(AddrCreateActivity.ADDR_ID, bean.getAddressId());
                OtherUtils.openActivity(context, AddrCreateActivity.class, bundle);
            }
        });
        holder.del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postAddr(ConstantUrl.URL_POST_DEL_ADDR, bean.getAddressId());
            }
        });
        return convertView;
    }

    /**
     * Delete and set-default both post only addressId. The message is shown whatever the code.
     */
    private void postAddr(String url, String addressId) {
        OkHttpUtils.post()
                .url(url)
                .headers(OtherUtils.getHeaderParams(context))
                .addParams("addressId", addressId)
                .build()
                .execute(new BeanCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                    }

                    @Override
                    public void onResponse(Response response, int id) {
                        super.onResponse(response, id);
                        JSONObject jsonObject = JSON.parseObject(d);
                        ToastManager.shortToast(context, jsonObject.getString("message"));
                        if (jsonObject.getString("code").equals("000000")) {
                            AddressNewOne addressNewOne = new AddressNewOne();
                            addressNewOne.setFlag(1);
                            EventBus.getDefault().post(addressNewOne);
                        }
                    }
                });
    }

    static class ViewHolder {
        TextView name;
        TextView phone;
        TextView addr;
        LinearLayout defaultRoot;
        ImageView defaultIcon;
        TextView defaultText;
        TextView edit;
        TextView del;
    }
}
