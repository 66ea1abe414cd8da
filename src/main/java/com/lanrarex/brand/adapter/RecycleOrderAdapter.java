/*
 * Lists recommended goods in a ListView and lets the user add each one to the shopping cart.
 * getView reuses a recycled row when one is offered, fills it from the RecListBean at that
 * position, and wires the row's shop button to addShopCar with that bean's uniqueId. addShopCar
 * posts the id with the app's header params. On a success code it shows a toast, calls the
 * registered ICallBack and posts a sticky AddShopCar event; otherwise it toasts the server's
 * message. setICallBack must have been called before a successful reply arrives, since shop() is
 * invoked without a null check.
 */
package com.lanrarex.brand.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanrarex.brand.R;
import com.lanrarex.brand.bean.RecListBean;
import com.lanrarex.brand.event.AddShopCar;
import com.lanrarex.brand.globalfile.ConstantUrl;
import com.lanrarex.brand.okhttps.BeanCallback;
import com.lanrarex.brand.utils.OtherUtils;
import com.lanrarex.brand.utils.ToastManager;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class RecycleOrderAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held by reference, not copied; getCount, getItem and getView read it live, so the caller's
     * edits show once the list is redrawn.
     */
    private List<RecListBean> list;
    private ICallBack iCallBack;

    public void setICallBack(ICallBack iCallBack) {
        this.iCallBack = iCallBack;
    }

    /**
     * shop() runs only after the server confirms an item was added to the cart.
     */
    public interface ICallBack {
        void shop();
    }

    public RecycleOrderAdapter(Context context, List<RecListBean> list) {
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
        // The row id is simply the position, so ids are not stable across list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A null convertView means a new row is needed; otherwise the ViewHolder saved in the
        // view's tag is reused, so ButterKnife binding runs once per inflated row.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_recycle_goods, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        ImageLoader.getInstance().displayImage(list.get(position).getItemCover(),viewHolder.ivPic);
        viewHolder.tvName.setText(list.get(position).getSkuFullName());
        viewHolder.tvType.setText("款号：" + list.get(position).getSupplierItemCode());
        viewHolder.tvPrice.setText("￥" + list.get(position).getSalePrice());
        viewHolder.tvSize.setText(list.get(position).getSaleProp());
        viewHolder.tvRemark.setText("备注：" + list.get(position).getRemark());

        // The listener is replaced on every bind, so a recycled row's button always adds the item
        // now shown there rather than the one it first displayed.
        viewHolder.btnShop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addShopCar(list.get(position).getUniqueId());
            }
        });

        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.iv_pic)
        ImageView ivPic;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_type)
        TextView tvType;
        @BindView(R.id.tv_price)
        TextView tvPrice;
        @BindView(R.id.tv_size)
        TextView tvSize;
        @BindView(R.id.tv_remark)
        TextView tvRemark;
        @BindView(R.id.btn_shop)
        Button btnShop;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * The request runs asynchronously and results arrive only through the BeanCallback, so the
     * click handler returns at once.
     */
    private void addShopCar(String uniqueId) {
        OkHttpUtils.post()
                .url(ConstantUrl.URL_POST_ADD_CAR2)
                .headers(OtherUtils.getHeaderParams(context))
                .addParams("uniqueId", uniqueId)
                .build()
                .execute(new BeanCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                    }

                    @Override
                    public void onResponse(Response response, int id) {
                        super.onResponse(response, id);
                        // responseText is parsed only after super.onResponse has run.
                        JSONObject jsonObject = JSON.parseObject(responseText);
                        // "000000" is the success code; any other code leaves the callback
                        // uncalled and the cart event unsent.
                        if (jsonObject.getString("code").equals("000000")) {
                            ToastManager.shortToast(context, "已成功加入购物车！");
                            iCallBack.shop();
                            AddShopCar addShopCar = new AddShopCar();
                            addShopCar.setIsOk(1);
                            // Posted sticky, so a subscriber that registers after this moment
                            // still receives the latest AddShopCar.
                            EventBus.getDefault().postSticky(addShopCar);
                        } else {
                            ToastManager.shortToast(context, jsonObject.getString("message"));
                        }
                    }
                });
    }
}
