/*
 * Shows goods in a RecyclerView, each row built from a GoodsDetailsBean: text, a stock badge, an
 * optional service fee, an image grid, a nested flow list of sizes, prices and the follow state.
 * Row clicks open chat, report the position through ICallBack.onDisp, add a chosen size to the
 * cart, or follow and unfollow the item. Adding needs a SKU whose flag is 1 in the bean's SkuList.
 * It then either posts at once or first asks for a remark, depending on the saved "remark"
 * preference. Follow changes are written back to the bean's hasFollow only after the server
 * confirms, then the adapter redraws.
 */
package com.lanrarex.brand.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.library.flowlayout.FlowLayoutManager;
import com.lanrarex.brand.R;
import com.lanrarex.brand.bean.GoodsDetailsBean;
import com.lanrarex.brand.event.AddShopCar;
import com.lanrarex.brand.globalfile.ConstantUrl;
import com.lanrarex.brand.globalfile.MyApp;
import com.lanrarex.brand.okhttps.BeanCallback;
import com.lanrarex.brand.ui.view.NineGridTestLayout;
import com.lanrarex.brand.ui.widget.DialogForBase;
import com.lanrarex.brand.ui.widget.DialogForRemark;
import com.lanrarex.brand.utils.OtherUtils;
import com.lanrarex.brand.utils.SPUtils;
import com.lanrarex.brand.utils.ToastManager;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class SearchDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * May be null; getItemCount then reports 0, so no row is bound and the click handlers never
     * read it.
     */
    private List<GoodsDetailsBean> list;
    /**
     * Must be set before any rl_disp click, since onDisp is called without a null check.
     */
    private ICallBack iCallBack;

    public void setICallBack(ICallBack iCallBack) {
        this.iCallBack = iCallBack;
    }

    public interface ICallBack {
        /**
         * Receives the adapter position the row was bound with.
         */
        void onDisp(int positions);
    }

    public SearchDetailsAdapter(Context context, @Nullable List<GoodsDetailsBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against parent without attaching gives the row the parent's layout params; the
        // RecyclerView attaches it itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_attention_list, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder only ever returns MyViewHolder.
        final MyViewHolder itemHolder = (MyViewHolder) holder;
        itemHolder.tv_name.setText(list.get(position).getContent());
        itemHolder.tv_time.setText(list.get(position).getPublishDate());
        // hasStock is a string: only "false" shows iv_sale_no and any other value hides it. Both
        // branches run so a recycled holder never keeps an old badge state.
        if (list.get(position).getHasStock().equals("false")) {
            itemHolder.iv_sale_no.setVisibility(View.VISIBLE);
        } else {
            itemHolder.iv_sale_no.setVisibility(View.GONE);
        }

        // Only the exact string "0" hides the service block; for example "0.00" fails equals and
        // the block is shown.
        if (list.get(position).getServicePrice().equals("0")) {
            itemHolder.ll_service.setVisibility(View.GONE);
        } else {
            itemHolder.tv_other_price.setText(list.get(position).getServicePrice());
            itemHolder.ll_service.setVisibility(View.VISIBLE);
        }

        itemHolder.ng_view.setIsShowAll(false);
        itemHolder.ng_view.setUrlList(list.get(position).getPicUrlList());

        // A fresh layout manager and SizeAttentionAdapter are set on each bind. The adapter gets
        // the bean's own skuList object, the same list the shop button later scans for flag 1.
        FlowLayoutManager manager = new FlowLayoutManager();
        itemHolder.des.setLayoutManager(manager);
        SizeAttentionAdapter adapter = new SizeAttentionAdapter(context, list.get(position).getSkuList());
        itemHolder.des.setAdapter(adapter);

        itemHolder.tv_price.setText(list.get(position).getSalePrice());
        itemHolder.tv_price_s.setText("￥" + list.get(position).getMarketPrice());
        itemHolder.tv_other_price.setText(list.get(position).getServicePrice());
        // setFlags replaces the paint's whole flag set with strike-through, so the market price is
        // drawn crossed out.
        itemHolder.tv_price_s.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        // Only "true" shows the followed look; any other value shows the unfollowed one, which
        // also resets a recycled holder.
        if (list.get(position).getHasFollow().equals("true")) {
            itemHolder.tv_atten.setText("已关注");
            itemHolder.tv_atten.setTextColor(context.getResources().getColor(R.color.orange_main));
            itemHolder.iv_atten.setImageResource(R.mipmap.iv_atten_true);
        } else {
            itemHolder.tv_atten.setText("关注");
            itemHolder.tv_atten.setTextColor(context.getResources().getColor(R.color.black_494949));
            itemHolder.iv_atten.setImageResource(R.mipmap.iv_atten_false);
        }

        itemHolder.rl_chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyApp.toChat();
            }
        });

        itemHolder.rl_disp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the value captured when this row was bound.
                iCallBack.onDisp(position);
            }
        });

        // The bound position is stored in the tag and read back on click; it is reset on every
        // bind, so a recycled button acts on its current row.
        itemHolder.btn_shop.setTag(position);
        itemHolder.btn_shop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int tagPosition = (Integer) view.getTag();
                String uniqueId = "";
                // If several SKUs have flag 1, the last one wins: flags [0, 1, 1] pick the
                // uniqueId at index 2. An empty string means no size is selected.
                for (int i = 0; i < list.get(tagPosition).getSkuList().size(); i++) {
                    if (list.get(tagPosition).getSkuList().get(i).getFlag() == 1) {
                        uniqueId = list.get(tagPosition).getSkuList().get(i).getUniqueId();
                    }
                }
                if (uniqueId.equals("")) {
                    ToastManager.shortToast(context, "请选择要购买的尺寸！");
                } else {
                    // The "remark" preference, defaulting to "off", decides whether a remark
                    // dialog runs first; otherwise the item is added with an empty remark.
                    if (SPUtils.get(context, "remark", "off").equals("on")) {
                        loadRemarkDialog(tagPosition, uniqueId);
                    } else {
                        addShopCar(list.get(tagPosition).getUniqueId(), "", uniqueId);
                    }
                }
            }
        });

        itemHolder.rl_atten.setTag(position);
        itemHolder.rl_atten.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int tagPosition = (Integer) view.getTag();
                // Only "false" follows directly (action 1); any other value asks for confirmation
                // before unfollowing.
                if (list.get(tagPosition).getHasFollow().equals("false")) {
                    addOrDelAttention(1, list.get(tagPosition).getUniqueId(), tagPosition);
                } else {
                    // The holder's views are passed so the dialog can switch them to the
                    // unfollowed look as soon as the user confirms.
                    loadCancleAttention(itemHolder.tv_atten, itemHolder.iv_atten, list.get(tagPosition).getUniqueId(), tagPosition);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * 关注
     *
     * @param uniqueId
     * @param i        1关注2取消
     * @param position
     */
    private void addOrDelAttention(int i, String uniqueId, final int position) {
        // Action 1 selects the add-follow URL and 2 the remove-follow URL; the request body
        // carries only the item's uniqueId.
        String url = "";
        if (i == 1) {
            url = ConstantUrl.URL_POST_ADD_ATTENTION;
        }
        if (i == 2) {
            url = ConstantUrl.URL_POST_DEL_ATTENTION;
        }
        // Copied to a final local so the anonymous callback can read it.
        final int action = i;
        OkHttpUtils.post()
                .url(url)
                .headers(OtherUtils.getHeaderParams(context))
                .addParams("activityItemUniqueId", uniqueId)
                .build()
                .execute(new BeanCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                    }

                    @Override
                    public void onResponse(Response response, int id) {
                        super.onResponse(response, id);
                        // hasFollow changes only here, after the server replies "000000"; onError
                        // and other codes leave it untouched. notifyDataSetChanged then redraws the
                        // row from the list.
                        if (!JSON.parseObject(responseText).getString("code").equals("000000")) {
                            // On a failure code, the redraw puts back the followed look that
                            // loadCancleAttention set ahead of the reply, since hasFollow is still
                            // "true".
                            notifyDataSetChanged();
                            return;
                        }
                        if (action == 1) {
                            list.get(position).setHasFollow("true");
                            notifyDataSetChanged();
                        }
                        if (action == 2) {
                            list.get(position).setHasFollow("false");
                            notifyDataSetChanged();
                        }
                    }
                });
    }

    /**
     * The unfollow request is sent only from okOnclick.
     */
    private void loadCancleAttention(final TextView textView, final ImageView imageView, final String uniqueId, final int position) {
        final DialogForBase dialog = new DialogForBase(context, R.style.MyDialog_30);
        dialog.setMsg("取消关注该商品？");
        dialog.setCancleText("取消");
        dialog.setOkText("确认");
        dialog.show();
        dialog.setICallBack(new DialogForBase.ICallBack() {
            @Override
            public void okOnclick() {
                // The request is sent first, then the views change at once without waiting for the
                // reply; a reply with a failure code redraws them from the list.
                addOrDelAttention(2, uniqueId, position);

                textView.setText("关注");
                textView.setTextColor(context.getResources().getColor(R.color.black_494949));
                imageView.setImageResource(R.mipmap.iv_atten_false);
            }
        });
    }

    /**
     * 加入购物车
     *
     * @param activityItemUniqueId
     */
    private void addShopCar(String activityItemUniqueId, String remark, String skuUniqueId) {
        // Posts the item id, the remark (empty when no dialog ran) and the chosen SKU id. Success
        // shows a toast and posts a sticky AddShopCar event, so late subscribers still see it.
        // Failure toasts the server message.
        OkHttpUtils.post()
                .url(ConstantUrl.URL_POST_ADD_CAR)
                .headers(OtherUtils.getHeaderParams(context))
                .addParams("activityItemUniqueId", activityItemUniqueId)
                .addParams("remark", remark)
                .addParams("skuUniqueId", skuUniqueId)
                .build()
                .execute(new BeanCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                    }

                    @Override
                    public void onResponse(Response response, int id) {
                        super.onResponse(response, id);
                        JSONObject jsonObject = JSON.parseObject(responseText);
                        if (jsonObject.getString("code").equals("000000")) {
                            ToastManager.shortToast(context, "已成功加入购物车！");
                            AddShopCar addShopCar = new AddShopCar();
                            addShopCar.setIsOk(1);
                            EventBus.getDefault().postSticky(addShopCar);
                        } else {
                            ToastManager.shortToast(context, jsonObject.getString("message"));
                        }
                    }
                });
    }

    /**
     * 加入购物车时的对话框
     *
     * @param position
     * @param uniqueId
     */
    private void loadRemarkDialog(final int position, final String uniqueId) {
        // The list entry is read when the user confirms, not when the dialog opens, so position
        // must still be valid then.
        final DialogForRemark dialog = new DialogForRemark(context, R.style.MyDialog_30);
        dialog.show();
        dialog.setICallBack(new DialogForRemark.ICallBack() {
            @Override
            public void okOnclick(String remark) {
                addShopCar(list.get(position).getUniqueId(), remark, uniqueId);
            }
        });
    }

    /**
     * Views are looked up once per holder, when onCreateViewHolder builds it; binds reuse these
     * references.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        public RecyclerView des;
        public TextView tv_name;
        public RelativeLayout rl_atten;
        public ImageView iv_atten;
        public TextView tv_atten;
        public TextView view_bold;
        public Button btn_shop;
        public NineGridTestLayout ng_view;
        public TextView tv_type;
        public TextView tv_size;
        public TextView tv_price;
        public TextView tv_price_s;
        public TextView tv_other_price;
        public TextView tv_time;
        public RelativeLayout rl_disp;
        public RelativeLayout rl_chat;
        public ImageView iv_sale_no;
        public LinearLayout ll_service;

        public MyViewHolder(View view) {
            super(view);
            // des is the nested RecyclerView that shows the size choices.
            des = (RecyclerView) view.findViewById(R.id.des);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            rl_atten = (RelativeLayout) view.findViewById(R.id.rl_atten);
            iv_atten = (ImageView) view.findViewById(R.id.iv_atten);
            tv_atten = (TextView) view.findViewById(R.id.tv_atten);
            btn_shop = (Button) view.findViewById(R.id.btn_shop);
            ng_view = (NineGridTestLayout) view.findViewById(R.id.ng_view);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_type = (TextView) view.findViewById(R.id.tv_type);
            tv_size = (TextView) view.findViewById(R.id.tv_size);
            tv_price = (TextView) view.findViewById(R.id.tv_price);
            tv_price_s = (TextView) view.findViewById(R.id.tv_price_s);
            tv_other_price = (TextView) view.findViewById(R.id.tv_other_price);
            tv_time = (TextView) view.findViewById(R.id.tv_time);
            rl_disp = (RelativeLayout) view.findViewById(R.id.rl_disp);
            rl_chat = (RelativeLayout) view.findViewById(R.id.rl_chat);
            iv_sale_no = (ImageView) view.findViewById(R.id.iv_sale_no);
            ll_service = (LinearLayout) view.findViewById(R.id.ll_service);
        }
    }
}
