/*
 * Shows sub-account rows and forwards button taps to the hosting screen through two listener
 * interfaces, one per button. The screen sets both listeners after building the adapter. Each
 * click handler captures the row's bean and passes only its userUniqueId, so the screen decides
 * what to do with it.
 */
package com.lanrarex.brand.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanrarex.brand.R;
import com.lanrarex.brand.bean.AccountListBean;
import com.lanrarex.brand.ui.view.CircleImageView;

import java.util.List;

/**
 * Rows of the sub-account list: avatar, nickname, phone, an unbind button and, while the account
 * is not yet checked, a check button. Both buttons hand the row's userUniqueId to the screen.
 */
public class BindAdapter extends BaseAdapter {
    private Context context;
    private List<AccountListBean> list;
    /**
     * Both callbacks start null and are filled only by the two setters; the click handlers call
     * them directly, so both must be set before the user can tap a button.
     */
    private ICallBack iCallBack;
    private ICallBack2 iCallBack2;

    public BindAdapter(Context context, List<AccountListBean> list) {
        this.context = context;
        this.list = list;
    }

    public void setICallBack(ICallBack iCallBack) {
        this.iCallBack = iCallBack;
    }

    public void setICallBack2(ICallBack2 iCallBack2) {
        this.iCallBack2 = iCallBack2;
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_bind, null);
            holder.avatar = convertView.findViewById(R.id.circle_view);
            holder.nickName = convertView.findViewById(R.id.tv_name);
            holder.phone = convertView.findViewById(R.id.tv_phone);
            holder.unbind = convertView.findViewById(R.id.btn_unbind);
            holder.check = convertView.findViewById(R.id.btn_check);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final AccountListBean bean = list.get(position);
        // The avatar is loaded by url through the shared ImageLoader into the recycled image view,
        // replacing whatever the row showed before.
        ImageLoader.getInstance().displayImage(bean.getAvatarUrl(), holder.avatar);
        holder.nickName.setText(bean.getNickName());
        holder.phone.setText(bean.getPhone());
        // checked is "true" or "false"; only an unchecked account can be checked.
        if ("false".equals(bean.getChecked())) {
            // Visibility is set in both branches because a recycled row may come from an account
            // in the other state; any value other than "false", null included, hides the button.
            holder.check.setVisibility(View.VISIBLE);
        } else {
            holder.check.setVisibility(View.GONE);
        }
        // Listeners are replaced on every bind, so the captured bean is the one now shown in this
        // row.
        holder.unbind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iCallBack.unbind(bean.getUserUniqueId());
            }
        });
        holder.check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reachable only while the check button is visible, that is, for accounts whose
                // checked value is "false".
                iCallBack2.check(bean.getUserUniqueId());
            }
        });
        return convertView;
    }

    static class ViewHolder {
        CircleImageView avatar;
        TextView nickName;
        TextView phone;
        Button unbind;
        Button check;
    }

    /**
     * Receives the id of the account whose unbind button was clicked.
     */
    public interface ICallBack {
        /**
         * Called from the row's click handler with that row's id.
         */
        void unbind(String userUniqueId);
    }

    /**
     * Receives the id of the account whose check button was clicked.
     */
    public interface ICallBack2 {
        /**
         * Called the same way as unbind, from the check button.
         */
        void check(String userUniqueId);
    }
}
