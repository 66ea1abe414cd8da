/*
 * Shows the account history as a paged list that supports pull-down refresh and pull-up loading.
 * The first load and both gestures call getData, which requests the page held in pageNumber. Each
 * reply either replaces or extends the shared list, moves pageNumber on, and has the adapter
 * redraw. The adapter wraps the same list object, so changes to list show after
 * notifyDataSetChanged.
 */
package com.lanrarex.brand.activity;

import android.view.LayoutInflater;
import android.widget.ListView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanrarex.brand.R;
import com.lanrarex.brand.adapter.AccountHistoryAdapter;
import com.lanrarex.brand.bean.AccountHistoryBean;
import com.lanrarex.brand.globalfile.ConstantConfig;
import com.lanrarex.brand.globalfile.ConstantUrl;
import com.lanrarex.brand.okhttps.BeanCallback;
import com.lanrarex.brand.ui.view.TopTitleBar;
import com.lanrarex.brand.utils.OtherUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/*账户明细*/
public class AccountDetailsActivity extends BaseActivity {


    @BindView(R.id.view_title)
    TopTitleBar viewTitle;
    @BindView(R.id.lv_details)
    PullToRefreshListView lvDetails;

    /**
     * Handed to the adapter by reference and never reassigned, only cleared and appended to, so
     * the adapter always sees the current rows.
     */
    private List<AccountHistoryBean> list=new ArrayList<>();
    private AccountHistoryAdapter accountHistoryAdapter;
    /**
     * Next page to request, counting from 1. Example: the first load asks for page 1 and moves
     * this to 2, a pull-up asks for page 2 and moves it to 3, and a pull-down sets it back to 1.
     */
    private int pageNumber=1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_account_details;
    }

    @Override
    protected void initView() {
        viewTitle.setTitle("账户明细");
        viewTitle.showBackBtn(true);

        accountHistoryAdapter=new AccountHistoryAdapter(context,list);
        lvDetails.setAdapter(accountHistoryAdapter);
        // BOTH turns on pull-down and pull-up, which map to the two callbacks below.
        lvDetails.setMode(PullToRefreshBase.Mode.BOTH);
        lvDetails.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Reset before requesting so the reply handler sees page 1 and clears the old
                // rows.
                pageNumber=1;
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                getData();
            }
        });
        lvDetails.setEmptyView(LayoutInflater.from(context).inflate(R.layout.layout_no_data,null));
    }

    @Override
    protected void initData() {
        getData();
    }

    @Override
    protected void initListener() {

    }

    private void getData(){
        OkHttpUtils.get()
                .url(ConstantUrl.URL_ACCOUNT_NUM_DETAILS)
                .headers(OtherUtils.getHeaderParams(context))
                .addParams("pageNumber",pageNumber+"")
                .addParams("pageSize", ConstantConfig.PAGE_SIZE)
                .build()
                .execute(new BeanCallback(){

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        // Ends the refresh animation even on failure. pageNumber is not advanced,
                        // so the next pull-up asks for the same page again.
                        lvDetails.onRefreshComplete();
                    }

                    @Override
                    public void onResponse(Response response, int id) {
                        super.onResponse(response, id);
                        lvDetails.onRefreshComplete();

                        JSONObject jsonObject=JSON.parseObject(responseText);
                        if(jsonObject.getString("code").equals("000000")){
                            if(pageNumber==1){
                                list.clear();//第一次加载时，清除所有缓存数据
                            }
                            // Rows are appended as given. An empty data array adds nothing, but
                            // pageNumber still advances.
                            List<AccountHistoryBean> mList=JSONArray.parseArray(jsonObject.getJSONArray("data").toString(),AccountHistoryBean.class);
                            list.addAll(mList);
                            accountHistoryAdapter.notifyDataSetChanged();
                            pageNumber++;
                        }
                    }
                });
    }
}
