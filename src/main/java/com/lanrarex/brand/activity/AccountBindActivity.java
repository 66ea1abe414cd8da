/*
 * Manages sub-accounts in a list. getData fetches the account list and refills the shared list
 * that BindAdapter displays. Adapter callbacks either post a check for an account directly or, for
 * unbind, ask for confirmation in a dialog first. Both go through refList, which posts the
 * account's userUniqueId to the given URL and reloads the list with getData when the reply's code
 * is "000000".
 */
package com.lanrarex.brand.activity;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanrarex.brand.R;
import com.lanrarex.brand.adapter.BindAdapter;
import com.lanrarex.brand.bean.AccountListBean;
import com.lanrarex.brand.globalfile.ConstantUrl;
import com.lanrarex.brand.okhttps.BeanCallback;
import com.lanrarex.brand.ui.view.TopTitleBar;
import com.lanrarex.brand.ui.widget.DialogForBase;
import com.lanrarex.brand.utils.OtherUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 子账号管理Activity
 */
public class AccountBindActivity extends BaseActivity {


    @BindView(R.id.view_title)
    TopTitleBar viewTitle;
    @BindView(R.id.lv_bind)
    PullToRefreshListView lvBind;

    private BindAdapter bindAdapter;
    /**
     * The same list instance is handed to the adapter, so it is changed in place with clear and
     * addAll, followed by notifyDataSetChanged, rather than replaced.
     */
    private List<AccountListBean> list = new ArrayList<>();

    @Override
    protected void initView() {
        viewTitle.setTitle("子账号管理");
        viewTitle.showBackBtn(true);
        // Pull-to-refresh is disabled; the list reloads only at start and after a check or unbind
        // request.
        lvBind.setMode(PullToRefreshBase.Mode.DISABLED);
        bindAdapter = new BindAdapter(context, list);
        lvBind.setAdapter(bindAdapter);
    }

    @Override
    protected void initData() {
        getData();
    }

    @Override
    protected void initListener() {
        bindAdapter.setICallBack(new BindAdapter.ICallBack() {
            @Override
            public void unbind(final String userUniqueId) {
                loadUnBindDialog(userUniqueId);
            }
        });
        bindAdapter.setICallBack2(new BindAdapter.ICallBack2() {
            @Override
            public void check(String userUniqueId) {
                // Unlike unbind, a check is posted at once without confirmation.
                refList(ConstantUrl.URL_POST_ACCOUNT_CHECK, userUniqueId);
            }
        });
    }

    private void loadUnBindDialog(final String userUniqueId) {
        DialogForBase dialog = new DialogForBase(context, R.style.MyDialog_30);
        dialog.setMsg("确定要解绑此账号？");
        dialog.setCancleText("再想想");
        dialog.setOkText("确认解绑");
        // The callback is attached after show(); it only has to be in place before the user taps
        // OK, which cannot happen while this method is still running.
        dialog.show();
        dialog.setICallBack(new DialogForBase.ICallBack() {
            @Override
            public void okOnclick() {
                refList(ConstantUrl.URL_POST_ACCOUNT_UNBIND, userUniqueId);
            }
        });
    }

    private void getData() {
        OkHttpUtils
                .get()
                .url(ConstantUrl.URL_GET_ACCOUNT_MANA)
                .headers(OtherUtils.getHeaderParams(context))
                .build()
                .execute(new BeanCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                    }

                    @Override
                    public void onResponse(Response response, int id) {
                        super.onResponse(response, id);

                        JSONObject json = JSON.parseObject(responseText);
                        if (json.getString("code").equals("000000")) {
                            // The list is cleared only on code "000000", so a failed request keeps
                            // the previous rows. An empty or absent data array leaves the list
                            // empty; for example, {"code":"000000","data":[]} shows no rows.
                            list.clear();
                            JSONArray jsonArray = json.getJSONArray("data");
                            if (jsonArray != null) {
                                // The array is serialized back to text and parsed again into
                                // AccountListBean objects; a null result adds nothing.
                                List<AccountListBean> list1 = JSONArray.parseArray(jsonArray.toString(), AccountListBean.class);
                                if (list1 != null)
                                    list.addAll(list1);
                            }
                            bindAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    private void refList(String url, String uniqueID) {
        OkHttpUtils
                .post()
                .url(url)
                .headers(OtherUtils.getHeaderParams(context))
                .addParams("userUniqueId", uniqueID)
                .build()
                .execute(new BeanCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                    }

                    @Override
                    public void onResponse(Response response, int id) {
                        super.onResponse(response, id);

                        // Failures and other codes are not shown to the user, and the list stays
                        // as it was.
                        JSONObject json = JSON.parseObject(responseText);
                        if (json.getString("code").equals("000000")) {
                            // No local edit is made; instead the whole list is fetched again, so
                            // the rows reflect the server's state after the change.
                            getData();
                        }
                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_account_s;
    }
}
