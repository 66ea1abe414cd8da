/*
 * Shows shopping-cart SKU lines grouped by brand. A line with flag 1 shows its brand header.
 * Selection has two levels: check1 is the brand check read for the header, check2 the per-line
 * check. Tapping a header copies its new state to every line of that brand. Tapping a line
 * recomputes the brand check on that brand's first line. Each check change calls
 * notifyDataSetChanged and then iCallBack.onCheck, so setICallBack must run before the user can
 * tap. Delete and remark edits post forms to the server, and a "000000" code counts as success,
 * after which a sticky AddShopCar event is posted.
 */
package com.lanrarex.brand.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanrarex.brand.R;
import com.lanrarex.brand.bean.ShopCarBean;
import com.lanrarex.brand.event.AddShopCar;
import com.lanrarex.brand.globalfile.ConstantUrl;
import com.lanrarex.brand.okhttps.BeanCallback;
import com.lanrarex.brand.ui.widget.DialogForRemark;
import com.lanrarex.brand.utils.OtherUtils;
import com.lanrarex.brand.utils.ToastManager;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class ShopCarAdapterSingle extends BaseAdapter {
    /**
     * The initial empty list is replaced by the constructor with the caller's list, which is
     * shared, not copied.
     */
    private List<ShopCarBean.SkuListBean> list = new ArrayList<>();
    /**
     * Scratch list for the line-check handler: all lines of the tapped brand. It is cleared on
     * every use.
     */
    private List<ShopCarBean.SkuListBean> list2 = new ArrayList<>();
    /**
     * Scratch list: the checked subset of the tapped brand's lines.
     */
    private List<ShopCarBean.SkuListBean> list3 = new ArrayList<>();
    private Context context;
    private ICallBack iCallBack;

    public void setICallBack(ICallBack iCallBack) {
        this.iCallBack = iCallBack;
    }

    public ShopCarAdapterSingle(Context context, List<ShopCarBean.SkuListBean> list) {
        this.context = context;
        this.list = list;

    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_car_goods, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // flag 1 marks the line whose brand header is shown. Every other line hides it.
        if (list.get(position).getFlag() == 1) {
            holder.llTitle.setVisibility(View.VISIBLE);
        } else {
            holder.llTitle.setVisibility(View.GONE);
        }


        holder.tvBrandName.setText(list.get(position).getBrandName());

        ImageLoader.getInstance().displayImage(list.get(position).getItemCover(), holder.ivPic);
        holder.tvInfos.setText(list.get(position).getSkuFullName());
        holder.tvType.setText("款号：" + list.get(position).getSupplierItemCode());
        holder.tvPrice.setText("￥" + list.get(position).getSalePrice());
        holder.tvSize.setText(list.get(position).getSaleProp());
        holder.tvRemark.setText("备注：" + list.get(position).getRemark());

        holder.btnRemark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Remark and uniqueId are read at click time, so they reflect the bean as it is
                // then.
                loadRemarkDialog(list.get(position).getRemark(), list.get(position).getUniqueId());
            }
        });

        // check1 is applied on every line, but it is only visible where flag 1 shows the header.
        if (list.get(position).getCheck1() == 1) {
            holder.ivCheckTitle.setImageResource(R.mipmap.iv_check_true);
        } else {
            holder.ivCheckTitle.setImageResource(R.mipmap.iv_check_false);
        }
        if (list.get(position).getCheck2() == 1) {
            holder.ivCheckItem.setImageResource(R.mipmap.iv_check_true);
        } else {
            holder.ivCheckItem.setImageResource(R.mipmap.iv_check_false);
        }

        holder.rlCheckTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Header tap flips check1 on this line and sets check2 on every line sharing its
                // brandId to the new value. Example: with lines A1, A2, B1 and A1.check1 at 0, a
                // tap gives A1.check1 = 1 and A1.check2 = A2.check2 = 1. B1 is unchanged.
                // TextUtils.equals treats two null brandIds as equal.
                if (list.get(position).getCheck1() == 0) {
                    list.get(position).setCheck1(1);
                    for (int i = 0; i < list.size(); i++) {
                        String brandId = list.get(position).getBrandId();
                        if (TextUtils.equals(list.get(i).getBrandId(), brandId)) {
                            list.get(i).setCheck2(1);
                        }
                    }
                } else {
                    list.get(position).setCheck1(0);
                    for (int i = 0; i < list.size(); i++) {
                        String brandId = list.get(position).getBrandId();
                        if (TextUtils.equals(list.get(i).getBrandId(), brandId)) {
                            list.get(i).setCheck2(0);
                        }
                    }
                }
                notifyDataSetChanged();
                iCallBack.onCheck();
            }
        });
        holder.rlCheckItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The line's own check flips first. Then the brand's header check is derived from
                // all its lines.
                if (list.get(position).getCheck2() == 0) {
                    list.get(position).setCheck2(1);
                } else {
                    list.get(position).setCheck2(0);
                }

                list2.clear();
                list3.clear();
                String brandId = list.get(position).getBrandId();
                // list2 always holds at least the tapped line, since its brandId equals itself.
                // get(0) below cannot fail.
                for (int i = 0; i < list.size(); i++) {
                    if (TextUtils.equals(list.get(i).getBrandId(), brandId)) {
                        list2.add(list.get(i));
                    }
                }
                for (int i = 0; i < list2.size(); i++) {
                    if (list2.get(i).getCheck2() == 1) {
                        list3.add(list2.get(i));
                    }
                }
                // The brand counts as checked only when every one of its lines is checked.
                // Example: with A1 checked, tapping A2 on gives 2 of 2, so the first A line in
                // list order gets check1 = 1. Unchecking either line sets it back to 0.
                if (list2.size() == list3.size()) {
                    list2.get(0).setCheck1(1);
                } else {
                    list2.get(0).setCheck1(0);
                }
                notifyDataSetChanged();
                iCallBack.onCheck();
            }
        });

        holder.ivDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                delGoods(position, list.get(position).getUniqueId());
            }
        });

        return view;
    }

    private void delGoods(final int position, String uniqueId) {
        // The row itself is kept, since another delete may shift positions before the reply.
        final ShopCarBean.SkuListBean line = list.get(position);
        PostFormBuilder builder = OkHttpUtils.post()
                .url(ConstantUrl.URL_POST_DEL_CAR)
                .headers(OtherUtils.getHeaderParams(context));
        builder.addParams("uniqueId", uniqueId);
        // Runs asynchronously. The row is removed only when the reply arrives.
        builder.build().execute(new BeanCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
            }

            @Override
            public void onResponse(Response response, int id) {
                super.onResponse(response, id);
                // responseText is inherited from BeanCallback and is parsed only after
                // super.onResponse has run.
                JSONObject object = JSON.parseObject(responseText);
                if (object.getString("code").equals("000000")) {
                    list.remove(line);
                    notifyDataSetChanged();
                    AddShopCar event = new AddShopCar();
                    // A sticky post means subscribers that register later still receive the last
                    // event.
                    EventBus.getDefault().postSticky(event);
                }
                // The server message is shown after both success and failure.
                ToastManager.shortToast(context, object.getString("message"));
            }
        });

    }

    /**
     * 修改备注的对话框
     */
    private void loadRemarkDialog(String remark, String uniqueId) {
        DialogForRemark dialog = new DialogForRemark(context, R.style.MyDialog_30);
        dialog.setMsg("修改备注");
        dialog.setOkText("确认");
        dialog.setEditText(remark);
        dialog.setEditTextHint("请填写备注");
        dialog.show();
        dialog.setICallBack(new DialogForRemark.ICallBack() {
            @Override
            public void okOnclick(String msg) {
                // uniqueId is the line captured when the dialog opened, and msg is the text
                // confirmed in the dialog.
                updateRemark(uniqueId, msg);
            }
        });
    }

    private void updateRemark(String uniqueId, String remark) {
        PostFormBuilder builder = OkHttpUtils.post()
                .url(ConstantUrl.URL_POST_UPDATE_REMARK)
                .headers(OtherUtils.getHeaderParams(context));
        builder.addParams("uniqueId", uniqueId);
        builder.addParams("remark", remark);
        builder.build().execute(new BeanCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
            }

            @Override
            public void onResponse(Response response, int id) {
                super.onResponse(response, id);
                JSONObject object = JSON.parseObject(responseText);
                // On success the local bean's remark is not changed here. The row keeps its old
                // text until the list itself is updated.
                if (object.getString("code").equals("000000")) {
                    AddShopCar event = new AddShopCar();
                    EventBus.getDefault().postSticky(event);
                } else {
                    // Unlike delete, the message is shown only on failure.
                    ToastManager.shortToast(context, object.getString("message"));
                }
            }
        });
    }

    /**
     * Called after every check change, once the rows are invalidated, so the owner can react to
     * the new selection.
     */
    public interface ICallBack {
        void onCheck();
    }

    /**
     * Filled by ButterKnife.bind. Every id must exist in item_car_goods, or binding throws.
     */
    static class ViewHolder {

        @BindView(R.id.iv_check_title)
        ImageView ivCheckTitle;
        @BindView(R.id.rl_check_title)
        RelativeLayout rlCheckTitle;
        @BindView(R.id.tv_brand_name)
        TextView tvBrandName;
        @BindView(R.id.iv_check_item)
        ImageView ivCheckItem;
        @BindView(R.id.iv_pic)
        ImageView ivPic;
        @BindView(R.id.tv_infos)
        TextView tvInfos;
        @BindView(R.id.tv_type)
        TextView tvType;
        @BindView(R.id.tv_price)
        TextView tvPrice;
        @BindView(R.id.tv_size)
        TextView tvSize;
        @BindView(R.id.iv_del)
        ImageView ivDel;
        @BindView(R.id.rl_check_item)
        RelativeLayout rlCheckItem;
        @BindView(R.id.tv_remark)
        TextView tvRemark;
        @BindView(R.id.btn_remark)
        Button btnRemark;
        @BindView(R.id.ll_title)
        LinearLayout llTitle;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
