/*
 * Shows a list of goods in a RecyclerView; each card has text, publish date, an image grid, a
 * flow-laid size list, prices, a service fee and a follow state. Clicks on the card area go to the
 * listener set through setOnDis. The buy and follow buttons first need a login, and without one
 * they open LoginActivity. Buying posts the flagged size to the cart endpoint, asking for a remark
 * first when the "remark" preference is "on". Following or unfollowing posts to the attention
 * endpoint, flips hasFollow in the shared list and redraws. Each success posts a sticky EventBus
 * event.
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
import com.lanrarex.brand.activity.LoginActivity;
import com.lanrarex.brand.bean.GoodsDetailsBean;
import com.lanrarex.brand.event.AddAttentionEvent;
import com.lanrarex.brand.event.AddShopCar;
import com.lanrarex.brand.globalfile.ConstantUrl;
import com.lanrarex.brand.globalfile.MyApp;
import com.lanrarex.brand.okhttps.BeanCallback;
import com.lanrarex.brand.ui.view.NineGridTestLayout;
import com.lanrarex.brand.ui.widget.DialogForBase;
import com.lanrarex.brand.ui.widget.DialogForRemark;
import com.lanrarex.brand.utils.LoginUtils;
import com.lanrarex.brand.utils.OtherUtils;
import com.lanrarex.brand.utils.SPUtils;
import com.lanrarex.brand.utils.ToastManager;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class MyGoodsDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Shared by binding, click handlers and network callbacks, which read items by position and
     * change hasFollow in place; may be null, which getItemCount treats as empty.
     */
    private List<GoodsDetailsBean> list;
    private Context context;
    /**
     * Receives the bound position when a card's rl_disp area is clicked.
     */
    private ICallBack iCallBack;

    public MyGoodsDetailsAdapter(Context context, @Nullable List<GoodsDetailsBean> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Replaces any earlier listener; clicks bound before or after this call all use the current
     * field value.
     */
    public void setOnDis(ICallBack iCallBack) {
        this.iCallBack = iCallBack;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself, while the parent
        // still supplies layout params.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_attention_list, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // The cast holds because onCreateViewHolder returns a MyViewHolder for every view type.
        MyViewHolder myholder = (MyViewHolder) holder;
        myholder.tv_name.setText(list.get(position).getContent());
        myholder.tv_time.setText((list.get(position).getPublishDate()));

        // hasStock is a string; only "false" shows the sold-out image, and the else branch resets
        // it so a recycled holder does not keep an earlier row's image.
        if (list.get(position).getHasStock().equals("false")) {
            myholder.iv_sale_no.setVisibility(View.VISIBLE);
        } else {
            myholder.iv_sale_no.setVisibility(View.GONE);
        }

        myholder.ng_view.setIsShowAll(false);

        myholder.ng_view.setUrlList(list.get(position).getPicUrlList());

        // A new manager and SizeAdapter are made on each bind, so the nested list always shows
        // this item's own skuList.
        FlowLayoutManager flowLayoutManager = new FlowLayoutManager();
        myholder.des.setLayoutManager(flowLayoutManager);
        myholder.des.setAdapter(new SizeAdapter(context, list.get(position).getSkuList()));

        myholder.tv_price.setText(list.get(position).getSalePrice());

        // The market price gets a yen sign and is struck through next to the sale price.
        myholder.tv_price_s.setText("￥" + list.get(position).getMarketPrice());
        myholder.tv_price_s.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        //服务费为0就不显示
        if (list.get(position).getServicePrice().equals("0")) {
            myholder.ll_service.setVisibility(View.GONE);
        } else {
            myholder.tv_other_price.setText(list.get(position).getServicePrice());
            myholder.ll_service.setVisibility(View.VISIBLE);
        }

        myholder.tv_other_price.setText(list.get(position).getServicePrice());

        // Only "true" counts as followed; both branches set text, colour and icon so recycled
        // holders never show mixed state.
        if (list.get(position).getHasFollow().equals("true")) {
            myholder.tv_atten.setText("已关注");
            myholder.tv_atten.setTextColor(context.getResources().getColor(R.color.orange_main));
            myholder.iv_atten.setImageResource(R.mipmap.iv_atten_true);
        } else {
            myholder.tv_atten.setText("关注");
            myholder.tv_atten.setTextColor(context.getResources().getColor(R.color.black_494949));
            myholder.iv_atten.setImageResource(R.mipmap.iv_atten_false);
        }

        // The anonymous listener captures the position of this bind and hands it to iCallBack.
        myholder.rl_disp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iCallBack.onDisp(position);
            }
        });

        // The position goes into the tag, and the click handler reads it back from the clicked
        // view.
        myholder.btn_shop.setTag(position);
        myholder.btn_shop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When not logged in, the click only opens the login screen and nothing is added.
                if (!LoginUtils.isLogin(context)) {
                    OtherUtils.openActivity(context, LoginActivity.class, null);
                } else {
                    int p = (Integer) v.getTag();
                    String uniqueId = "";
                    // Scans every SKU, and the last one with flag 1 wins: flags [0,1,1] select the
                    // third SKU's id; with no flagged SKU the id stays empty.
                    for (int i = 0; i < list.get(p).getSkuList().size(); i++) {
                        if (list.get(p).getSkuList().get(i).getFlag() == 1) {
                            uniqueId = list.get(p).getSkuList().get(i).getUniqueId();
                        }
                    }
                    // No flagged size: a toast asks the user to choose one and nothing is posted.
                    if (uniqueId.equals("")) {
                        ToastManager.shortToast(context, "请选择要购买的尺寸！");
                    } else {
                        // The preference defaults to "off", so only an explicit "on" opens the
                        // remark dialog; otherwise the item is added with an empty remark.
                        if (SPUtils.get(context, "remark", "off").equals("on")) {
                            loadRemarkDialog(p, uniqueId);
                        } else
                            addShopCar(list.get(p).getUniqueId(), "", uniqueId);
                    }

                }

            }
        });


        //关注
        myholder.rl_atten.setTag(position);
        myholder.rl_atten.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!LoginUtils.isLogin(context)) {
                    OtherUtils.openActivity(context, LoginActivity.class, null);
                } else {
                    int p = (Integer) v.getTag();
                    // Only "false" follows directly (type 1); any other value asks for
                    // confirmation before unfollowing (type 2).
                    if (list.get(p).getHasFollow().equals("false")) {
                        addOrDelAttention(1, list.get(p).getUniqueId(), p);
                    } else {
                        loadCancleAttention(list.get(p).getUniqueId(), p);
                    }
                }
            }
        });

        // Chat opens without the login check used by the other buttons.
        myholder.rl_chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyApp.toChat();
            }
        });

    }

    @Override
    public int getItemCount() {
        // The constructor takes a null list, which counts as empty.
        return list == null ? 0 : list.size();
    }

    /**
     * Caches the row's child views once per inflated row so that binding only sets values.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView view_bold;
        public RecyclerView des;
        public TextView tv_name;
        public RelativeLayout rl_atten;
        public ImageView iv_atten;
        public TextView tv_atten;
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
     * type 1 selects the add endpoint and type 2 the delete endpoint; the item id is sent as
     * activityItemUniqueId with the shared header params.
     */
    private void addOrDelAttention(final int type, final String uniqueId, final int position) {
        String url = "";
        if (type == 1) {
            url = ConstantUrl.URL_POST_ADD_ATTENTION;
        }
        if (type == 2) {
            url = ConstantUrl.URL_POST_DEL_ATTENTION;
        }
        PostFormBuilder postFormBuilder = OkHttpUtils.post().url(url);
        Map<String, String> headerParams = OtherUtils.getHeaderParams(context);
        postFormBuilder.headers(headerParams)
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
                        // The response body is not read here: any response flips hasFollow for the
                        // captured position, and notifyDataSetChanged rebinds every row.
                        if (type == 1) {
                            list.get(position).setHasFollow("true");
                            notifyDataSetChanged();
                        }
                        if (type == 2) {
                            list.get(position).setHasFollow("false");
                            notifyDataSetChanged();
                        }

                        AddAttentionEvent addAttentionEvent = new AddAttentionEvent();
                        // Sticky, so subscribers that register later still get the latest follow
                        // change.
                        EventBus.getDefault().postSticky(addAttentionEvent);

                    }
                });
    }

    public interface ICallBack {
        /**
         * position is the adapter position of the card whose rl_disp area was clicked.
         */
        void onDisp(int position);
    }

    //取消关注
    private void loadCancleAttention(final String uniqueId, final int position) {
        // Only the confirm button leads to the delete request; cancelling sets no handler here and
        // sends nothing.
        final DialogForBase dialog = new DialogForBase(context, R.style.MyDialog_30);
        dialog.setMsg("取消关注该商品？");
        dialog.setCancleText("取消");
        dialog.setOkText("确认");
        dialog.show();
        dialog.setICallBack(new DialogForBase.ICallBack() {
            @Override
            public void okOnclick() {
                addOrDelAttention(2, uniqueId, position);
            }
        });
    }

    /**
     * Posts the activity item id, the remark (empty when the dialog is skipped) and the chosen SKU
     * id to the cart endpoint.
     */
    private void addShopCar(final String activityItemUniqueId, final String remark, final String skuUniqueId) {
        PostFormBuilder postFormBuilder = OkHttpUtils.post().url(ConstantUrl.URL_POST_ADD_CAR);
        Map<String, String> headerParams = OtherUtils.getHeaderParams(context);
        postFormBuilder.headers(headerParams)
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
                        // responseText is not declared in this adapter, so it comes from
                        // BeanCallback; it is read after the base onResponse has run.
                        JSONObject json = JSON.parseObject(responseText);
                        // Code "000000" means success, which gives a toast and a sticky AddShopCar
                        // event; any other code shows the server's message instead.
                        if (json.getString("code").equals("000000")) {
                            ToastManager.shortToast(context, "已成功加入购物车！");
                            AddShopCar addShopCar = new AddShopCar();
                            EventBus.getDefault().postSticky(addShopCar);
                        } else {
                            ToastManager.shortToast(context, json.getString("message"));
                        }


                    }
                });
    }

    /**
     * The SKU id is fixed when the dialog opens, but the item id is looked up by position only
     * when the remark is confirmed.
     */
    private void loadRemarkDialog(final int position, final String uniqueId) {
        final DialogForRemark dialog = new DialogForRemark(context, R.style.MyDialog_30);
        dialog.show();
        dialog.setICallBack(new DialogForRemark.ICallBack() {
            @Override
            public void okOnclick(String remark) {
                addShopCar(list.get(position).getUniqueId(), remark, uniqueId);
            }
        });
    }


}
