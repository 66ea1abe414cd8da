/*
 * Shows the user's shopping cart as one flat list of SKU rows grouped by brand, keeps a running
 * total of the selected rows and sends the selected cart ids to a pre-order request. initData
 * builds the adapter over the shared list, installs the selection callback and loads the cart,
 * while initView wires the close, refresh, select-all and submit controls. Each load, whether it
 * comes from a pull-down or an AddShopCar event, rebuilds the list and then recomputes priceSub
 * and orderNum. The submit button relies on those two values. A successful pre-order opens
 * CreateOrderActivity with the chosen ids and the returned order data.
 */
package com.lanrarex.brand.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanrarex.brand.R;
import com.lanrarex.brand.activity.CreateOrderActivity;
import com.lanrarex.brand.adapter.ShopCarAdapterSingle;
import com.lanrarex.brand.bean.ShopCarBean;
import com.lanrarex.brand.event.AddShopCar;
import com.lanrarex.brand.globalfile.ConstantConfig;
import com.lanrarex.brand.globalfile.ConstantUrl;
import com.lanrarex.brand.okhttps.BeanCallback;
import com.lanrarex.brand.utils.OtherUtils;
import com.lanrarex.brand.utils.ToastManager;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的购物车
 */
public class FragmentShopCar extends BaseFragment {
    @BindView(R.id.lv_car)
    PullToRefreshListView lvCar;
    @BindView(R.id.iv_check_all)
    ImageView ivCheckAll;
    @BindView(R.id.btn_sub)
    Button btnSub;
    @BindView(R.id.tv_sub)
    TextView tvSub;
    @BindView(R.id.rl_buttom)
    RelativeLayout rlButtom;
    @BindView(R.id.rl_tip)
    RelativeLayout rlTip;
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.tv_tip)
    TextView tvTip;
    /**
     * Flat row list passed to the adapter. The loader, both total calculations and the submit
     * button all walk it.
     */
    private List<ShopCarBean.SkuListBean> list = new ArrayList<>();
    private ShopCarAdapterSingle shopCarAdapterSingle;
    /**
     * Kept so the loader can run the same total recalculation after a reload.
     */
    private ShopCarAdapterSingle.ICallBack checkCallBack;

    /**
     * True when every row was selected at the last recalculation. The select-all button reads it
     * to decide whether to clear or to set all rows.
     */
    private boolean isCheck = false;
    /**
     * Never advanced in this class, so each load asks for page 1 and replaces the list rather than
     * appending to it.
     */
    private int pageNumber = 1;

    @Override
    public void setView(View view) {
        // Guarded so that a second setView call does not register twice, which EventBus rejects
        // with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void initData() {
        // Pull-down refresh only; there is no pull-up paging in this list.
        lvCar.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        shopCarAdapterSingle = new ShopCarAdapterSingle(activity, list);
        lvCar.setAdapter(shopCarAdapterSingle);
        lvCar.setEmptyView(LayoutInflater.from(activity).inflate(R.layout.layout_no_data, null));
        // Called by the adapter when a row's selection changes and by the loader after each
        // reload. It rebuilds both totals from scratch by scanning the whole list.
        shopCarAdapterSingle.setICallBack(checkCallBack = new ShopCarAdapterSingle.ICallBack() {
            @Override
            public void onCheck() {
                // Both totals are reset first because the loop below accumulates into them.
                priceSub = 0;
                orderNum = 0;
                for (int i = 0; i < list.size(); i++) {
                    // Only check2 decides whether a row counts as selected; check1 is not read
                    // here.
                    if (list.get(i).getCheck2() == 1) {//选中的
                        orderNum++;
                        String skuPrice = list.get(i).getSalePrice();
                        float price = 0;
                        // Sale price arrives as a string and the part after the dot is read as the
                        // fraction. Example: "12.34" gives 12 + 0.34, "12.5" gives 12.5, "8" gives 8.
                        if (skuPrice.contains(".")) {
                            String[] prices = skuPrice.split("\\.");
                            price = Float.parseFloat(prices[0]) + Float.parseFloat("0." + prices[1]);
                        } else {
                            price = Float.parseFloat(skuPrice);
                        }
                        priceSub = priceSub + price;//获取价格 priceSub即为已选中商品总价
                    }
                }
                // Select-all shows as checked only when every row is selected. An empty list gives
                // 0 < 0, which is false, so it counts as all selected.
                if (orderNum < list.size()) {
                    ivCheckAll.setImageResource(R.mipmap.iv_check_false);
                    isCheck = false;
                } else {
                    ivCheckAll.setImageResource(R.mipmap.iv_check_true);
                    isCheck = true;
                }
                // Example: selected prices "12.5" and "8" give priceSub 20.5 and orderNum 2, shown
                // as 合计：20.50(2件).
                tvSub.setText("合计：" + String.format("%.2f", priceSub) + "(" + orderNum + "件)");
            }
        });
        getAllGoods();
    }

    @Override
    protected void initView() {
        // Hides the tip banner for the current view only; the choice is not stored anywhere.
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rlTip.setVisibility(View.GONE);
            }
        });
        lvCar.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resetting to page 1 makes the response handler clear the list before it adds
                // rows.
                pageNumber = 1;
                getAllGoods();
            }
        });
        ivCheckAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Totals restart at zero because the loop after the toggle adds them up again.
                priceSub = 0;
                orderNum = 0;
                // Toggles on the remembered state, not on a fresh count. If everything was
                // selected, all rows are cleared; otherwise all rows are set.
                if (isCheck) {//已经选中全部
                    //改变状态  取消选中
                    for (int i = 0; i < list.size(); i++) {
                        // Both flags are written together, while the total loop below reads only
                        // check2.
                        list.get(i).setCheck1(0);
                        list.get(i).setCheck2(0);
                    }
                    ivCheckAll.setImageResource(R.mipmap.iv_check_false);
                    isCheck = false;
                } else {//没有选中全部
                    //改变状态  选中全部
                    for (int i = 0; i < list.size(); i++) {
                        list.get(i).setCheck1(1);
                        list.get(i).setCheck2(1);
                    }
                    ivCheckAll.setImageResource(R.mipmap.iv_check_true);
                    isCheck = true;
                }
                // Redraws the rows with their new marks before the totals are recounted.
                shopCarAdapterSingle.notifyDataSetChanged();
                // This is the same summation as onCheck. The icon is already set by the branch
                // above, so only the totals are rebuilt here.
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getCheck2() == 1) {//选中的
                        orderNum++;
                        String skuPrice = list.get(i).getSalePrice();
                        float price = 0;
                        if (skuPrice.contains(".")) {
                            String[] prices = skuPrice.split("\\.");
                            price = Float.parseFloat(prices[0]) + Float.parseFloat("0." + prices[1]);
                        } else {
                            price = Float.parseFloat(skuPrice);
                        }
                        priceSub = priceSub + price;//获取价格 priceSub即为已选中商品总价
                    }
                }
                tvSub.setText("合计：" + String.format("%.2f", priceSub) + "(" + orderNum + "件)");
            }
        });
        btnSub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses orderNum from the last total recalculation. With nothing selected it warns
                // and sends no request.
                if (orderNum == 0) {
                    ToastManager.shortToast(activity, "请选择要购买的商品！");
                    return;
                }
                // Joins the unique ids of the selected rows with commas and adds no trailing
                // comma. For example, ids a, b and c give "a,b,c".
                StringBuffer ids = new StringBuffer();
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getCheck2() == 1){//选中的
                        if (ids.length() == 0){
                            ids.append(list.get(i).getUniqueId());
                        }else {
                            ids.append("," + list.get(i).getUniqueId());
                        }
                    }
                }
                preOrder(ids.toString());
            }
        });
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_shopcar, null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A view-less fragment left registered would reload into unbound views on the next event.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 获取全部
     */
    private void getAllGoods() {
        // Loads the cart for pageNumber. Both callbacks end the refresh spinner so that a failed
        // request does not leave it running.
        OkHttpUtils.get()
                .url(ConstantUrl.URL_GET_LOOK_CAR)
                .headers(OtherUtils.getHeaderParams(activity))
                .addParams("pageNumber", "" + pageNumber)
                .addParams("pageSize", ConstantConfig.PAGE_SIZE)
                .build()
                .execute(new BeanCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        lvCar.onRefreshComplete();
                    }

                    @Override
                    public void onResponse(Response response, int id) {
                        super.onResponse(response, id);
                        lvCar.onRefreshComplete();
                        // responseText is inherited from BeanCallback and is read only after the
                        // super call.
                        JSONObject jsonObject = JSON.parseObject(responseText);
                        String code = jsonObject.getString("code");
                        // Any other code leaves the list, the tip and the bottom bar as they were.
                        if (code.equals("000000")) {
                            if (pageNumber == 1) {
                                list.clear();
                            }
                            jsonObject = jsonObject.getJSONObject("data");
                            // The tip banner text comes from the title of the data object.
                            String tip = jsonObject.getString("title");
                            tvTip.setText(tip);
                            // Brands are flattened into one row list. Every SKU gets its brand's
                            // id, and only the first SKU of each brand gets flag 1 and the brand
                            // name, which marks where a brand group starts. For example, brand A
                            // with two SKUs and brand B with one give three rows, with rows 0 and
                            // 2 flagged.
                            List<ShopCarBean> allBeans = JSONArray.parseArray(jsonObject.getJSONArray("brandList").toString(), ShopCarBean.class);
                            for (int i = 0; i < allBeans.size(); i++) {
                                int subCount = allBeans.get(i).getSkuList().size();
                                for (int j = 0; j < subCount; j++) {
                                    if (j == 0) {
                                        allBeans.get(i).getSkuList().get(0).setFlag(1);
                                        allBeans.get(i).getSkuList().get(0).setBrandName(allBeans.get(i).getBrandName());
                                    }
                                    allBeans.get(i).getSkuList().get(j).setBrandId(allBeans.get(i).getBrandId());
                                    list.add(allBeans.get(i).getSkuList().get(j));
                                }
                            }
                            shopCarAdapterSingle.notifyDataSetChanged();
                            // Reloaded rows come unselected, so the totals are rebuilt from them.
                            checkCallBack.onCheck();
                            // The bottom total bar is shown only when there is at least one row.
                            if (list.size() != 0){
                                rlButtom.setVisibility(View.VISIBLE);
                            }else {
                                rlButtom.setVisibility(View.GONE);
                            }
                        }
                    }
                });
    }

    /**
     * 购物车添加商品事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(AddShopCar addShopCar) {
        // Because of sticky delivery, an AddShopCar event posted before registration still reaches
        // this fragment when setView registers it, and that triggers a reload at that moment.
        getAllGoods();
    }

    /**
     * Shared totals. onCheck and the select-all handler write them; the submit button reads
     * orderNum, and tvSub shows both values.
     */
    private float priceSub;
    private int orderNum;

    /**
     * Requests a pre-order for the comma-joined cart ids. On success it passes the ids and the
     * returned data object on as strings in a Bundle, under car_id and orderInfos.
     */
    private void preOrder(String cartUniqueIds) {
        OkHttpUtils.get()
                .url(ConstantUrl.URL_GET_PRE_ORDER)
                .headers(OtherUtils.getHeaderParams(activity))
                .addParams("cartUniqueIds", cartUniqueIds)
                .build()
                .execute(new BeanCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failure runs only the base handling, and the user stays on the cart.
                        super.onError(call, e, id);
                    }

                    @Override
                    public void onResponse(Response response, int id) {
                        super.onResponse(response, id);
                        JSONObject result = JSON.parseObject(responseText);
                        String code = result.getString("code");
                        if (code.equals("000000")) {
                            JSONObject jsonObject = result.getJSONObject("data");
                            Bundle bundle = new Bundle();
                            bundle.putString("car_id", cartUniqueIds);
                            bundle.putString("orderInfos", jsonObject.toString());
                            OtherUtils.openActivity(activity, CreateOrderActivity.class, bundle);
                        }
                    }
                });
    }

}
