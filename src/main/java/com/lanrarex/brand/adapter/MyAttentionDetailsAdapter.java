/*
 * Binds a list of followed goods to card rows in a RecyclerView, each showing text, prices, a
 * stock marker, a service price block, a picture grid and a flow-layout list of sizes. Row clicks
 * open chat, hand the row index to the host through ICallBack, toggle the follow state, or add the
 * selected size to the cart. The cart and follow actions post forms through OkHttpUtils with
 * headers from OtherUtils. A successful cart post is broadcast as a sticky AddShopCar event, and a
 * successful follow change is reported through ICallBack2. Both callbacks are invoked without a
 * null check, so the host sets them before rows can be clicked.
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
import com.zhy.http.okhttp.builder.PostFormBuilder;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class MyAttentionDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Used to inflate rows and to resolve colors, toasts, dialogs and request headers.
     */
    private Context context;
    /**
     * May be null, in which case getItemCount reports zero. Click handlers index it at click time,
     * so they see whatever the host has since stored in it.
     */
    private List<GoodsDetailsBean> list;
    private ICallBack iCallBack;
    private ICallBack2 iCallBack2;

    public void setICallBack(ICallBack CallBack) {
        this.iCallBack = CallBack;
    }

    public void setICallBack2(ICallBack2 CallBack2) {
        this.iCallBack2 = CallBack2;
    }

    /**
     * Keeps the caller's list reference rather than a copy, so changes the host makes to that list
     * show up on the next bind.
     */
    public MyAttentionDetailsAdapter(Context context, @Nullable List<GoodsDetailsBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_attention_list, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder only ever creates MyViewHolder.
        final MyViewHolder myHolder = (MyViewHolder) holder;
        myHolder.tv_name.setText(list.get(position).getContent());
        myHolder.tv_time.setText(list.get(position).getPublishDate());
        // hasStock is compared as text. Only the exact string "false" shows the sold-out marker;
        // any other value hides it.
        if (list.get(position).getHasStock().equals("false")) {
            myHolder.iv_sale_no.setVisibility(View.VISIBLE);
        } else {
            myHolder.iv_sale_no.setVisibility(View.GONE);
        }
        // Only the exact text "0" hides the service block. For example, "0" hides it, while "5"
        // shows the block with "5".
        if (list.get(position).getServicePrice().equals("0")) {
            myHolder.ll_service.setVisibility(View.GONE);
        } else {
            myHolder.tv_other_price.setText(list.get(position).getServicePrice());
            myHolder.ll_service.setVisibility(View.VISIBLE);
        }
        myHolder.ng_view.setIsShowAll(false);
        myHolder.ng_view.setUrlList(list.get(position).getPicUrlList());
        // A new layout manager and size adapter are built on every bind. The cart button later
        // scans this same sku list for an entry whose flag is 1.
        FlowLayoutManager manager = new FlowLayoutManager();
        myHolder.des.setLayoutManager(manager);
        SizeAttentionAdapter adapter = new SizeAttentionAdapter(context, list.get(position).getSkuList());
        myHolder.des.setAdapter(adapter);
        myHolder.tv_price.setText(list.get(position).getSalePrice());
        // The market price gets a yuan sign. setFlags replaces all of the paint's flags with
        // strike-through alone.
        myHolder.tv_price_s.setText("￥" + list.get(position).getMarketPrice());
        myHolder.tv_other_price.setText(list.get(position).getServicePrice());
        myHolder.tv_price_s.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        // Follow state is read from hasFollow as text; only "true" gives the followed label,
        // orange color and filled icon.
        if (list.get(position).getHasFollow().equals("true")) {
            myHolder.tv_atten.setText("已关注");
            myHolder.tv_atten.setTextColor(context.getResources().getColor(R.color.orange_main));
            myHolder.iv_atten.setImageResource(R.mipmap.iv_atten_true);
        } else {
            myHolder.tv_atten.setText("关注");
            myHolder.tv_atten.setTextColor(context.getResources().getColor(R.color.black_494949));
            myHolder.iv_atten.setImageResource(R.mipmap.iv_atten_false);
        }
        myHolder.rl_chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyApp.toChat();
            }
        });
        myHolder.rl_disp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured at bind time, so a row that moved without being
                // rebound reports its old index.
                iCallBack.onDisp(position);
            }
        });
        // The tag is rewritten on every bind, so the listener reads the row's current position
        // from the view rather than from the captured parameter.
        myHolder.btn_shop.setTag(position);
        myHolder.btn_shop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty id means no size is flagged. The loop keeps the last flagged entry: if
                // entries 0 and 2 both have flag 1, entry 2's id is sent.
                String skuUniqueId = "";
                int position = (int) v.getTag();
                for (int i = 0; i < list.get(position).getSkuList().size(); i++) {
                    if (list.get(position).getSkuList().get(i).getFlag() == 1) {
                        skuUniqueId = list.get(position).getSkuList().get(i).getUniqueId();
                    }
                }
                if (skuUniqueId.equals("")) {
                    // Toast text asks the user to pick a size before buying.
                    ToastManager.shortToast(context, "请选择要购买的尺寸！");
                    return;
                }
                // The remark preference defaults to "off". Only "on" opens the remark dialog
                // first; otherwise the item goes to the cart with an empty remark.
                if (SPUtils.get(context, "remark", "off").equals("on")) {
                    loadRemarkDialog(position, skuUniqueId);
                } else {
                    addShopCar(list.get(position).getUniqueId(), "", skuUniqueId);
                }
            }
        });
        myHolder.rl_atten.setTag(position);
        myHolder.rl_atten.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (int) v.getTag();
                // An unfollowed item is followed at once. A followed one needs confirmation first.
                // This handler never changes hasFollow in the list, so the row's follow label
                // depends on the host rebinding after onAttent.
                if (list.get(position).getHasFollow().equals("false")) {
                    addOrDelAttention(1, list.get(position).getUniqueId(), position);
                } else {
                    loadCancleAttention(myHolder.tv_atten, myHolder.iv_atten, list.get(position).getUniqueId(), position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Guards the null list the constructor accepts.
        return list == null ? 0 : list.size();
    }

    //添加关注商品或取消关注商品 1添加 2取消
    private void addOrDelAttention(int i, String activityItemUniqueId, final int position) {
        // Action 1 posts to the add endpoint and 2 to the delete endpoint. Any other value leaves
        // the URL empty.
        String url = "";
        if (i == 1) {
            url = ConstantUrl.URL_POST_ADD_ATTENTION;
        }
        if (i == 2) {
            url = ConstantUrl.URL_POST_DEL_ATTENTION;
        }
        PostFormBuilder builder = OkHttpUtils.
                post()
                .url(url)
                .headers(OtherUtils.getHeaderParams(context))
                .addParams("activityItemUniqueId", activityItemUniqueId);
        builder.build().execute(new BeanCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
            }

            @Override
            public void onResponse(Response response, int id) {
                super.onResponse(response, id);
                // onAttent fires for both follow and unfollow, but only when the code field equals
                // the compared string. Other codes and transport errors stop at the base callback.
                final JSONObject object = JSON.parseObject(responseText);
                if(object.getString("code").equals("000000")){
                    iCallBack2.onAttent(position);
                }
            }
        });
    }

    //取消关注
    private void loadCancleAttention(final TextView tvAtten, final ImageView ivAtten, final String activityItemUniqueId, final int position) {
        // Asks the user to confirm unfollowing the item.
        DialogForBase unBind = new DialogForBase(context, R.style.MyDialog_30);
        unBind.setMsg("取消关注该商品？");
        unBind.setCancleText("取消");
        unBind.setOkText("确认");
        unBind.show();
        unBind.setICallBack(new DialogForBase.ICallBack() {
            @Override
            public void okOnclick() {
                // The request is sent and the row's views switch to the unfollowed look
                // immediately, without waiting for the server's answer.
                addOrDelAttention(2, activityItemUniqueId, position);
                tvAtten.setText("关注");
                tvAtten.setTextColor(context.getResources().getColor(R.color.black_494949));
                ivAtten.setImageResource(R.mipmap.iv_atten_false);
            }
        });
    }

    //加入购物车
    private void addShopCar(String activityItemUniqueId, String remark, String skuUniqueId) {
        // Sends the item id, the remark (possibly empty) and the chosen size id as form fields.
        PostFormBuilder builder = OkHttpUtils.
                post()
                .url(ConstantUrl.URL_POST_ADD_CAR)
                .headers(OtherUtils.getHeaderParams(context))
                .addParams("activityItemUniqueId", activityItemUniqueId)
                .addParams("remark", remark)
                .addParams("skuUniqueId", skuUniqueId);
        builder.build().execute(new BeanCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
            }

            @Override
            public void onResponse(Response response, int id) {
                super.onResponse(response, id);
                final JSONObject object = JSON.parseObject(responseText);
                if (object.getString("code").equals("000000")) {
                    ToastManager.shortToast(context, "已成功加入购物车！");
                    // Posted as sticky, so a subscriber that registers later still receives the
                    // latest cart addition.
                    AddShopCar addShopCar = new AddShopCar();
                    addShopCar.setIsOk(1);
                    EventBus.getDefault().postSticky(addShopCar);
                } else {
                    // On a non-success code, the server's message is shown to the user.
                    ToastManager.shortToast(context, object.getString("message"));
                }
            }
        });
    }

    //填写备注后加入购物车
    private void loadRemarkDialog(final int position, final String skuUniqueId) {
        // The dialog returns the typed remark through its callback. Nothing is sent if the user
        // never confirms.
        DialogForRemark dialog = new DialogForRemark(context, R.style.MyDialog_30);
        dialog.show();
        dialog.setICallBack(new DialogForRemark.ICallBack() {
            @Override
            public void okOnclick(String remark) {
                // Reads the list at confirm time, so it takes the item at that index when the
                // dialog is confirmed.
                addShopCar(list.get(position).getUniqueId(), remark, skuUniqueId);
            }
        });
    }

    /**
     * Views are looked up once per inflated row, so each rebind only sets values and listeners.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        public RecyclerView des;
        public TextView tv_name;
        public TextView tv_type;
        public TextView tv_size;
        public TextView tv_price;
        public TextView tv_price_s;
        public TextView tv_other_price;
        public TextView tv_time;
        public RelativeLayout rl_disp;
        public RelativeLayout rl_atten;
        public TextView tv_atten;
        public ImageView iv_atten;
        public RelativeLayout rl_chat;
        public NineGridTestLayout ng_view;
        public Button btn_shop;
        public ImageView iv_sale_no;
        public LinearLayout ll_service;
        public TextView view_bold;

        public MyViewHolder(View itemView) {
            super(itemView);
            des = itemView.findViewById(R.id.des);
            tv_name = itemView.findViewById(R.id.tv_name);
            rl_atten = itemView.findViewById(R.id.rl_atten);
            iv_atten = itemView.findViewById(R.id.iv_atten);
            tv_atten = itemView.findViewById(R.id.tv_atten);
            btn_shop = itemView.findViewById(R.id.btn_shop);
            ng_view = itemView.findViewById(R.id.ng_view);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_type = itemView.findViewById(R.id.tv_type);
            tv_size = itemView.findViewById(R.id.tv_size);
            tv_price = itemView.findViewById(R.id.tv_price);
            tv_price_s = itemView.findViewById(R.id.tv_price_s);
            tv_other_price = itemView.findViewById(R.id.tv_other_price);
            tv_time = itemView.findViewById(R.id.tv_time);
            rl_disp = itemView.findViewById(R.id.rl_disp);
            rl_chat = itemView.findViewById(R.id.rl_chat);
            iv_sale_no = itemView.findViewById(R.id.iv_sale_no);
            ll_service = itemView.findViewById(R.id.ll_service);
        }
    }

    /**
     * Lets the host react when a row's rl_disp area is tapped, given the bound position.
     */
    public interface ICallBack {
        void onDisp(int position);
    }

    /**
     * Called after a follow or unfollow request succeeds, with the row's position, so the host can
     * update and rebind that row.
     */
    public interface ICallBack2 {
        void onAttent(int position);
    }
}
