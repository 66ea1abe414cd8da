/*
 * Shows InviteBean entries as rows, each with an avatar and an invite code. Tapping a row's button
 * copies that row's invite code to the system clipboard and shows a toast. The row views are
 * filled in by ButterKnife when the ViewHolder is built, and rows are recycled through the view's
 * tag. The list is held by reference, so changes to it need notifyDataSetChanged.
 */
package com.lanrarex.brand.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanrarex.brand.R;
import com.lanrarex.brand.bean.InviteBean;
import com.lanrarex.brand.ui.view.CircleImageView;
import com.lanrarex.brand.utils.ToastManager;

import java.util.List;

public class InviteAdapter extends BaseAdapter {
    private Context context;
    private List<InviteBean> list;
    public InviteAdapter(Context context,List<InviteBean> list){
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
       final ViewHolder holder;
       // A new row is inflated and bound only when there is no recycled view to reuse.
       if (convertView==null){
           convertView = LayoutInflater.from(context).inflate(R.layout.item_invite, null);
           holder=new ViewHolder(convertView);
           convertView.setTag(holder);
       }else {
           holder= (ViewHolder) convertView.getTag();
       }
        // The button's tag holds the row position, and the click reads it back, so a recycled row
        // copies the code of the item it shows now.
        holder.btnInvite.setTag(position);
       holder.btnInvite.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               // This local position hides the method parameter; the value comes from the tag set
               // during this bind.
               int position = (Integer) holder.btnInvite.getTag();
               ClipboardManager clipboard =
                       (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
               // The clip has a null label and holds only the plain invite code text.
               ClipData clip = ClipData.newPlainText(null, list.get(position).getInviteCode());
               clipboard.setPrimaryClip(clip);
               if (clipboard.hasPrimaryClip()) {
                   ClipData.Item item =
                           clipboard.getPrimaryClip().getItemAt(0);
                   item.getText();
               }
               ToastManager.shortToast(context,"邀请码已复制");
           }
       });

        ImageLoader.getInstance().displayImage(list.get(position).getAvatarUrl(),holder.circleView);
       // The label is "邀请码:" followed by the code itself.
       holder.tvInviteCode.setText("邀请码:"+list.get(position).getInviteCode());
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.circle_view)
        CircleImageView circleView;
        @BindView(R.id.tv_invite_code)
        TextView tvInviteCode;
        @BindView(R.id.btn_invite)
        Button btnInvite;

        ViewHolder(View view) {
            ButterKnife.bind(this,view);
        }

    }


}
